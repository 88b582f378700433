/*
 * Shows the about screen, where a button starts an ACTION_SEND intent with a preset recipient and
 * subject, and taps routed to onClick count toward opening a web page on the fourth tap. The tap
 * count lives in a field that starts at zero in onCreate and is reset on pause and destroy, so all
 * four taps must happen within one uninterrupted visit.
 */
package com.elrerel.gangsters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutUs extends Activity {	
	
	Button buttonEmail;
	TextView specialThanks;
	int cyberFairiesClickCounter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.about_us);
        
        buttonEmail = findViewById(R.id.buttonEmail);
        specialThanks = findViewById(R.id.tvSpecialThanks);
        cyberFairiesClickCounter = 0;
        
        buttonEmail.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);  

				intent.setType("text/html");  
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "contact@wallpaper-studio.example" }); 
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "About Gangsters Paradise Live Wallpaper"); 
				intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(""));				
				startActivity(intent); 
		}});
		
    }
	
	/**
	 * Counts each call; because the test is equality with 4, only the fourth tap launches the
	 * browser, and taps five onward do nothing until the count is reset.
	 */
	public void onClick(View v){
		
		cyberFairiesClickCounter++;
		
		// The fourth click opens the thanks page
		if (cyberFairiesClickCounter == 4){
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://thanks.example/"));
			startActivity(browserIntent);
		}
		
		
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();	
		cyberFairiesClickCounter = 0;
    }	
	
	@Override
    protected void onPause() {
		super.onPause();
		cyberFairiesClickCounter = 0;
    }	
	
	@Override
    protected void onResume() {
		super.onResume();
		
    }
}

/*
 * Builds the live wallpaper's settings screen from an XML preference resource backed by the
 * "gangster_settings" preferences file. onCreate looks up each preference by key and wires click
 * handlers that open further option screens or system screens. It also attaches change handlers to
 * three checkboxes that copy their state into extra string keys in the same file. It then reads
 * those string keys back to set the checkboxes, and labels the gyroscope entry from a hardware
 * check made earlier in onCreate.
 */
package com.elrerel.gangsters;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.widget.Toast;

/**
 * Implements the shared-preference listener so it can register on the same file it edits, for as
 * long as the screen is resumed.
 */
public class GangstersParadiseSettings extends PreferenceActivity implements
		OnSharedPreferenceChangeListener
	{
	
	/**
	 * onCreate casts these three to CheckBoxPreference, so the XML must declare their keys as
	 * checkboxes.
	 */
	CheckBoxPreference prefDustFXButton, prefSmokeButton,prefSimulateSwipe;
	/**
	 * Each is found by key in onCreate and must exist in the XML, because a missing key gives null
	 * and the listener call made on it later would fail.
	 */
	Preference prefLevelSelect, prefGunButton, prefAshtrayButton, prefAlchoholButton, prefSmokesButton, setLWPbutton, aboutButton, prefLikeAppButton, prefGyro, prefDoubleTap;
	private PackageManager manager;
	/**
	 * Set once in onCreate before the gyroscope entry is configured, then read both when its title
	 * is set and on each click of it.
	 */
	boolean hasGyroscope;
	@Override
	protected void onCreate(Bundle icicle) {
			super.onCreate(icicle);
	        // Must run before addPreferencesFromResource so the inflated preferences read and
	        // write the named file rather than the default one.
	        getPreferenceManager().setSharedPreferencesName( "gangster_settings" );
			addPreferencesFromResource(R.xml.wallpaper_settings);
            getPreferenceManager().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
            
            aboutButton = findPreference("prefAbout");
            prefLevelSelect = findPreference("prefLevelSelect");
            setLWPbutton = findPreference("setLWPbutton");
            prefGunButton = findPreference("prefGun");
            prefAlchoholButton = findPreference("prefAlchohol");
            prefSmokesButton = findPreference("prefSmokes"); 
            prefAshtrayButton = findPreference("prefAshtray");
            prefLikeAppButton = findPreference("prefLikeThisApp"); 
            prefDustFXButton = (CheckBoxPreference) getPreferenceManager().findPreference("prefDustFX");
            prefSmokeButton = (CheckBoxPreference) getPreferenceManager().findPreference("prefSmoke");
            prefGyro = findPreference("prefGyroscope");
            prefDoubleTap = findPreference("prefDoubleTap");
            prefSimulateSwipe = (CheckBoxPreference) getPreferenceManager().findPreference("prefSimulatedSwipe");
            
            manager = getPackageManager();
            // Build.VERSION.SDK is a string, so it is parsed first. The gyroscope feature constant
            // exists only from API 9, one past FROYO (8), so older devices are treated as having
            // no gyroscope.
            if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO)
    		{
    		hasGyroscope = manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE); 
    		}
            else
            {
            	hasGyroscope =false;
            }
            
            
	          prefLevelSelect.setOnPreferenceClickListener(new OnPreferenceClickListener()
	          {
	        	  public boolean onPreferenceClick(Preference preference)
	        	  {
	        		  Intent i = new Intent(GangstersParadiseSettings.this, LevelSelection.class);
	        		  startActivity(i);
	        		  // Returning false leaves the click unconsumed, so any default handling of
	        		  // the preference still runs.
	        		  return false;
	        	  }
	          });
            
	          prefDustFXButton
	  		.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

	  			// newValue is the checkbox's Boolean, so its text is "true" or "false", which is
	  			// stored as "on" or "off" under dust_active. Returning true lets the checkbox
	  			// accept the new value.
	  			public boolean onPreferenceChange(Preference preference,
	  					Object newValue) {
	  				SharedPreferences settings = getSharedPreferences(
	  						"gangster_settings", MODE_PRIVATE);
	  				SharedPreferences.Editor settingsEditor = settings.edit(); 
	  				if (newValue.toString().equals("true")) 
	  				{								
	  					settingsEditor.putString("dust_active", "on");
	  					// commit writes synchronously, so the key is saved before the handler
	  					// returns.
	  					settingsEditor.commit();
	  				}
	  				else 
	  				{  
	  					settingsEditor.putString("dust_active", "off");
	  					settingsEditor.commit();
	  				}
	  				return true;
	  			}
		});
	          prefSimulateSwipe
		  		.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

		  			// Unlike the dust and smoke handlers, this one stores the words "true" and
		  			// "false" under simulated_swipe.
		  			public boolean onPreferenceChange(Preference preference,
		  					Object newValue) {
		  				SharedPreferences settings = getSharedPreferences(
		  						"gangster_settings", MODE_PRIVATE);
		  				SharedPreferences.Editor settingsEditor = settings.edit(); 
		  				if (newValue.toString().equals("true")) 
		  				{								
		  					settingsEditor.putString("simulated_swipe", "true");
		  					settingsEditor.commit();
		  				}
		  				else 
		  				{  
		  					settingsEditor.putString("simulated_swipe", "false");
		  					settingsEditor.commit();
		  				}
		  				return true;
		  			}
			});
    
	          prefSmokeButton
	  		.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

	  			public boolean onPreferenceChange(Preference preference,
	  					Object newValue) {
	  				SharedPreferences settings = getSharedPreferences(
	  						"gangster_settings", MODE_PRIVATE);
	  				SharedPreferences.Editor settingsEditor = settings.edit(); 
	  				if (newValue.toString().equals("true")) 
	  				{								
	  					settingsEditor.putString("smoke_active", "on");
	  					settingsEditor.commit();
	  				}
	  				else 
	  				{  
	  					settingsEditor.putString("smoke_active", "off");
	  					settingsEditor.commit();
	  				}
	  				return true;
	  			}
		});
	          setLWPbutton
			    .setOnPreferenceClickListener(new OnPreferenceClickListener() {
					  public boolean onPreferenceClick(Preference preference) 
					  {
							// Shows a long hint naming the entry to pick, then opens the system
							// live wallpaper chooser.
							Toast toast = Toast
									.makeText(
											getApplicationContext(),
											"Choose 'Gangsters Paradise' from the list to start the Live Wallpaper.",
											Toast.LENGTH_LONG);
							toast.show();
							Intent intent = new Intent();
							intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
							startActivity(intent);
							return false;
						}
			});

            aboutButton.setOnPreferenceClickListener(new OnPreferenceClickListener()
            {
            	public boolean onPreferenceClick(Preference preference)
            	{
            		  Intent i = new Intent(GangstersParadiseSettings.this, AboutUs.class);
            		  startActivity(i);
            		  return false;
            	}
            });

            prefAlchoholButton.setOnPreferenceClickListener(new OnPreferenceClickListener()
            {
            	public boolean onPreferenceClick(Preference preference)
            	{
            		  Intent i = new Intent(GangstersParadiseSettings.this, AlchoholSelection.class);
            		  startActivity(i);
            		  return false;
            	}
            });
            prefAshtrayButton.setOnPreferenceClickListener(new OnPreferenceClickListener()
            {
            	public boolean onPreferenceClick(Preference preference)
            	{
            		  Intent i = new Intent(GangstersParadiseSettings.this, AshtraySelection.class);
            		  startActivity(i);
            		  return false;
            	}
            });
            prefGunButton.setOnPreferenceClickListener(new OnPreferenceClickListener()
            {
            	public boolean onPreferenceClick(Preference preference)
            	{
            		  Intent i = new Intent(GangstersParadiseSettings.this, GunSelection.class);
            		  startActivity(i);
            		  return false;
            	}
            });
            prefSmokesButton.setOnPreferenceClickListener(new OnPreferenceClickListener()
            {
            	public boolean onPreferenceClick(Preference preference)
            	{
            		  Intent i = new Intent(GangstersParadiseSettings.this, SmokesSelection.class);
            		  startActivity(i);
            		  return false;
            	}
            });
            
			// Without a gyroscope the entry stays clickable, but its click handler below opens
			// nothing.
			if (hasGyroscope)
			{
				prefGyro.setTitle("Gyroscope detected");
			}
			else
			{
				prefGyro.setTitle("No Gyroscope detected");
				prefGyro.setSummary("All gyroscope functionality disabled. Sorry");
			}
			prefGyro.setOnPreferenceClickListener(new OnPreferenceClickListener()
			{
				public boolean onPreferenceClick(Preference preference)
				{
					if (hasGyroscope)
					{
		        		  Intent i = new Intent(GangstersParadiseSettings.this, GyroOptions.class);
		        		  startActivity(i);
					}
		        		  return false;
				}
			});
				// The checkboxes are restored from the string keys. Each key is read with a
				// default, and only exact "true" or "false" text changes a box, so any other
				// stored text leaves the state the XML loaded.
				SharedPreferences settings = getSharedPreferences("gangster_settings",MODE_PRIVATE); 

			if ("true".equals(settings.getString("dust_active", "true"))) 
			{
					prefDustFXButton.setChecked(true);
			}
			else if ("false".equals(settings.getString("dust_active", "true"))) 
			{
					prefDustFXButton.setChecked(false);
			}
			if ("true".equals(settings.getString("smoke_active", "true"))) 
			{
					prefSmokeButton.setChecked(true);
			}
			else if ("false".equals(settings.getString("smoke_active", "true"))) 
			{
					prefSmokeButton.setChecked(false);
			}
			// For a missing simulated_swipe key, the first read yields "false", which is not
			// "true", and the second read yields "true", which is not "false", so neither branch
			// runs. A stored "true" checks the box and a stored "false" clears it.
			if ("true".equals(settings.getString("simulated_swipe", "false"))) 
			{
					prefSimulateSwipe.setChecked(true);
			}
			else if ("false".equals(settings.getString("simulated_swipe", "true"))) 
			{
					prefSimulateSwipe.setChecked(false);
			}
            prefLikeAppButton.setOnPreferenceClickListener(new OnPreferenceClickListener()
            {
            	public boolean onPreferenceClick(Preference preference)
            	{
      			// Opens the app's store listing through ACTION_VIEW on a web address, so whichever
      			// app handles that link receives it.
      			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.elrerel.gangsters"));
            	startActivity(intent);
            	return false;
            	}
            });
                // Opens DoubleTapOptions. Unlike the gyroscope entry, it is not gated on any
                // hardware check.
                prefDoubleTap.setOnPreferenceClickListener(new OnPreferenceClickListener()
                {
                	public boolean onPreferenceClick(Preference preference)
                	{
                		  Intent i = new Intent(GangstersParadiseSettings.this, DoubleTapOptions.class);
                		  startActivity(i);
                		  return false;
                	}
                });
	}
	
	
	/**
	 * Registers on every resume, pairing with the unregister in onPause so callbacks arrive only
	 * while the screen is in the foreground. The first onResume follows the registration already
	 * made in onCreate.
	 */
	@Override
  protected void onResume()
	{
      getPreferenceManager().getSharedPreferences()
              .registerOnSharedPreferenceChangeListener(this);
      super.onResume();
  }

	@Override
  protected void onPause()
	{
      getPreferenceManager().getSharedPreferences().
              unregisterOnSharedPreferenceChangeListener(this);
      super.onPause();
  }

	/**
	 * Receives changes to the named preferences file while registered, including the writes made
	 * by the checkbox handlers. Neither prefs nor key is read here.
	 */
	@Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	{

  }

	/**
	 * Only defers to the superclass, because onPause has already unregistered the listener by this
	 * point.
	 */
	@Override
	public void onDestroy()
	{
	  super.onDestroy();
	}
}

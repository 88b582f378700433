/*
 * Runs a live wallpaper that renders a Unity scene through an OpenGL ES engine and drives it with
 * string messages sent to named scene objects. onCreate builds the UnityPlayer and its renderer
 * and listens for preference changes. Each WallpaperEngine wires that shared renderer and a
 * gesture detector. getInitPref pushes every stored setting to the scene at engine creation, on
 * any preference change and whenever the wallpaper becomes visible. Visibility resumes or pauses
 * the player and adds or removes the gyroscope listener, whose readings are forwarded along with
 * rotation, surface size and home-screen offset.
 */
package com.elrerel.gangsters;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.mirage.livewallpaper.glLibrary.ConfigChooser;
import com.mirage.livewallpaper.glLibrary.ContextFactory;
import com.mirage.livewallpaper.glLibrary.GLES20Unity;
import com.mirage.livewallpaper.glLibrary.GLWallpaperService;
import com.unity3d.player.UnityPlayer;

public class GangstersParadise extends GLWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener,SensorEventListener{
    
	public static final String 	TAG = "Gangsters Paradise";
    public static final String 	SHARED_PREFS_NAME="gangster_settings"; // Prefernce name
    private SensorManager 		sManager;
    /**
     * Created in onCreate before any engine exists; engines, visibility handling and onDestroy all
     * use this single instance.
     */
    private UnityPlayer 		player;
    private GLES20Unity 		renderer;
    private PackageManager 		manager;
    /**
     * Read from the player's gles_mode setting and given to both the renderer and each engine's
     * context factory, so both use one version.
     */
    private int 				glesVersion = 2;
    private Display 			mDisplay;
	private WindowManager 		mWindowManager;
	/**
	 * Shared by all engines: each new engine replaces it, and every engine's onTouchEvent feeds
	 * whichever detector was built last.
	 */
	private GestureDetector 	gd;
	private GestureLstr 		simulateSwipe;
	private SharedPreferences 	pPrefs;       		// Preference object to hold the key value pairs for the settings
    private String 				dustFXselection = "on"; 						//stores selection from dust option
    private String 				smokeFXselection = "on"; 						//stores selection from smoke option       
    /**
     * Mirrors gyroToggle; while it is true, SensorsConfig will not register the listener.
     */
    private boolean 			gyroDeactivated = false;      	 						//keeps track of gyro state 
    /**
     * Only decides whether SensorsConfig logs the registration; the listener is registered either
     * way.
     */
    private boolean 			hasGyroscope;
    /**
     * Holds the simulated_swipe value; the initial text is replaced by the stored value or the
     * default "false" on the first getInitPref call.
     */
    private String 				toggleSwipeControl = "preciseSwipe"; 			//checks to see if simualate swipe is on or off
    private String 				doubleTap = "open_settings";
    
    @Override
    public void onCreate() {
        super.onCreate();        
        player = new UnityPlayer(this);
        glesVersion = player.getSettings().getInt("gles_mode", 2); 
        renderer = new GLES20Unity(player, glesVersion); 
        simulateSwipe = new GestureLstr();
              
      //Get pPrefenceFile
        pPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        
        //Regstier According Preference Change    
        pPrefs.registerOnSharedPreferenceChangeListener(this);
        
        //Getting Gyro PReference       
        if ("off".equals(pPrefs.getString("gyroToggle", "on"))){
     	   gyroDeactivated = true;
        }else{
     	   gyroDeactivated = false;
        }        
        
        //Get Double Tap Preference
        doubleTap = pPrefs.getString("doubleTapOptions", "open_settings");
        
        // When the gyro starts off, sManager stays null until SensorsConfig first needs it.
        if(!gyroDeactivated){              
         //Gyro as sensor initilization
            sManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);        
        }
        
      //  Orientation detector and Sensor Manager
        mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE); 
        mDisplay = mWindowManager.getDefaultDisplay(); 
        manager = getPackageManager();
        
        // Build.VERSION.SDK is a string, so it is parsed before being compared with the Froyo API
        // level; older releases are treated as having no gyroscope.
        if(Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO){
        	 hasGyroscope =  manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        }else{
        	hasGyroscope = false;
        }
        
    }
    
    @Override
    public void onDestroy() {
		super.onDestroy();
		// Undoes what onCreate and SensorsConfig set up; the null check covers a sensor manager
		// that was never fetched.
		pPrefs.unregisterOnSharedPreferenceChangeListener(this);
		if (sManager != null) {
			sManager.unregisterListener(this);
		}
		if (player != null) {
			player.quit();
		}
    }
    
	@Override
	public Engine onCreateEngine() {		
        final WallpaperEngine myEngine  = new WallpaperEngine(this);
        // Without this the engine would not receive onTouchEvent calls, so double taps would never
        // reach the gesture detector.
        myEngine.setTouchEventsEnabled(true);        
		return myEngine;
	}
	
    /**
     * Any key change reapplies every setting to the scene, not only the one named by key.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	    	
        getInitPref();
        
    }
    
    private void getInitPref(){
    	
    	// Sends the same ResetTransform message that the center_camera double-tap action uses, so
    	// every reapply, including each return to visibility, performs that reset.
    	UnityPlayer.UnitySendMessage("lookAt", "ResetTransform", "");
    	
    	toggleSwipeControl = pPrefs.getString("simulated_swipe", "false");
    	doubleTap = pPrefs.getString("doubleTapOptions", "open_settings");
    	
    	// Only the exact text "true" enables simulated swipe; any other value disables it in both
    	// the gesture listener and the scene.
    	if ("true".equals(toggleSwipeControl)){
    		this.simulateSwipe.setEnabled(true);
    		UnityPlayer.UnitySendMessage("Global_Variables", "ToggleSimulateSwipe", "true");
    	}else{
    		this.simulateSwipe.setEnabled(false);
    		UnityPlayer.UnitySendMessage("Global_Variables", "ToggleSimulateSwipe", "false");
    	}
    	
    	
        // Same preference file as pPrefs, opened again by name.
        SharedPreferences settings = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        
        smokeFXselection = settings.getString("smoke_active", "on"); 
        dustFXselection = settings.getString("dust_active", "on"); 
        
        
        // Only the flag and the scene are updated here; the sensor listener itself is registered
        // or removed by SensorsConfig on the next visibility change.
        if("off".equals(settings.getString("gyroToggle", "on"))){            
            gyroDeactivated = true;  
            UnityPlayer.UnitySendMessage("Global_Variables", "ToggleGyro", "false");
            UnityPlayer.UnitySendMessage("lookAt", "ResetTransform", "");
        }
        else
        {
        	UnityPlayer.UnitySendMessage("Global_Variables", "ToggleGyro", "true");            
        	gyroDeactivated = false;
            }
        
        // Any value other than "off", including a missing key, turns the effect on.
        if ("off".equals(this.dustFXselection)){
        	UnityPlayer.UnitySendMessage("Global_Variables", "ToggleDustFX", "off");
         }else {
         	UnityPlayer.UnitySendMessage("Global_Variables", "ToggleDustFX", "on");
            }
        
        if ("off".equals(this.smokeFXselection)){
         	UnityPlayer.UnitySendMessage("Global_Variables", "ToggleSmokeFX", "off");
            }else{
             UnityPlayer.UnitySendMessage("Global_Variables", "ToggleSmokeFX", "on");
        }  
        
        // The scene choices of the selection screens, each with its first value as default.
        UnityPlayer.UnitySendMessage("Global_Variables", "SetLevel", settings.getString("level_selection", "basement"));
        // Stored strings are passed through unchanged as the message argument.
        UnityPlayer.UnitySendMessage("Global_Variables", "SetGun", settings.getString("gun_selection", "deagle"));
        UnityPlayer.UnitySendMessage("Global_Variables", "SetAlchohol", settings.getString("alchohol_selection", "beer"));
        UnityPlayer.UnitySendMessage("Global_Variables", "SetSmokes", settings.getString("smokes_selection", "cigar"));
        UnityPlayer.UnitySendMessage("Global_Variables", "SetAshtray", settings.getString("ashtray_selection", "ashtray_01"));
     }
    
    /**
     * Opens the settings activity declared by the currently set live wallpaper.
     * FLAG_ACTIVITY_NEW_TASK is needed because the call comes from a service, not an activity.
     * When no live wallpaper info or no settings activity is available, nothing happens.
     */
    public void StartActivity(){
    	
    	    WallpaperManager wpm = (WallpaperManager)getSystemService(WALLPAPER_SERVICE);
        	WallpaperInfo winfo= wpm.getWallpaperInfo();

        	if(winfo!=null){

        	    String settingActivity =  winfo.getSettingsActivity();
        	    if(settingActivity!=null){

        	        String packageName=  winfo.getPackageName();
        	        Intent intent=new Intent();

        	        ComponentName componentName=new ComponentName(packageName,settingActivity);
        	        intent.setComponent(componentName);
        	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	        startActivity(intent);
        	    }

        	}
    }
    
    /**
     * Forwards a display rotation of 0 to 3 as its digit text, so rotation 1 sends "1"; any other
     * value sends nothing.
     */
    public void ScreenOrientationChange(int rotation){

    	if(rotation==0)
    		UnityPlayer.UnitySendMessage("Global_Variables", "SetOrientation", "0");
    	else if(rotation==1)
    		UnityPlayer.UnitySendMessage("Global_Variables", "SetOrientation", "1");
    	else if(rotation==2)
    		UnityPlayer.UnitySendMessage("Global_Variables", "SetOrientation", "2");
    	else if(rotation==3)
    		UnityPlayer.UnitySendMessage("Global_Variables", "SetOrientation", "3");
        
    }
    
    /**
     * true registers the gyro listener and false removes it. While the gyro is turned off in
     * settings nothing is registered, but a listener is still removed.
     */
    private void SensorsConfig(boolean register){
    	if (!gyroDeactivated || !register){
             // The gyro may have been off when the service was created
             if (sManager == null){
                 sManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
             }
             if (register){
                 if (hasGyroscope){
                	 Log.i(TAG, "Gyro REGISTERED");
                 }     
                 //register at default and update every 20 milliseconds
                 sManager.registerListener(this, sManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),SensorManager.SENSOR_DELAY_GAME);
             }
             else{
            	 Log.i(TAG, "Gyro UNREGISTERED");
                 // Removes this listener from every sensor it was registered for, not just the
                 // gyroscope.
                 sManager.unregisterListener(this);
             }
         }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {        
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {        
        Sensor sensor = event.sensor;

        // Sends the three axis readings as separate messages, each formatted by String.valueOf, so
        // 0.125 becomes "0.125".
        if (sensor.getType() == Sensor.TYPE_GYROSCOPE) { 
            UnityPlayer.UnitySendMessage("Global_Variables", "GyroX", String.valueOf(event.values[0]));
            UnityPlayer.UnitySendMessage("Global_Variables", "GyroY", String.valueOf(event.values[1]));    
            UnityPlayer.UnitySendMessage("Global_Variables", "GyroZ", String.valueOf(event.values[2]));                                
        }
    }
    
	/**
	 * Engine that ties the shared renderer and gesture handling to one wallpaper surface and
	 * relays its visibility, size, offset and touch events.
	 */
	class WallpaperEngine  extends  GLEngine  {
		public WallpaperEngine(GLWallpaperService service) {
	        super(service);
	        
	        //init opengl
	        setEGLContextFactory(new ContextFactory(glesVersion));
			setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 16, 0));
	    	setRenderer(renderer);
	        // render continuously
	        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	        
	        // simulateSwipe receives the plain gestures, while the anonymous listener below
	        // handles double taps.
	        gd = new GestureDetector(service,simulateSwipe);
			gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener(){
				@Override
				public boolean onDoubleTap(final MotionEvent e) {
											// For do_nothing or any unknown value neither branch
											// runs; returning false leaves the event unconsumed
											// either way.
											if ("open_settings".equals(doubleTap)){
																				
												StartActivity();
											}
											else if ("center_camera".equals(doubleTap)){
												
												UnityPlayer.UnitySendMessage("lookAt", "ResetTransform", "");
											}																						
				return false;
				}					

				@Override
				public boolean onDoubleTapEvent(MotionEvent e) {
					
					
					return false;
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {				
					return false;
				}				
			});
			
			// Pushes the stored settings to the scene as soon as the engine is built, before any
			// visibility callback.
			getInitPref();	
		}

		@Override
	    public void onVisibilityChanged(final boolean visible) {
	        // Proceeds when the engine currently reports visible or the call reports hiding; a
	        // show notification while isVisible() is false is ignored entirely, including the
	        // super call.
	        if (isVisible() || !visible) {
	            super.onVisibilityChanged(visible);
	            if (player != null) {
	                if (visible) {
	                    player.resume();
	                    
	                    //register orientation and set orientation accordingly
	                    getInitPref();
	                    // getOrientation returns the display rotation, 0 to 3, which
	                    // ScreenOrientationChange forwards.
	                    ScreenOrientationChange(mDisplay.getOrientation());
	                    
	                    SensorsConfig(true);
	                } else {
	                    player.pause();
	                    SensorsConfig(false);
	                }
	            }
	        }
	    }
		
	    @Override
	    public void onSurfaceCreated(final SurfaceHolder holder) {
	        // Matches the player's running state to the engine's visibility before the surface is
	        // handed to the base engine.
	        if (player != null) {
	            if (isVisible()) {
	                player.resume();
	            } else {
	                player.pause();
	            }
	        }
	        super.onSurfaceCreated(holder);
	    }
	    
	    @Override
	    public void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
	        super.onSurfaceChanged(holder, format, width, height);
	        // Sends the size as "width,height", so a 1080 by 1920 surface sends "1080,1920".
	        UnityPlayer.UnitySendMessage("Global_Variables", "SetRatio", width + "," + height);	
	    }
	    
	    @Override
	    public void onOffsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep,
	            final int xPixelOffset, final int yPixelOffset) {
	        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
	        // Only the horizontal offset is forwarded, as a fraction from 0 to 1 across
	        // home-screen pages, such as 0.5 on the middle page; previews send nothing.
	        if (player != null && !isPreview()) {
	            UnityPlayer.UnitySendMessage("Camera_Rotation", "SetOffset", String.valueOf(xOffset));
	        }
	    }  
	         
	    @Override
		public void onTouchEvent(MotionEvent event) {
			// All touches go through the shared detector, which reports double taps to the
			// listener set in the constructor.
			gd.onTouchEvent(event);						
		}		
	}        
}

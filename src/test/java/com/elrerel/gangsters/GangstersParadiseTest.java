package com.elrerel.gangsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GangstersParadiseTest {
    private Application app;
    /**
     * The same preferences file the service uses, so values committed here are what the service
     * acts on, as the first test shows.
     */
    private SharedPreferences prefs;
    /**
     * Kept so destroyQuitsThePlayer can destroy the same service it built.
     */
    private ServiceController<GangstersParadise> controller;
    private GangstersParadise service;
    private SensorManager sensors;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(GangstersParadise.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Android's part: creates the service, gives it a gyroscope and asks for an engine. */
    private WallpaperService.Engine start() {
        controller = Robolectric.buildService(GangstersParadise.class).create();
        service = controller.get();
        sensors = service.getSystemService(SensorManager.class);
        // The gyroscope is added after create() but before onCreateEngine(), so the engine already
        // finds one; the registration checks rely on that.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        return service.onCreateEngine();
    }

    /** The wallpaper host's part: it marks the engine visible or not, then tells it. */
    private static void setVisible(WallpaperService.Engine engine, boolean visible) {
        // Engine.isVisible() returns this field, which the host would normally set, so it is set
        // before the callback to keep the two in agreement.
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
    }

    /** The wallpaper host's part: attaches a host that says whether this is the preview. */
    private static void attachHost(WallpaperService.Engine engine, boolean preview) throws Exception {
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        // The host wrapper is allocated without running its constructor; only mIsPreview is filled
        // in, which Engine.isPreview() reads through mIWallpaperEngine.
        Object host = ((sun.misc.Unsafe) unsafeField.get(null)).allocateInstance(
                Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(host, "mIsPreview", preview);
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", host);
    }

    private static void touch(WallpaperService.Engine engine, long time, int action, float x) {
        // One pointer at (x, 100), with down time and event time both equal to time and no
        // modifier state.
        engine.onTouchEvent(MotionEvent.obtain(time, time, action, x, 100, 0));
    }

    private static void doubleTap(WallpaperService.Engine engine) {
        // All taps are at the same x: the up comes 10 ms after the first down and the second down
        // 90 ms after that, inside GestureDetector's double-tap window, so the second down already
        // counts as the double tap and no final up is needed.
        long t = SystemClock.uptimeMillis();
        touch(engine, t, MotionEvent.ACTION_DOWN, 100);
        touch(engine, t + 10, MotionEvent.ACTION_UP, 100);
        touch(engine, t + 100, MotionEvent.ACTION_DOWN, 100);
    }

    private static List<String> allSettings(String dust, String smoke, String gyro) {
        // The nine messages a full settings send is expected to hold; only the three toggles vary,
        // and the rest are the first entries of their lists, the values used when nothing is
        // stored. The gyro argument is "true" or "false" although the stored value is "on" or
        // "off".
        return Arrays.asList("Global_Variables.ToggleSimulateSwipe(false)",
                "Global_Variables.ToggleGyro(" + gyro + ")", "Global_Variables.ToggleDustFX(" + dust + ")",
                "Global_Variables.ToggleSmokeFX(" + smoke + ")", "Global_Variables.SetLevel(basement)",
                "Global_Variables.SetGun(deagle)", "Global_Variables.SetAlchohol(beer)",
                "Global_Variables.SetSmokes(cigar)", "Global_Variables.SetAshtray(ashtray_01)");
    }

    @Test
    public void startSendsTheStoredSettingsWithTouchOn() {
        prefs.edit().putString("dust_active", "off").putString("gyroToggle", "off").commit();
        WallpaperService.Engine engine = start();
        // Stored dust off and gyro off appear as ToggleDustFX(off) and ToggleGyro(false), while
        // smoke, never stored, appears as on.
        assertTrue(UnityMessages.get().containsAll(allSettings("off", "on", "false")));
        int flags = ReflectionHelpers.getField(engine, "mWindowFlags");
        // A clear FLAG_NOT_TOUCHABLE bit means the engine's window accepts touch events.
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void aChangedSettingResendsEverySetting() {
        start();
        // Cleared after start, so the nine messages can only come from the preference change that
        // follows.
        ShadowLog.clear();
        prefs.edit().putString("smoke_active", "off").commit();
        assertTrue(UnityMessages.get().containsAll(allSettings("on", "off", "true")));
    }

    @Test
    public void shownResumesAndRegistersTheGyroHiddenPausesAndReleasesIt() {
        WallpaperService.Engine engine = start();
        // ROTATION_90 is 1, which the engine is expected to send as SetOrientation(1) once shown.
        shadowOf(app.getSystemService(WindowManager.class).getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        ShadowLog.clear();
        setVisible(engine, true);
        List<String> sent = UnityMessages.get();
        assertTrue(sent.contains("resume"));
        assertTrue(sent.contains("Global_Variables.SetOrientation(1)"));
        assertTrue(sent.containsAll(allSettings("on", "on", "true")));
        // The service object itself is the expected sensor listener.
        assertTrue(shadowOf(sensors).hasListener(service));

        setVisible(engine, false);
        assertTrue(UnityMessages.get().contains("pause"));
        assertFalse(shadowOf(sensors).hasListener(service));
    }

    @Test
    public void gyroOffInSettingsRegistersNoListener() {
        prefs.edit().putString("gyroToggle", "off").commit();
        setVisible(start(), true);
        assertFalse(shadowOf(sensors).hasListener(service));
    }

    @Test
    public void gyroTurnedOffWhileShownIsReleasedWhenHidden() {
        WallpaperService.Engine engine = start();
        setVisible(engine, true);
        // The gyro is turned off after the listener was registered; hiding must still unregister
        // it.
        prefs.edit().putString("gyroToggle", "off").commit();
        setVisible(engine, false);
        assertFalse(shadowOf(sensors).hasListener(service));
    }

    @Test
    public void rotationOutsideZeroToThreeSendsNothing() {
        start();
        ShadowLog.clear();
        // 4 is one past ROTATION_270, which is 3; nothing at all is expected for it.
        service.ScreenOrientationChange(4);
        assertTrue(UnityMessages.get().isEmpty());
    }

    @Test
    public void gyroEventsReachUnity() {
        setVisible(start(), true);
        Sensor gyro = sensors.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gyro, new float[] {0.5f, -1f, 2f}).build());
        // The expected texts follow Java's float formatting, so -1f reads as -1.0 and 2f as 2.0.
        assertTrue(UnityMessages.get().containsAll(Arrays.asList("Global_Variables.GyroX(0.5)",
                "Global_Variables.GyroY(-1.0)", "Global_Variables.GyroZ(2.0)")));
    }

    @Test
    public void surfaceSizeReachesUnity() {
        // The holder is passed as null; only width and height are expected in the message.
        start().onSurfaceChanged(null, 0, 1080, 1920);
        assertTrue(UnityMessages.get().contains("Global_Variables.SetRatio(1080,1920)"));
    }

    @Test
    public void pageOffsetReachesUnityButNotFromThePreview() throws Exception {
        WallpaperService.Engine engine = start();
        attachHost(engine, false);
        // The pixel offset is -xOffset times 1080: 0.25 gives -270 here and 0.75 gives -810 below;
        // the message is expected to carry xOffset itself.
        engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, -270, 0);
        assertTrue(UnityMessages.get().contains("Camera_Rotation.SetOffset(0.25)"));

        ShadowLog.clear();
        // The same engine now reports preview, and the log was cleared, so any message at all
        // would fail the check.
        attachHost(engine, true);
        engine.onOffsetsChanged(0.75f, 0f, 0.25f, 0f, -810, 0);
        assertTrue(UnityMessages.get().isEmpty());
    }

    @Test
    public void doubleTapOpensTheSettingsOfTheWallpaperThatIsSet() {
        WallpaperService.Engine engine = start();
        doubleTap(engine);
        // Nothing is set as the wallpaper yet, so the double tap must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // setWallpaperComponent checks this permission, so it is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, GangstersParadise.class));
        // A fresh engine is used, created after this service became the set wallpaper.
        doubleTap(start());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GangstersParadiseSettings.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void doubleTapCentersTheCameraOrDoesNothing() {
        // Stored before start(), so the engine reads center_camera from the outset.
        prefs.edit().putString("doubleTapOptions", "center_camera").commit();
        WallpaperService.Engine engine = start();
        ShadowLog.clear();
        doubleTap(engine);
        assertEquals(Arrays.asList("lookAt.ResetTransform()"), UnityMessages.get());

        prefs.edit().putString("doubleTapOptions", "do_nothing").commit();
        ShadowLog.clear();
        // Moves the clock 1000 ms on, far past the double-tap timeout, so the new taps cannot pair
        // with the earlier ones.
        SystemClock.sleep(1000);
        doubleTap(engine);
        assertTrue(UnityMessages.get().isEmpty());
        // do_nothing must neither message Unity nor start the settings screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void simulatedSwipeMovesThePageOffsetOnlyWhileOn() {
        WallpaperService.Engine engine = start();
        long t = SystemClock.uptimeMillis();
        touch(engine, t, MotionEvent.ACTION_DOWN, 200);
        // The 80 px move is past the touch slop, so it counts as a scroll, but with swipe off no
        // offset may be sent.
        touch(engine, t + 20, MotionEvent.ACTION_MOVE, 120);
        assertFalse(UnityMessages.get().toString().contains("SetOffset"));

        prefs.edit().putString("simulated_swipe", "true").commit();
        // Storing true reaches the running engine without a restart. GestureDetector reports
        // distanceX as previous x minus current x, 120 - 40 = 80, so the offset goes from its 0.5
        // start to 0.5 + 80 / width.
        touch(engine, t + 40, MotionEvent.ACTION_MOVE, 40);
        float width = Resources.getSystem().getDisplayMetrics().widthPixels;
        assertTrue(UnityMessages.get().contains("Camera_Rotation.SetOffset(" + (0.5f + 80 / width) + ")"));
    }

    @Test
    public void destroyQuitsThePlayer() {
        start();
        // Destroying through the controller runs the service's onDestroy, where quit is expected.
        controller.destroy();
        assertTrue(UnityMessages.get().contains("quit"));
    }
}

/*
 * Drives the settings screen and the screens it opens under Robolectric: each test opens a screen,
 * clicks entries as a user would, then checks the stored preferences and the intents started.
 * openSettings() sets whether the package manager reports a gyroscope before the activity is
 * built, and the gyroscope entry's title and click depend on it. click() returns the next started
 * intent, or null when the click started none. row() and iconOf() are also used by
 * SelectionListTest, which compares icons by the resource id each drawable came from.
 */
package com.elrerel.gangsters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(GangstersParadise.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    private GangstersParadiseSettings openSettings(boolean gyroscope) {
        // Set before setupActivity, so the flag is in place when the screen is created.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, gyroscope);
        return Robolectric.setupActivity(GangstersParadiseSettings.class);
    }

    private static Intent click(GangstersParadiseSettings settings, String key) {
        // The preference screen is passed as the click's parent; any activity the click started is
        // then taken from the shadow.
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        return shadowOf(settings).getNextStartedActivity();
    }

    /** The row's view, as the list shows it. */
    static View row(ListView list, int position) {
        // No view is passed for reuse, so each call builds a fresh row.
        return list.getAdapter().getView(position, null, list);
    }

    static int iconOf(View row, int id) {
        // The resource id the drawable was created from, so rows compare directly with R.drawable
        // values.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensWithEveryEntryAndTheGyroscopeThatWasFound() {
        GangstersParadiseSettings settings = openSettings(true);
        // Thirteen entries that must all exist on a device with a gyroscope.
        for (String key : new String[] {"prefLevelSelect", "prefGun", "prefAlchohol", "prefSmokes", "prefAshtray",
                "prefDoubleTap", "prefGyroscope", "prefDustFX", "prefSmoke", "prefSimulatedSwipe", "setLWPbutton",
                "prefLikeThisApp", "prefAbout"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        assertEquals("Gyroscope detected", settings.findPreference("prefGyroscope").getTitle().toString());
        // With a gyroscope, the entry opens GyroOptions, the gyroToggle list.
        assertEquals(GyroOptions.class.getName(), click(settings, "prefGyroscope").getComponent().getClassName());

        settings = openSettings(false);
        assertEquals("No Gyroscope detected", settings.findPreference("prefGyroscope").getTitle().toString());
        // Without one, the title changes and a click starts nothing.
        assertNull(click(settings, "prefGyroscope"));
    }

    @Test
    public void checkboxesStoreTheirValuesAndShowThemAgain() {
        GangstersParadiseSettings settings = openSettings(false);
        // Each checkbox starts in its default, so one click flips it: dust and smoke from on to
        // off, simulated swipe from false to true, all stored as strings.
        for (String key : new String[] {"prefDustFX", "prefSmoke", "prefSimulatedSwipe"}) {
            click(settings, key);
        }
        assertEquals("off", prefs.getString("dust_active", null));
        assertEquals("off", prefs.getString("smoke_active", null));
        assertEquals("true", prefs.getString("simulated_swipe", null));

        // A fresh screen must read the checkboxes back from those stored strings.
        settings = openSettings(false);
        assertFalse(((CheckBoxPreference) settings.findPreference("prefDustFX")).isChecked());
        assertFalse(((CheckBoxPreference) settings.findPreference("prefSmoke")).isChecked());
        assertTrue(((CheckBoxPreference) settings.findPreference("prefSimulatedSwipe")).isChecked());

        click(settings, "prefDustFX");
        click(settings, "prefSimulatedSwipe");
        // A second click flips each back, giving on and false.
        assertEquals("on", prefs.getString("dust_active", null));
        assertEquals("false", prefs.getString("simulated_swipe", null));
    }

    @Test
    public void setWallpaperShowsTheHintAndOpensTheChooserAndLikeOpensTheStore() {
        GangstersParadiseSettings settings = openSettings(false);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, click(settings, "setLWPbutton").getAction());
        // Setting the wallpaper also shows a toast naming the wallpaper.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Gangsters Paradise"));
        Intent store = click(settings, "prefLikeThisApp");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page must name this package's id.
        assertTrue(store.getDataString().endsWith("details?id=com.elrerel.gangsters"));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        GangstersParadiseSettings settings = openSettings(false);
        // Each entry key paired with the class its click is expected to open.
        String[][] entries = {{"prefAbout", AboutUs.class.getName()}, {"prefDoubleTap", DoubleTapOptions.class.getName()},
                {"prefLevelSelect", LevelSelection.class.getName()}, {"prefGun", GunSelection.class.getName()},
                {"prefAlchohol", AlchoholSelection.class.getName()}, {"prefSmokes", SmokesSelection.class.getName()},
                {"prefAshtray", AshtraySelection.class.getName()}};
        for (String[] entry : entries) {
            assertEquals(entry[1], click(settings, entry[0]).getComponent().getClassName());
        }
    }

    @Test
    public void doubleTapListMarksTheStoredChoiceAndStoresATap() {
        // center_camera is the second of three entries, so the mark falls on the middle row only.
        prefs.edit().putString("doubleTapOptions", "center_camera").commit();
        DoubleTapOptions screen = Robolectric.setupActivity(DoubleTapOptions.class);
        ListView list = screen.getListView();
        int[] icons = {R.drawable.settings, R.drawable.center, R.drawable.do_nothing};
        int[] marks = {R.drawable.empty_img, R.drawable.icon_selected, R.drawable.empty_img};
        for (int i = 0; i < 3; i++) {
            assertEquals(icons[i], iconOf(row(list, i), R.id.img));
            assertEquals(marks[i], iconOf(row(list, i), R.id.iconSelected));
        }
        assertEquals("Do Nothing", ((TextView) row(list, 2).findViewById(R.id.title)).getText().toString());
        // The third row holds do_nothing, stored by the tap before the screen finishes.
        list.performItemClick(null, 2, 2);
        assertEquals("do_nothing", prefs.getString("doubleTapOptions", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutSendsEmailAndOpensThanksOnTheFourthClickOfOneVisit() {
        ActivityController<AboutUs> controller = Robolectric.buildActivity(AboutUs.class).setup();
        AboutUs about = controller.get();
        // The email button sends to one address with a fixed subject.
        about.findViewById(R.id.buttonEmail).performClick();
        Intent email = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"contact@wallpaper-studio.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("About Gangsters Paradise Live Wallpaper", email.getStringExtra(Intent.EXTRA_SUBJECT));

        View thanks = about.findViewById(R.id.tvSpecialThanks);
        // Three clicks in one visit do not open the page.
        for (int i = 0; i < 3; i++) {
            thanks.performClick();
        }
        // Pausing and resuming starts a new visit, so the earlier clicks no longer count.
        controller.pause().resume();
        thanks.performClick();
        // One click after resuming opens nothing; three more make four in this visit, and the
        // fourth opens the thanks page.
        assertNull(shadowOf(about).getNextStartedActivity());
        for (int i = 0; i < 3; i++) {
            thanks.performClick();
        }
        assertEquals("http://thanks.example/", shadowOf(about).getNextStartedActivity().getDataString());
    }
}

/*
 * Checks every list screen built on SelectionList through one routine, and that a choice made in a
 * list reaches Unity through a running wallpaper. check() stores the second value first, so the
 * mark must follow the stored value rather than the first-entry default, then taps the last row so
 * the stored value changes. Rows are built and read with SettingsTest's row() and iconOf().
 */
package com.elrerel.gangsters;

import static com.elrerel.gangsters.SettingsTest.iconOf;
import static com.elrerel.gangsters.SettingsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SelectionListTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(GangstersParadise.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    /** Held as Android holds a running service: the preferences hold their listeners weakly. */
    private GangstersParadise wallpaper;

    /**
     * Opens the screen with the second value stored: each row shows its icon, the mark is on the
     * second row alone, and a tap on the last row stores its value and closes the screen.
     */
    private void check(Class<? extends SelectionList> screenClass, String key, String[] values, int... icons) {
        prefs.edit().putString(key, values[1]).commit();
        SelectionList screen = Robolectric.setupActivity(screenClass);
        ListView list = screen.getListView();
        // The adapter counts titles, so this also checks that titles and values have the same
        // length.
        assertEquals(values.length, list.getAdapter().getCount());
        for (int i = 0; i < values.length; i++) {
            assertEquals(icons[i], iconOf(row(list, i), R.id.img));
            // Only row 1 may carry the selected mark; every other row shows the empty image.
            assertEquals(i == 1 ? R.drawable.icon_selected : R.drawable.empty_img, iconOf(row(list, i), R.id.iconSelected));
        }
        int last = values.length - 1;
        // A null view is enough, since onListItemClick uses only the position.
        list.performItemClick(null, last, last);
        assertEquals(values[last], prefs.getString(key, null));
        // finish() after the commit leaves the screen finishing.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gyroOptions() {
        check(GyroOptions.class, "gyroToggle", new String[] {"on", "off"},
                R.drawable.gyroscope_on, R.drawable.gyroscope_off);
    }

    @Test
    public void levelSelection() {
        check(LevelSelection.class, "level_selection", new String[] {"basement", "yakuza"},
                R.drawable.basement_icon, R.drawable.yakuza_icon);
    }

    @Test
    public void gunSelection() {
        check(GunSelection.class, "gun_selection", new String[] {"deagle", "m1911", "sw500"},
                R.drawable.gun_deagle_icon, R.drawable.gun_m1911_icon, R.drawable.gun_sw500_icon);
    }

    @Test
    public void alchoholSelection() {
        // Five entries, the longest list, so the last tap lands on wild_turkey at index 4.
        check(AlchoholSelection.class, "alchohol_selection", new String[] {"beer", "cognac", "hennessy", "sake", "wild_turkey"},
                R.drawable.beer_icon, R.drawable.cognac_icon, R.drawable.hennessy_icon, R.drawable.sake_icon,
                R.drawable.wild_turkey_icon);
    }

    @Test
    public void smokesSelection() {
        check(SmokesSelection.class, "smokes_selection", new String[] {"cigar", "cigarette", "roach"},
                R.drawable.cigar_icon, R.drawable.cigarette_icon, R.drawable.roach_icon);
    }

    @Test
    public void ashtraySelection() {
        check(AshtraySelection.class, "ashtray_selection", new String[] {"ashtray_01", "ashtray_02", "ashtray_03"},
                R.drawable.ashtray_01_icon, R.drawable.ashtray_02_icon, R.drawable.ashtray_03_icon);
    }

    @Test
    public void aChoiceReachesUnityThroughTheRunningWallpaper() {
        // The service and its engine exist before the tap, so the preference change has a listener
        // to reach.
        wallpaper = Robolectric.buildService(GangstersParadise.class).create().get();
        wallpaper.onCreateEngine();
        ShadowLog.clear();
        SelectionList screen = Robolectric.setupActivity(GunSelection.class);
        // Position 2 of GunSelection is sw500, the value expected in SetGun.
        screen.getListView().performItemClick(null, 2, 2);
        assertTrue(UnityMessages.get().contains("Global_Variables.SetGun(sw500)"));
    }
}

/*
 * Chooses the level under "level_selection"; "basement", listed first, is the default.
 */
package com.elrerel.gangsters;

public class LevelSelection extends SelectionList {

	public LevelSelection() {
		super("level_selection",
				new String[] {"basement", "yakuza"},
				new String[] {"Basement", "Yakuza"},
				new int[] {R.drawable.basement_icon, R.drawable.yakuza_icon});
	}
}

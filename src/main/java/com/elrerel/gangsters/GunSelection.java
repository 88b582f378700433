/*
 * Chooses the gun stored under "gun_selection"; values, titles and icons match by index, "deagle"
 * first as default.
 */
package com.elrerel.gangsters;

public class GunSelection extends SelectionList {

	public GunSelection() {
		super("gun_selection",
				new String[] {"deagle", "m1911", "sw500"},
				new String[] {"Desert Eagle", "M1911", "S&W 500"},
				new int[] {R.drawable.gun_deagle_icon, R.drawable.gun_m1911_icon, R.drawable.gun_sw500_icon});
	}
}

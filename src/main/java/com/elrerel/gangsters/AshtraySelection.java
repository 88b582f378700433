/*
 * Chooses the ashtray stored under "ashtray_selection" from three index-matched values, titles and
 * icons; "ashtray_01" is the default.
 */
package com.elrerel.gangsters;

public class AshtraySelection extends SelectionList {

	public AshtraySelection() {
		super("ashtray_selection",
				new String[] {"ashtray_01", "ashtray_02", "ashtray_03"},
				new String[] {"Ashtray 1", "Ashtray 2", "Ashtray 3"},
				new int[] {R.drawable.ashtray_01_icon, R.drawable.ashtray_02_icon, R.drawable.ashtray_03_icon});
	}
}

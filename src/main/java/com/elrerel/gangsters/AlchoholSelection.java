/*
 * Chooses the drink stored under "alchohol_selection": five values, each paired by index with a
 * title and icon; "beer", listed first, is the default.
 */
package com.elrerel.gangsters;

public class AlchoholSelection extends SelectionList {

	public AlchoholSelection() {
		super("alchohol_selection",
				new String[] {"beer", "cognac", "hennessy", "sake", "wild_turkey"},
				new String[] {"Beer", "Cognac", "Hennessy", "Sake", "Wild Turkey"},
				new int[] {R.drawable.beer_icon, R.drawable.cognac_icon, R.drawable.hennessy_icon,
						R.drawable.sake_icon, R.drawable.wild_turkey_icon});
	}
}

/*
 * Chooses the smoke stored under "smokes_selection" from three index-matched entries; "cigar",
 * listed first, is the default.
 */
package com.elrerel.gangsters;

public class SmokesSelection extends SelectionList {

	public SmokesSelection() {
		super("smokes_selection",
				new String[] {"cigar", "cigarette", "roach"},
				new String[] {"Cigar", "Cigarette", "Roach"},
				new int[] {R.drawable.cigar_icon, R.drawable.cigarette_icon, R.drawable.roach_icon});
	}
}

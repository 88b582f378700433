/*
 * Sets the gyroscope choice under "gyroToggle"; "on", listed first, is the default.
 */
package com.elrerel.gangsters;

public class GyroOptions extends SelectionList {

	public GyroOptions() {
		super("gyroToggle",
				new String[] {"on", "off"},
				new String[] {"Gyroscope On", "Gyroscope Off"},
				new int[] {R.drawable.gyroscope_on, R.drawable.gyroscope_off});
	}
}

/*
 * Returns the device maker from Build.MANUFACTURER; the adapter calls it only on level 4 or later.
 */
package com.wq.utility.func;

public class GetManufacturerL4 {
	private static final int M_MYAPILEVEL = 4;

	public static String GetManufacturer() {

		return android.os.Build.MANUFACTURER;
	}

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}

}

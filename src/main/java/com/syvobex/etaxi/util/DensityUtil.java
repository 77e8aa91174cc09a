/*
 * Reads the density of the activity's default display and sorts it into a coarse level from 0 to
 * 4.
 */
package com.syvobex.etaxi.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DensityUtil {

	public static int getLevelDPI(Activity activity) {
		int level = 0;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dpi = dm.densityDpi;

		// Each upper bound is inclusive, so 140 dpi gives 0, 160 gives 1, 240 gives 2, 320 gives 3
		// and 480 gives 4.
		if (dpi <= 140)
			level = 0;
		else if (dpi <= 200 && dpi > 140)
			level = 1;
		else if (dpi <= 270 && dpi > 200)
			level = 2;
		else if (dpi <= 360 && dpi > 270)
			level = 3;
		else if (dpi > 360)
			level = 4;

		return level;
	}
}

// Stand-in for Baidu mobile statistics: page visits are not recorded anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

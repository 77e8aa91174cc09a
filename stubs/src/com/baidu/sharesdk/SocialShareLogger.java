// Stand-in for Baidu share's log switch: only kept.
package com.baidu.sharesdk;

public class SocialShareLogger {
	static boolean on = false;

	public static void on() {
		on = true;
	}
}

// Stand-in for the Baidu map SDK's engine manager: keeps its key and whether it runs; no engine behind it.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private String key;
	private boolean running = false;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		return true;
	}

	public boolean start() {
		running = true;
		return true;
	}

	public boolean stop() {
		running = false;
		return true;
	}

	public void destroy() {
		running = false;
	}
}

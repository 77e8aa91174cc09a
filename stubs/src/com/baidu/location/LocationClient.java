// Stand-in for the Baidu location SDK's client: no device; start, requestLocation and, while started, each scan span hand the fix set by setFix to the listeners.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	/** The device's position as this stand-in reports it; null = no fix. Set by tests and the start. */
	private static volatile BDLocation fix = null;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started = false;
	/** While started, hands the fix on once per scan span of the options, as the device does. */
	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			schedule();
		}
	};

	public static void setFix(BDLocation location) {
		fix = location;
	}

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliver();
		schedule();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when a fix is on its way; 1 when the client is not started. */
	public int requestLocation() {
		if (!started)
			return 1;
		deliver();
		return 0;
	}

	public BDLocation getLastKnownLocation() {
		return fix;
	}

	private void schedule() {
		handler.removeCallbacks(scan);
		if (started && option != null && option.scanSpan > 0)
			handler.postDelayed(scan, option.scanSpan);
	}

	/** The fix goes to the listeners on the main thread, after the caller returns (nothing when there is no fix). */
	private void deliver() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = fix;
				if (location == null || !started)
					return;
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(location);
			}
		});
	}
}

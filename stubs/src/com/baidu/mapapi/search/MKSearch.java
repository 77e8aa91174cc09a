// Stand-in for the Baidu map SDK's search: a driving search answers with the straight line between the points (30 km/h); no geocoder.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	/** Error code for an answer the stand-in cannot give. */
	public static final int ERROR_NOT_SUPPORTED = 100;
	/** Speed the route time is worked out with, metres per second (30 km/h). */
	static final double SPEED = 30000d / 3600d;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;
	private int drivingPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	/** The answer reaches the listener on the main thread after this returns. */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		int distance = distance(start.pt, end.pt);
		final MKDrivingRouteResult result = new MKDrivingRouteResult(new MKRoutePlan(
				new MKRoute(start.pt, end.pt, distance, (int) Math.round(distance / SPEED))));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}

	/** There is no geocoder here: the listener gets no address and ERROR_NOT_SUPPORTED. */
	public int reverseGeocode(GeoPoint point) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(null, ERROR_NOT_SUPPORTED);
			}
		});
		return 0;
	}

	/** Great-circle distance in metres. */
	static int distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6), lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}
}

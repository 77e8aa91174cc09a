// Stand-in for the Baidu map SDK's route: start, end, length in metres and time in seconds.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
	private final GeoPoint start;
	private final GeoPoint end;
	private final int distance;
	private final int time;

	public MKRoute(GeoPoint start, GeoPoint end, int distance, int time) {
		this.start = start;
		this.end = end;
		this.distance = distance;
		this.time = time;
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	public int getDistance() {
		return distance;
	}

	public int getTime() {
		return time;
	}
}

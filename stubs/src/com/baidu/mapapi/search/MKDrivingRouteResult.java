// Stand-in for the Baidu map SDK's driving search result: its plans.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult {
	private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();

	public MKDrivingRouteResult(MKRoutePlan plan) {
		plans.add(plan);
	}

	public MKRoutePlan getPlan(int index) {
		return index < plans.size() ? plans.get(index) : null;
	}
}

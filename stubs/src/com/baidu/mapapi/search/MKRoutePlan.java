// Stand-in for the Baidu map SDK's route plan: the routes of one answer.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan {
	private final List<MKRoute> routes = new ArrayList<MKRoute>();

	public MKRoutePlan(MKRoute route) {
		routes.add(route);
	}

	public MKRoute getRoute(int index) {
		return index < routes.size() ? routes.get(index) : null;
	}
}

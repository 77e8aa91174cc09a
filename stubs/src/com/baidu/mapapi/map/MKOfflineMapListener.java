// Stand-in for the Baidu map SDK's offline map listener: (event type, city id or count).
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}

// Stand-in for the Baidu map SDK's engine listener (network and key state); the stand-in never calls it.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}

// Stand-in for the Baidu map SDK's LocationData: the position (degrees) and direction shown by MyLocationOverlay.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float direction;
}

// Stand-in for the Baidu map SDK's offline package record of one city: size in bytes, ratio in percent.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKOLUpdateElement {
	public static final int DOWNLOADING = 1;
	public static final int SUSPENDED = 3;
	public static final int FINISHED = 4;

	public int cityID;
	public String cityName;
	public int size;
	public int ratio;
	public int status;
	public GeoPoint geoPt;
}

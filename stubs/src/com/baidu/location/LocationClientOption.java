// Stand-in for the Baidu location SDK's request options: kept; the stand-in client acts on the scan span alone.
package com.baidu.location;

/**
 * Each setter stores its argument unchecked in the public field of the same name, which callers
 * may also set directly.
 */
public class LocationClientOption {
	public boolean openGps;
	public String addrType;
	public String coorType;
	public int scanSpan;
	public boolean disableCache;
	public int poiNumber;
	public float poiDistance;
	public boolean poiExtraInfo;
	public int priority;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}

// Stand-in for the Baidu map SDK's PopupOverlay: keeps the shown bitmap, point and offset; draws nothing.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
	private final PopupClickListener listener;
	private Bitmap bitmap;
	private GeoPoint point;
	private int offset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.listener = listener;
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int offset) {
		this.bitmap = bitmap;
		this.point = point;
		this.offset = offset;
	}

	public void hidePop() {
		bitmap = null;
		point = null;
	}
}

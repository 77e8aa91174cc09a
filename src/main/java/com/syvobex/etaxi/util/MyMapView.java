/*
 * Baidu MapView subclass with the code and XML constructors and a setter that stores a handler.
 */
package com.syvobex.etaxi.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

public class MyMapView extends MapView {

	/**
	 * Null until setHandler is called.
	 */
	private Handler handler = null;

	public MyMapView(Context context) {
		super(context);
	}

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}

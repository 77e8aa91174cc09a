// Stand-in for the Baidu map SDK's MapView: keeps centre, zoom and overlays; draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapView extends FrameLayout {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 19;

	GeoPoint center = new GeoPoint(0, 0);
	int zoomLevel = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private boolean builtInZoomControls = false;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	/** Nothing is drawn, so there is nothing to redraw. */
	public void refresh() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	/** Degrees of longitude per pixel at the current zoom (256-pixel world at level 0). */
	double degreesPerPixel() {
		return 360d / (256d * Math.pow(2, zoomLevel));
	}

	/** Linear around the centre of the view, no map projection. */
	public Projection getProjection() {
		return new Projection() {
			@Override
			public GeoPoint fromPixels(int x, int y) {
				double dpp = degreesPerPixel() * 1E6;
				return new GeoPoint((int) (center.getLatitudeE6() - (y - getHeight() / 2) * dpp),
						(int) (center.getLongitudeE6() + (x - getWidth() / 2) * dpp));
			}
		};
	}

	/** A child view anchored at a map point. */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public static final int BOTTOM_CENTER = 81;

		public GeoPoint point;
		public int align;

		public LayoutParams(int width, int height, GeoPoint point, int align) {
			super(width, height);
			this.point = point;
			this.align = align;
		}
	}
}

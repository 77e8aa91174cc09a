// Stand-in for the Baidu map SDK's MapController: moves and zooms its MapView's kept centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
	}

	/** No animation: the centre moves at once. */
	public void animateTo(GeoPoint point) {
		mapView.center = point;
	}

	public void setZoom(int level) {
		mapView.zoomLevel = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, level));
	}

	public boolean zoomIn() {
		if (mapView.zoomLevel >= MapView.MAX_ZOOM)
			return false;
		mapView.zoomLevel++;
		return true;
	}

	public boolean zoomOut() {
		if (mapView.zoomLevel <= MapView.MIN_ZOOM)
			return false;
		mapView.zoomLevel--;
		return true;
	}

	/** The fixed pixel is ignored: the centre stays. */
	public boolean zoomInFixing(int x, int y) {
		return zoomIn();
	}

	public boolean zoomOutFixing(int x, int y) {
		return zoomOut();
	}

	/** The largest zoom level at which the spans (E6) fit in the view; spans are taken as given, so a negative one is not fitted. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int pixels = Math.min(mapView.getWidth(), mapView.getHeight());
		if (pixels <= 0)
			pixels = 256;
		double span = Math.max(latSpanE6, lonSpanE6) / 1E6;
		int level = MapView.MAX_ZOOM;
		if (span > 0)
			level = (int) Math.floor(Math.log(360d * pixels / (256d * span)) / Math.log(2));
		setZoom(level);
	}
}

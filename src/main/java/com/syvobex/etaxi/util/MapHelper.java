/*
 * Wraps the Baidu map SDK for one screen: instance() builds the map manager and search listener
 * and links the application's location client, and run() must follow with the map view before any
 * drawing, centering or search call, since all of those use mapView. Markers, the user's location
 * dot, popups and driving routes are all overlays on that one view, and clear(), removeAllPoints()
 * and removePathRoute() wipe every overlay at once. Route and reverse-geocode searches answer
 * asynchronously through SearchListener, which draws the route and posts results to the Handler
 * fields. The shared application object supplies the current point, user data and location client,
 * and pause(), resume() and destroy() follow the activity lifecycle.
 */
package com.syvobex.etaxi.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvobex.etaxi.common.BaseGlobel;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

public class MapHelper
{
	/**
	 * Created and initialised with the map key in instance(); every MKSearch is initialised with
	 * it, and destroy() sets it to null.
	 */
	public BMapManager mapManager = null;
	private MyMapView mapView = null;
	private BaseGlobel app = null;
	private LocationClient locationClient = null;
	public Activity activity = null;
	/**
	 * Receives offline-map, tap, address and route-length messages; getAddressByGeoPoint replaces
	 * it, so later results go to the last handler passed there.
	 */
	public Handler handler = null;
	/**
	 * Receives only the route length, in arg2, with what left at 0.
	 */
	public Handler routeHandler = null;
	private SearchListener searchListener = null;
	public MKOfflineMap offlineMap = null;
	/**
	 * The marker overlay that markToDriver and animateToDriver remove before adding a new one;
	 * showPoints overwrites it after removeAllPoints has already cleared every overlay.
	 */
	MarkerOverlay markerOverlay = null;
	RouteOverlay routeOverlay;
	/**
	 * Reverse-geocode latch: -1 means free, and any other value blocks new requests until
	 * resetLocFlag().
	 */
	private int locFlag = -1;
	/**
	 * Zoom level applied by run, moveToSelf, animateToSelf and animateToDriver.
	 */
	private int zoomLevel = 17;
	/**
	 * Set by showRoute and consumed by the driving-route callback, which clears it after zooming
	 * once.
	 */
	private boolean zoomAfterRoute = false;

	PopupOverlay popupOverlay = null;

	/**
	 * This overload also publishes the handler to the application as its messageHandler; either
	 * overload must run before run().
	 */
	public void instance(Activity activity, Application application,
			Handler handler, String mapKey)
	{
		this.app = (BaseGlobel) application;
		this.activity = activity;
		this.locationClient = this.app.locationClient;
		this.handler = handler;
		mapManager = new BMapManager(app);
		mapManager.init(mapKey, null);
		this.app.messageHandler = handler;
		searchListener = new SearchListener();
	}

	/**
	 * Same setup without a handler: handler stays null here until getAddressByGeoPoint supplies
	 * one.
	 */
	public void instance(Activity activity, Application application, String mapKey)
	{
		this.app = (BaseGlobel) application;
		this.activity = activity;
		this.locationClient = this.app.locationClient;
		mapManager = new BMapManager(app);
		mapManager.init(mapKey, null);
		searchListener = new SearchListener();
	}

	/**
	 * Needs instance() first, because it reads app, locationClient and handler and builds the
	 * offline map on the controller.
	 */
	public void run(MyMapView mMapView)
	{
		this.mapView = mMapView;
		mapView.setBuiltInZoomControls(false);
		mapView.setHandler(handler);
		routeOverlay = new RouteOverlay(activity, mapView);

		// Display map view.
		MapController mMapController = mapView.getController();
		// Fallback center in micro-degrees, 31.870505 and 117.293241 once divided by 1E6, used
		// only when neither the app's point nor a last known location exists.
		GeoPoint point = new GeoPoint(31870505, 117293241);
		if (this.app.currentPoint != null)
		{
			point = this.app.currentPoint;
		} else if (locationClient.getLastKnownLocation() != null)
		{
			// Degrees become E6 by multiplying by one million and truncating, so 31.8705057 gives
			// 31870505; the result is cached in app.currentPoint for later calls.
			this.app.currentPoint = new GeoPoint((Double
					.valueOf(locationClient.getLastKnownLocation().getLatitude() * 1E6))
					.intValue(), (Double.valueOf(locationClient.getLastKnownLocation()
					.getLongitude() * 1E6)).intValue());
			point = this.app.currentPoint;
		}
		if (point != null)
		{
			mMapController.setCenter(point);
		}
		mMapController.setZoom(zoomLevel);
		// Init offline map.
		offlineMap = new MKOfflineMap();
		// Each offline state change is forwarded as message 201002 with the type in arg1 and the
		// state in arg2.
		offlineMap.init(mMapController, new MKOfflineMapListener()
		{

			@Override
			public void onGetOfflineMapState(int type, int state)
			{
				Message msg = handler.obtainMessage(201002);
				msg.arg1 = type;
				msg.arg2 = state;
				handler.sendMessage(msg);
			}
		});
		// Only user type 0 starts the location client here; other types rely on a currentPoint set
		// elsewhere.
		if (this.app.getUserData().getUserType() == 0)
		{
			if (!locationClient.isStarted())
			{
				this.app.setLocationOption();
				locationClient.start();
				locationClient.requestLocation();
				Log.i("Maputil", "start loc Client");
			}
		}
	}

	public GeoPoint getMapCenter()
	{
		return mapView.getMapCenter();
	}

	/**
	 * With user type 0 and no fix yet it only starts or asks the location client and does not move
	 * the map in this call; otherwise it drops a location dot, centers on it instantly and resets
	 * the zoom.
	 */
	public void moveToSelf()
	{
		if (this.app.getUserData().getUserType() == 0
				&& this.app.currentPoint == null)
		{
			if (!locationClient.isStarted())
			{
				this.app.setLocationOption();
				locationClient.start();
			}
			if (locationClient != null)
			{
				locationClient.requestLocation();
			}
		} else if (this.app.currentPoint != null)
		{
			try
			{
				MyLocationOverlay myLocationOverlay = null;
				LocationData locData = null;
				myLocationOverlay = new MyLocationOverlay(mapView);
				locData = new LocationData();
				// E6 back to degrees: 31870505 / 1E6 = 31.870505.
				locData.latitude = app.currentPoint.getLatitudeE6() / 1E6;
				locData.longitude = app.currentPoint.getLongitudeE6() / 1E6;
				locData.direction = 2.0f;
				myLocationOverlay.setData(locData);
				// Each call adds another MyLocationOverlay; they leave the map only when the
				// overlay list is cleared.
				mapView.getOverlays().add(myLocationOverlay);
				mapView.getController().setCenter(app.currentPoint);
				mapView.getController().setZoom(zoomLevel);
				mapView.refresh();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * Adds the location dot without moving or zooming; does nothing while currentPoint is null.
	 */
	public void redrawLocToSelf()
	{
		if (app.currentPoint != null)
		{
			try
			{
				MyLocationOverlay myLocationOverlay = null;
				LocationData locData = null;
				myLocationOverlay = new MyLocationOverlay(mapView);
				locData = new LocationData();
				locData.latitude = app.currentPoint.getLatitudeE6() / 1E6;
				locData.longitude = app.currentPoint.getLongitudeE6() / 1E6;
				locData.direction = 2.0f;
				myLocationOverlay.setData(locData);
				mapView.getOverlays().add(myLocationOverlay);
				mapView.refresh();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The center comes from getLeft/getTop, which are relative to the view's parent, and is fed to
	 * the projection as map-view pixels: left 100, right 300, top 50 and bottom 250 give pixel
	 * (200, 150).
	 */
	public GeoPoint getMapPointOfView(View view)
	{
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return mapView.getProjection().fromPixels(
				view.getLeft() + (view.getRight() - view.getLeft()) / 2,
				view.getTop() + (view.getBottom() - view.getTop()) / 2);
	}

	/**
	 * Same branching as moveToSelf, but pans with animateTo instead of jumping.
	 */
	public void animateToSelf()
	{
		if (this.app.getUserData().getUserType() == 0
				&& this.app.currentPoint == null)
		{
			if (!locationClient.isStarted())
			{
				this.app.setLocationOption();
				locationClient.start();
			}
			if (locationClient != null)
			{
				locationClient.requestLocation();
			}
		} else if (this.app.currentPoint != null)
		{
			try
			{
				MyLocationOverlay myLocationOverlay = null;
				LocationData locData = null;
				myLocationOverlay = new MyLocationOverlay(mapView);
				locData = new LocationData();
				locData.latitude = app.currentPoint.getLatitudeE6() / 1E6;
				locData.longitude = app.currentPoint.getLongitudeE6() / 1E6;
				locData.direction = 2.0f;
				myLocationOverlay.setData(locData);
				mapView.getOverlays().add(myLocationOverlay);
				mapView.getController().animateTo(app.currentPoint);
				mapView.getController().setZoom(zoomLevel);
				mapView.refresh();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called by removeAllPoints and removePathRoute to put the location dot back after the overlay
	 * list is cleared.
	 */
	public void markToSelf()
	{
		if (this.app.currentPoint != null)
		{
			try
			{
				MyLocationOverlay myLocationOverlay = null;
				LocationData locData = null;
				myLocationOverlay = new MyLocationOverlay(mapView);
				locData = new LocationData();
				locData.latitude = app.currentPoint.getLatitudeE6() / 1E6;
				locData.longitude = app.currentPoint.getLongitudeE6() / 1E6;
				locData.direction = 2.0f;
				myLocationOverlay.setData(locData);
				mapView.getOverlays().add(myLocationOverlay);
				mapView.refresh();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Mark driver.
	 */
	public void markToDriver(int latitudeE6, int longitudeE6, int image)
	{
		// One marker with an empty snippet; the overlay gets no handler, so taps on it are not
		// consumed.
		List<Pair> pList = new ArrayList<Pair>();
		GeoPoint geoPoint = new GeoPoint(latitudeE6, longitudeE6);
		pList.add(new Pair(geoPoint, ""));
		Drawable marker = activity.getResources().getDrawable(image);

		// Removing the previous overlay keeps at most one marker from these methods on the map.
		if (markerOverlay != null)
		{
			mapView.getOverlays().remove(markerOverlay);
		}
		markerOverlay = new MarkerOverlay(marker, pList, activity, null);
		mapView.getOverlays().add(markerOverlay);
		mapView.refresh();
	}

	/**
	 * Mark driver and animate the map to it.
	 */
	public void animateToDriver(int latitudeE6, int longitudeE6, int image)
	{
		List<Pair> pList = new ArrayList<Pair>();
		GeoPoint geoPoint = new GeoPoint(latitudeE6, longitudeE6);
		pList.add(new Pair(geoPoint, ""));
		Drawable marker = activity.getResources().getDrawable(image);
		if (markerOverlay != null)
		{
			mapView.getOverlays().remove(markerOverlay);
		}
		markerOverlay = new MarkerOverlay(marker, pList, activity, null);
		mapView.getOverlays().add(markerOverlay);
		mapView.getController().animateTo(geoPoint);
		mapView.getController().setZoom(zoomLevel);
		mapView.refresh();
	}

	/**
	 * Prefers the given point, then the current point; with both null nothing moves, and the zoom
	 * is never changed.
	 */
	public void animateToScreenCenter(GeoPoint point)
	{
		try
		{
			if (point != null)
			{
				mapView.getController().animateTo(point);
			}
			else if (app.currentPoint != null)
			{
				mapView.getController().animateTo(app.currentPoint);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Each Pair is a GeoPoint and a String snippet, and the snippet is what a tap sends; every
	 * existing overlay, routes included, is cleared first and the location dot re-added.
	 */
	public void showPoints(List<Pair> pointList, Context context, int image,
			Handler handler)
	{
		removeAllPoints();
		Drawable marker = context.getResources().getDrawable(image);

		markerOverlay = new MarkerOverlay(marker, pointList, context, handler);
		mapView.getOverlays().add(markerOverlay);
		mapView.refresh();
	}

	/**
	 * Removes every overlay, including the location dot and any route.
	 */
	public void clear()
	{
		try
		{
			mapView.getOverlays().clear();
			mapView.refresh();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void removeAllPoints()
	{
		try
		{
			mapView.getOverlays().clear();
			markToSelf();
			mapView.refresh();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes only through markToSelf, so with no currentPoint the cleared map is not redrawn
	 * here.
	 */
	public void removePathRoute()
	{
		try
		{
			mapView.getOverlays().clear();
			markToSelf();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Show the route from the given place to the current location.
	 * 
	 * @param startPoint
	 *            Start location.
	 */
	public void showRouteFromPlace(GeoPoint startPoint)
	{

		// Needs a located current point; otherwise a toast is shown and no search starts.
		if (app.currentPoint == null)
		{
			Toast.makeText(activity, "无法定位位置信息!不能绘制路线", Toast.LENGTH_SHORT).show();
		} else
		{
			showRoute(startPoint, app.currentPoint);
		}
	}

	public void showRouteToPlace(GeoPoint endPoint)
	{

		if (app.currentPoint == null)
		{
			Toast.makeText(activity, "无法定位位置信息!不能绘制路线", Toast.LENGTH_SHORT).show();
		} else
		{
			showRoute(app.currentPoint, endPoint);
		}
	}

	public void showRouteToPlace(GeoPoint endPoint, Handler routeHandler)
	{

		if (app.currentPoint == null)
		{
			Toast.makeText(activity, "无法定位位置信息!不能绘制路线", Toast.LENGTH_SHORT).show();
		} else
		{
			// The first handler passed is kept; later handlers passed here are ignored.
			if (this.routeHandler == null)
			{
				this.routeHandler = routeHandler;
			}
			showRoute(app.currentPoint, endPoint);
		}
	}

	public void showRoute(GeoPoint startPoint, GeoPoint endPoint)
	{
		showRoute(startPoint, endPoint, false);
	}

	/**
	 * The search is asynchronous: SearchListener.onGetDrivingRouteResult draws the result, and
	 * zoomAfterRoute tells it whether to fit the map to the route.
	 */
	public void showRoute(GeoPoint startPoint, GeoPoint endPoint, boolean isZoomMap)
	{
		this.zoomAfterRoute = isZoomMap;
		MKSearch mMKSearch = new MKSearch();
		mMKSearch.init(mapManager, searchListener);
		MKPlanNode start = new MKPlanNode();
		MKPlanNode end = new MKPlanNode();
		start.pt = startPoint;
		end.pt = endPoint;
		mMKSearch.setDrivingPolicy(1);
		mMKSearch.drivingSearch(null, start, null, end);

	}

	public void getAddressByGeoPoint(GeoPoint point, int iLocFlag, Handler handler)
	{
		this.handler = handler;
		// Starting free, a call with 3 sends a request and sets locFlag to 3; a following call
		// with 5 is ignored until resetLocFlag(), and a call with -1 never requests. The handler
		// is replaced even when no request goes out.
		if (locFlag == -1 && (iLocFlag != -1))
		{
			locFlag = iLocFlag;
			MKSearch mMKSearch = new MKSearch();
			mMKSearch.init(mapManager, searchListener);
			mMKSearch.reverseGeocode(point);
		}
	}

	public int getLocFlag()
	{
		return locFlag;
	}

	public void resetLocFlag()
	{
		locFlag = -1;
	}

	/**
	 * The view is detached from its current parent first, because Android refuses to add a view
	 * that still has one; it is then anchored bottom-center on the point with its current width
	 * and height, which are 0 for a view never laid out.
	 */
	public void addCustomViewToMap(View view, GeoPoint point)
	{
		if (view.getParent() instanceof RelativeLayout)
		{
			((RelativeLayout) view.getParent()).removeView(view);
		} else
		{
			mapView.removeView(view);
		}
		if (view.getVisibility() != View.VISIBLE)
		{
			view.setVisibility(View.VISIBLE);
		}
		mapView.addView(view, new MapView.LayoutParams(view.getWidth(), view
				.getHeight(), point, MapView.LayoutParams.BOTTOM_CENTER));
	}

	/**
	 * Items are built once in the constructor, and populate() must come after they are filled,
	 * because the base class reads size() and createItem() then.
	 */
	public class MarkerOverlay extends ItemizedOverlay<OverlayItem>
	{
		private List<OverlayItem> items = new ArrayList<OverlayItem>();
		private Context context;
		private Handler handler;

		public MarkerOverlay(Drawable marker, List<Pair> geoList,
				Context context, Handler handler)
		{
			super(marker);
			this.context = context;
			this.handler = handler;

			for (Pair pair : geoList)
			{
				items.add(new OverlayItem((GeoPoint) pair.first, "",
						(String) pair.second));
			}
			populate();
		}

		@Override
		protected OverlayItem createItem(int index)
		{
			return items.get(index);
		}

		@Override
		public int size()
		{
			return items.size();
		}

		/**
		 * Sends message 18 carrying the tapped item's snippet; returning false without a handler
		 * leaves the tap unconsumed.
		 */
		@Override
		protected boolean onTap(int index)
		{
			if (this.handler == null)
			{
				return false;
			}
			Message message = this.handler.obtainMessage();
			message.what = 18;
			message.obj = items.get(index).getSnippet();
			this.handler.sendMessage(message);
			return true;
		}

	}

	/**
	 * Call last: afterwards mapView is destroyed and mapManager is null.
	 */
	public void destroy()
	{
		if (this.app.getUserData().getUserType() == 0
				&& this.locationClient.isStarted())
		{
			this.locationClient.stop();
		}
		mapView.destroy();
		if (mapManager != null)
		{
			mapManager.destroy();
			mapManager = null;
		}
	}

	/**
	 * Stops location updates for user type 0 and pauses the map and manager; resume() reverses
	 * each step.
	 */
	public void pause()
	{
		if (this.app.getUserData().getUserType() == 0
				&& this.locationClient.isStarted())
		{
			this.locationClient.stop();
		}
		mapView.onPause();
		if (mapManager != null)
		{
			mapManager.stop();
		}
	}

	public void resume()
	{
		if (this.app.getUserData().getUserType() == 0
				&& !this.locationClient.isStarted())
		{
			this.locationClient.start();
		}
		mapView.onResume();
		if (mapManager != null)
		{
			mapManager.start();
		}
	}

	/**
	 * The marker must be a BitmapDrawable, since it is cast to one. Popup clicks also post message
	 * 18, but with the Integer index as obj, where marker taps send a String snippet.
	 */
	public void showPopupOverlay(Drawable marker, GeoPoint point, int offset)
	{
		popupOverlay = new PopupOverlay(mapView, new PopupClickListener()
		{

			@Override
			public void onClickedPopup(int index)
			{
				if (handler == null)
				{
					return;
				}
				Message message = handler.obtainMessage();
				message.what = 18;
				message.obj = index;
				handler.sendMessage(message);
			}
		});

		BitmapDrawable bd = (BitmapDrawable) marker;

		Bitmap popbitmap = bd.getBitmap();

		popupOverlay.showPopup(popbitmap, point, offset);
	}

	public void hidePopupOverlay()
	{
		// popupOverlay is null until showPopupOverlay has run once.
		popupOverlay.hidePop();
	}

	/**
	 * Maps the angle from a to b, counterclockwise from east, to one of eight 45-degree sectors
	 * with pinyin labels; gpsFx2 uses the same sectors with Chinese labels. A point due north
	 * gives 90, so "bei".
	 */
	public String gpsFx(GeoPoint gpa, GeoPoint gpb)
	{
		double bearing = calcBearing(gpa, gpb);
		String direction = "dong";
		if (bearing > 337.5 || bearing < 22.5)
		{
			direction = "dong";
		} else if (bearing >= 22.5 && bearing < 67.5)
		{
			direction = "dongbei";
		}

		else if (bearing >= 67.5 && bearing < 112.5)
		{
			direction = "bei";
		} else if (bearing >= 112.5 && bearing < 157.5)
		{
			direction = "xibei";
		} else if (bearing >= 157.5 && bearing < 202.5)
		{
			direction = "xi";
		} else if (bearing >= 202.5 && bearing < 247.5)
		{
			direction = "xinan";
		} else if (bearing >= 247.5 && bearing < 292.5)
		{
			direction = "nan";
		} else if (bearing >= 292.5 && bearing < 337.5)
		{
			direction = "dongnan";
		}
		return direction;
	}

	public String gpsFx2(GeoPoint gpa, GeoPoint gpb)
	{
		double bearing = calcBearing(gpa, gpb);
		String direction = "东边";
		if (bearing > 337.5 || bearing < 22.5)
		{
			direction = "东边";
		} else if (bearing >= 22.5 && bearing < 67.5)
		{
			direction = "东北";
		}

		else if (bearing >= 67.5 && bearing < 112.5)
		{
			direction = "北边";
		} else if (bearing >= 112.5 && bearing < 157.5)
		{
			direction = "西北";
		} else if (bearing >= 157.5 && bearing < 202.5)
		{
			direction = "西边";
		} else if (bearing >= 202.5 && bearing < 247.5)
		{
			direction = "西南";
		} else if (bearing >= 247.5 && bearing < 292.5)
		{
			direction = "南边";
		} else if (bearing >= 292.5 && bearing < 337.5)
		{
			direction = "东南";
		}
		return direction;
	}

	private double calcBearing(GeoPoint gpa, GeoPoint gpb)
	{
		// Both points get the same 1E6 factor, so the coordinate ratio and therefore the angle are
		// unchanged by it.
		return calcBearingDegrees(gpa.getLatitudeE6() * 1E6,
				gpa.getLongitudeE6() * 1E6, gpb.getLatitudeE6() * 1E6,
				gpb.getLongitudeE6() * 1E6);
	}

	private double calcBearingDegrees(double lat_a, double lng_a, double lat_b,
			double lng_b)
	{
		double bearing = 0;
		// atan2 takes latitude change over longitude change and returns -180 to 180, converted
		// here to degrees.
		bearing = Math.atan2((lat_b - lat_a), (lng_b - lng_a)) / Math.PI * 180;
		// A negative latitude change adds 360, giving 0 to 360: due south gives -90, so 270, which
		// maps to the south label. Exactly 337.5 matches no sector and keeps the east default.
		bearing = (lat_b - lat_a) < 0 ? bearing + 360 : bearing;
		return bearing;
	}

	/**
	 * 根据两点实际距离获取路线绘制频率
	 * 
	 * @param distance
	 *            两点间距离
	 */
	public int getRouteDrawFrequency(int distance)
	{
		// Upper bounds are exclusive: 4999 gives 10, 7000 gives 30, 30000 gives 60.
		int iTime = 60;
		if (distance < 5000)
		{
			iTime = 10;
		} else if (distance < 10000)
		{
			iTime = 30;
		} else if (distance < 30000)
		{
			iTime = 40;
		} else
		{
			iTime = 60;
		}
		return iTime;
	}

	/**
	 * Centers on currentPoint before fitting spans given in micro-degrees.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6)
	{
		this.mapView.getController().setCenter(this.app.currentPoint);
		this.mapView.getController().zoomToSpan(latSpanE6, lonSpanE6);

	}

	public boolean zoomIn()
	{
		return mapView.getController().zoomIn();
	}

	public boolean zoomOut()
	{
		return mapView.getController().zoomOut();
	}

	private class SearchListener implements MKSearchListener
	{

		/**
		 * Draws the found driving route, reports its length and sets the
		 * route update rate from it.
		 */
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error)
		{
			// The error code is ignored; only a null result stops drawing.
			if (res == null)
			{
				return;
			}

			// Each result adds a new RouteOverlay without removing earlier ones.
			routeOverlay = new RouteOverlay(activity, mapView);
			if (res.getPlan(0) != null)
			{
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				mapView.getOverlays().add(routeOverlay);
				mapView.refresh();
				if (res.getPlan(0).getRoute(0) != null)
				{
					int distance = res.getPlan(0).getRoute(0).getDistance();
					if (routeHandler != null)
					{
						Message distanceMessage = routeHandler.obtainMessage();
						// Only arg2 is set, so what stays 0.
						distanceMessage.arg2 = distance;
						routeHandler.sendMessage(distanceMessage);
					}

					if (zoomAfterRoute)
					{
						// The latitude span is padded by 1.5, the longitude span is not: start
						// 31800000 and end 31900000 give 100000 × 1.5 = 150000. The center is the
						// midpoint of start and end.
						Double latSpan = Math.abs(res.getPlan(0).getRoute(0).getStart()
								.getLatitudeE6() - res.getPlan(0).getRoute(0).getEnd()
								.getLatitudeE6()) * 1.5;
						Double lonSpan = Math.abs(res.getPlan(0).getRoute(0).getStart()
								.getLongitudeE6()
								- res.getPlan(0).getRoute(0).getEnd().getLongitudeE6()
								* 1.0);
						mapView.getController().zoomToSpan(latSpan.intValue(),
								lonSpan.intValue());
						mapView.getController().setCenter(
								new GeoPoint((res.getPlan(0).getRoute(0).getStart()
										.getLatitudeE6() + res.getPlan(0).getRoute(0)
										.getEnd().getLatitudeE6()) / 2,
										(res.getPlan(0).getRoute(0).getStart()
												.getLongitudeE6() + res.getPlan(0)
												.getRoute(0).getEnd().getLongitudeE6()) / 2));
						mapView.refresh();
						zoomAfterRoute = false;
					}

					// The lower bounds are exclusive: 25000 gives 90, 5000 stays 6, 150000 gives
					// 600.
					int updateRouteRate = 6;
					if (distance > 100000)
					{
						updateRouteRate = 600;
					} else if (distance > 50000)
					{
						updateRouteRate = 300;
					} else if (distance > 20000)
					{
						updateRouteRate = 90;
					} else if (distance > 10000)
					{
						updateRouteRate = 30;
					} else if (distance > 5000)
					{
						updateRouteRate = 15;
					}

					app.getUserData().setUpdateRouteRate(updateRouteRate);

					if (handler != null)
					{
						Message message = handler.obtainMessage();
						message.what = 17;
						message.obj = distance;
						handler.sendMessage(message);
					}
				}
			}
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int iError)
		{

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError)
		{

		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError)
		{
			// Failure or a null result posts message 10 with the error text; success posts message
			// 9 with the address components.
			Message message = handler.obtainMessage();

			if (result == null || iError != 0)
			{
				message.what = 10;
				message.obj = "获取地址失败,错误编号:" + iError;
				handler.sendMessage(message);
				return;
			}

			message.what = 9;
			message.obj = result.addressComponents;
			handler.sendMessage(message);
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2)
		{

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1)
		{

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1)
		{

		}

		@Override
		public void onGetPoiDetailSearchResult(int type, int iError)
		{

		}

	}

	public MKOfflineMap getmOffline()
	{
		return offlineMap;
	}

	public MyMapView getMapView()
	{
		return mapView;
	}
}

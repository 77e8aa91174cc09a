/*
 * Checks, under Robolectric, the lower-level rules the app's jobs rest on. These are an AppState
 * written with toJson and read back with fromJson, the "flag|message" reply read by ResponseMap,
 * HttpRequester holding back some request types without a token, DaoUtil's keyed store, a failed
 * GET sent again, and MapHelper's centring and zoom. Most tests run on a bare Activity whose
 * Application is cast to Globel, so the shared AppState can be set before the code under test
 * reads it. Sent requests are observed as they reach the server field or a local HttpServer,
 * polled with waitUntil.
 */
package com.syvobex.etaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.syvobex.etaxi.common.AppState;
import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.HttpRequester;
import com.syvobex.etaxi.util.MapHelper;
import com.syvobex.etaxi.util.MyMapView;
import com.syvobex.etaxi.util.ResponseMap;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules the login and every later job rest on: saved state, replies, the token gate, retries, the local store, the map. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends AppHost {

	@Test
	public void appStateSurvivesToJsonAndFromJson() {
		// Sets scalar fields, a list of orders and a single wait order, so the round trip covers
		// nested objects as well as plain values.
		AppState state = new AppState();
		state.setUserSid("p0001");
		state.setToken("tok");
		state.setUserType(0);
		Order order = new Order();
		order.setSid("o1");
		order.setStatus("0");
		List<Order> orders = new ArrayList<Order>();
		orders.add(order);
		state.setBookOrder(orders);
		state.setWaitOrder(order);
		state.setEditStatus(Constants.OrderState.S9_WAIT_ACCEPT);
		state.setHuiheDistance(80);

		AppState restored = new AppState();
		// The restored object starts empty, so every value read below must have travelled through
		// the JSON string.
		restored.fromJson(state.toJson());
		assertEquals("p0001", restored.getUserSid());
		assertEquals("tok", restored.getToken());
		// The nested Order inside the book-order list must come back with its sid, not as a bare
		// map or a dropped entry.
		assertEquals("o1", ((Order) restored.getBookOrder().get(0)).getSid());
		assertEquals("o1", restored.getWaitOrder().getSid());
		assertEquals(Constants.OrderState.S9_WAIT_ACCEPT, restored.getEditStatus());
		assertEquals(80, restored.getHuiheDistance());
	}

	@Test
	public void replyFlagAndMessage() {
		Map<String, String> reply = new HashMap<String, String>();
		// The "s" value holds the success flag before the bar and the message after it: "1|OK"
		// reads as success with message OK, and "0|密码错误" as failure with that message.
		reply.put("s", "1|OK");
		assertTrue(new ResponseMap(reply).isSuccess());
		assertEquals("OK", new ResponseMap(reply).getMessage());
		reply.put("s", "0|密码错误");
		assertFalse(new ResponseMap(reply).isSuccess());
		assertEquals("密码错误", new ResponseMap(reply).getMessage());
		// A flag with no bar carries no message, so getMessage gives null rather than an empty
		// string.
		reply.put("s", "1");
		assertNull(new ResponseMap(reply).getMessage());
		// A body that is not JSON is read as a failure instead of throwing.
		assertFalse(new ResponseMap("not json").isSuccess());
	}

	@Test
	public void withoutATokenOnlyTheListedTypesAreSent() {
		Activity screen = Robolectric.setupActivity(Activity.class);
		((Globel) screen.getApplication()).getUserData().setToken(null);
		Handler handler = new Handler(Looper.getMainLooper());
		new HttpRequester(screen, handler).post(105, new HashMap<String, String>(), 155);
		new HttpRequester(screen, handler).post(110, new HashMap<String, String>(), 160);
		// Waiting for 110, posted second, gives both posts time to run before the absence of 105
		// is checked.
		assertTrue(waitUntil(() -> server.lastRequest(110) != null));
		assertNull(server.lastRequest(105));
	}

	@Test
	public void storeUpdatesInPlaceAndQueriesByType() {
		Activity screen = Robolectric.setupActivity(Activity.class);
		DaoUtil store = new DaoUtil(screen);
		// Two updates under the same sid and type leave one row holding the later value, so update
		// replaces rather than appends.
		store.update("s1", Constants.PASSENGER_USER_TYPE, "first", new java.util.Date());
		store.update("s1", Constants.PASSENGER_USER_TYPE, "second", new java.util.Date());
		List<Map<String, String>> rows = store.query(Constants.PASSENGER_USER_TYPE, 10, 0);
		assertEquals(1, rows.size());
		assertEquals("second", rows.get(0).get("VALUE"));
		// The same sid under another type is a different key: the lookup misses and returns an
		// empty string, not null.
		assertEquals("", store.getValueBySid("s1", Constants.DRIVER_USER_TYPE));
		store.delete("s1", Constants.PASSENGER_USER_TYPE);
		assertEquals(0, store.query(Constants.PASSENGER_USER_TYPE, 10, 0).size());
	}

	@Test
	public void sharedTypesAreQueriedForEveryUser() {
		Activity screen = Robolectric.setupActivity(Activity.class);
		((Globel) screen.getApplication()).getUserData().setUserSid("p0001");
		new DaoUtil(screen).insert("n1", Constants.STATUS_0, "shared", new java.util.Date());
		((Globel) screen.getApplication()).getUserData().setUserSid("p0002");
		assertEquals(1, new DaoUtil(screen).query(String.valueOf(0), 10, 0).size());
	}

	@Test
	public void aFailedGetIsSentAgainAsAGet() throws Exception {
		List<String> methods = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system pick a free port. The handler records each method and answers 500
		// only to the first request, so exactly two requests are expected.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", x -> {
			methods.add(x.getRequestMethod());
			// A length of -1 sends the status with no response body.
			x.sendResponseHeaders(methods.size() == 1 ? 500 : 200, -1);
			x.close();
		});
		http.start();
		try {
			Activity screen = Robolectric.setupActivity(Activity.class);
			((Globel) screen.getApplication()).getUserData().setServerAddress("http://127.0.0.1:" + http.getAddress().getPort() + "/");
			// The first call gets 500 and the second 200. Both must be GET, so the retry keeps the
			// original method.
			new HttpRequester(screen, new Handler(Looper.getMainLooper())).get(2, new HashMap<String, String>(), 26, 1);
			assertTrue(waitUntil(() -> methods.size() == 2));
			assertEquals(List.of("GET", "GET"), methods);
		} finally {
			http.stop(0);
		}
	}

	/**
	 * Builds a MapHelper from the screen, its Application, a main-looper Handler and a key, then
	 * runs it on the given view. instance is always called before run here.
	 */
	static MapHelper map(Activity screen, MyMapView view) {
		MapHelper map = new MapHelper();
		map.instance(screen, screen.getApplication(), new Handler(Looper.getMainLooper()), "key");
		map.run(view);
		return map;
	}

	@Test
	public void withoutACurrentPointTheMapCentresOnTheLastKnownLocation() {
		Activity screen = Robolectric.setupActivity(Activity.class);
		Globel app = (Globel) screen.getApplication();
		// With currentPoint cleared, running the map must fill it again, since the assertions read
		// its coordinates. The map centre must then equal that point.
		app.currentPoint = null;
		MyMapView view = new MyMapView(screen);
		map(screen, view);
		assertEquals(app.currentPoint.getLatitudeE6(), view.getMapCenter().getLatitudeE6());
		assertEquals(app.currentPoint.getLongitudeE6(), view.getMapCenter().getLongitudeE6());
	}

	@Test
	public void aRouteZoomsToTheSameSpanEitherWay() {
		Activity screen = Robolectric.setupActivity(Activity.class);
		MyMapView view = new MyMapView(screen);
		MapHelper map = map(screen, view);
		// The corners differ by 100000 in each E6 coordinate, that is 0.1 degree of latitude and
		// longitude.
		GeoPoint southWest = new GeoPoint(31800000, 117200000), northEast = new GeoPoint(31900000, 117300000);
		// The route is shown once with each corner order. Idling the main looper lets the posted
		// zoom settle before getZoomLevel is read, and both orders must give the same level.
		map.showRoute(northEast, southWest, true);
		shadowOf(Looper.getMainLooper()).idle();
		int level = view.getZoomLevel();
		map.showRoute(southWest, northEast, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(level, view.getZoomLevel());
	}
}

/*
 * Robolectric tests that drive the app through what arrives without a tap: Baidu push broadcasts
 * (bind, message, notification click), connectivity changes, location fixes fed through
 * LocationClient, and a saved instance state. They use the AppHost helpers (loggedIn, launch,
 * next, show, tick, waitUntil, idle) and its server object, whose lastRequest(busType) returns the
 * fields of the app's last request of that type. placeOnServer records its order sid in placed,
 * and tidy passes it to server.driver after each test. Push messages are built as
 * "stap:<type>:<json>" by message and sent by push. started then returns the screen a message
 * opens, or null when it opens none.
 */
package com.syvobex.etaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.syvobex.etaxi.common.AppState;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.LoginActivity;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.p.passenger.Register;
import com.syvobex.etaxi.p.passenger.UserInfoActivity;
import com.syvobex.etaxi.p.push.PushDemoActivity;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.DateFormatUtil;
import com.syvobex.etaxi.util.HttpRequester;
import com.syvobex.etaxi.util.MyMapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.JsonUtil;

/** What runs without a button: push messages, network changes, GPS upload, a login elsewhere, saved state. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppHost {
	/**
	 * Prefix of the push intent actions; tests append "MESSAGE", "RECEIVE" or "notification.CLICK"
	 * to it.
	 */
	static final String PUSH = "com.baidu.android.pushservice.action.";
	/**
	 * Driver JSON carried under "d" in every test message; the accept test checks that its
	 * realname reaches the driver table.
	 */
	static final String DRIVER = "{\"sid\":\"d0001\",\"realname\":\"张师傅\",\"lastLoginDate\":\"2024-05-01 07:30:00\"}";
	/**
	 * Sid of the order placeOnServer sent in the current test, or null if it sent none.
	 */
	private String placed;

	/**
	 * Runs after each test and resets the next fix to 31830000,117270000, the first upload
	 * theFirstAndEveryHundredthFixIsUploaded expects.
	 */
	@After
	public void tidy() {
		server.driver("timeout", placed);
		LocationClient.setFix(fix(31830000, 117270000));
	}

	/**
	 * Builds a bare order with bookType "0"; status may be null, which
	 * pushesForNoHeldOrderOrWithBadDataChangeNothing uses for an order with no status.
	 */
	static Order order(String sid, String status) {
		Order order = new Order();
		order.setSid(sid);
		order.setStatus(status);
		order.setBookType("0");
		return order;
	}

	/** An instant order sent to the server as the app sends it (busType 100), not yet held by the app. */
	String placeOnServer(Activity screen) {
		// A UUID without dashes gives each call a fresh sid, so the contains check below matches
		// only this order.
		Order order = order(UUID.randomUUID().toString().replace("-", ""), null);
		order.setPassengerSid("p0001");
		order.setEndPlace("合肥南站");
		order.setStartPlaceX(31830000.0);
		order.setStartPlaceY(117270000.0);
		Map<String, String> map = new HashMap<String, String>();
		map.put("o", DateFormatUtil.object2String(order));
		// Sent through the app's own HttpRequester on a main-looper handler, so the request is
		// encoded as the app would encode it.
		new HttpRequester(screen, new Handler(Looper.getMainLooper())).post(100, map, 150);
		// Fails the test unless the server's last busType 100 request carries this sid in its "o"
		// field.
		assertTrue(waitUntil(() -> server.lastRequest(100) != null && server.lastRequest(100).get("o").contains(order.getSid())));
		return placed = order.getSid();
	}

	/**
	 * Returns the very object the app holds, so a test can keep it and watch its fields change in
	 * place; null when no held order has the sid.
	 */
	static Order held(Globel app, String sid) {
		for (Object order : app.getUserData().getBookOrder()) {
			if (sid.equals(((Order) order).getSid())) {
				return (Order) order;
			}
		}
		return null;
	}

	/** The screen the action starts (from any context), after dropping earlier ones. */
	static Intent started(Runnable action) {
		Application app = RuntimeEnvironment.getApplication();
		// Drains every activity started so far, so the next one read can only come from the
		// action.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		action.run();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep what it read; if nothing starts within the
		// wait, null is returned, which tests assert to prove a push was ignored.
		waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 500);
		return next[0];
	}

	static void broadcast(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// The idle gives the receiver time to run before the caller asserts.
		idle(50);
	}

	static String message(String type, Order order) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("o", DateFormatUtil.object2String(order));
		data.put("d", DRIVER);
		// For example, message("accept", o) gives "stap:accept:{...}", with the order's serialized
		// string under "o" and DRIVER under "d".
		return "stap:" + type + ":" + JsonUtil.bean2json(data);
	}

	static void push(String message) {
		broadcast(new Intent(PUSH + "MESSAGE").putExtra("message_string", message));
	}

	@Test
	public void bindStoresTheChannelThatTheNextLoginSends() throws Exception {
		Activity main = loggedIn();
		broadcast(new Intent(PUSH + "RECEIVE").putExtra("method", "method_bind").putExtra("content",
				"{\"response_params\":{\"appid\":\"a7\",\"channel_id\":\"c7\",\"user_id\":\"u7\"}}".getBytes(StandardCharsets.UTF_8)));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		assertEquals("a7", prefs.getString("appid", null));
		assertEquals("c7", prefs.getString("channel_id", null));
		assertEquals("u7", prefs.getString("user_id", null));
		assertTrue(PushManager.getTags().contains("0"));
		waitUntil(LoginTest.login("13800000001", "123456")::isFinishing);
		assertEquals("c7", server.lastRequest(2).get("channelID"));
		assertEquals("u7", server.lastRequest(2).get("pushUid"));
	}

	@Test
	public void acceptAndFinishPushesUpdateTheHeldOrder() throws Exception {
		// The order comes in as the server's "os" of a token login, on a second start of the app.
		String sid = placeOnServer(loggedIn());
		// A second launch logs in by token, and the server's answer brings the placed order into
		// the held list.
		Activity main = next(launch());
		Globel app = (Globel) main.getApplication();
		Order order = held(app, sid);
		// After the ALERT1 tick the held order is the wait order, which the accept push must
		// clear.
		tick(main, "ALERT1");
		assertEquals(sid, app.getUserData().getWaitOrder().getSid());

		Order accepted = order(sid, "1");
		accepted.setDriverSid("d0001");
		accepted.setAcceptDate(new Date());
		// The accept push updates the held order in place, stores the driver, adds a message and
		// starts MainActivity with the ACCEPT_ORDER action.
		Intent forward = started(() -> push(message("accept", accepted)));
		assertEquals("1", order.getStatus());
		assertEquals("d0001", order.getDriverSid());
		assertTrue(new DaoUtil(main).getValueBySid("d0001", AppConfig.DRIVER_TABLE).contains("张师傅"));
		assertEquals("本次招车已被司机接单!", app.getMessageUtil().peek(sid).getContent());
		assertNull(app.getUserData().getWaitOrder());
		assertEquals("bccsclient.action.ACCEPT_ORDER", forward.getAction());
		assertEquals(MainActivity.class.getName(), forward.getComponent().getClassName());
		int notices = app.getMessageUtil().size();
		// The same accept again starts nothing and adds no message, so a repeated push is not
		// applied twice.
		assertNull(started(() -> push(message("accept", accepted))));
		assertEquals(notices, app.getMessageUtil().size());

		// The same object is reused as the finish message, now with status "2" and a driver result
		// and reason.
		accepted.setStatus("2");
		accepted.setDriverResult("1");
		accepted.setDrvierReason("乘客未到");
		assertNotNull(started(() -> push(message("finish", accepted))));
		assertEquals("1", order.getDriverResult());
		assertEquals("乘客未到", order.getDrvierReason());
		assertEquals("司机结束接单!", app.getMessageUtil().peek(sid).getContent());
		notices = app.getMessageUtil().size();
		// A repeated finish is ignored in the same way.
		assertNull(started(() -> push(message("finish", accepted))));
		assertEquals(notices, app.getMessageUtil().size());
	}

	@Test
	public void notificationClickShowsTheTextOrOpensTheLink() throws Exception {
		loggedIn();
		Activity custom = show(started(() -> broadcast(new Intent(PUSH + "notification.CLICK")
				.putExtra("notification_title", "公告").putExtra("notification_content", "今晚加价5元"))));
		assertEquals("通知", ((TextView) custom.findViewById(R.id.appTitleName)).getText().toString());
		assertEquals("公告", ((TextView) custom.findViewById(R.id.title)).getText().toString());
		assertEquals("今晚加价5元", ((TextView) custom.findViewById(R.id.content)).getText().toString());
		assertFalse(custom.isFinishing());
		Intent home = started(() -> custom.findViewById(R.id.btnHome).performClick());
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(custom.isFinishing());

		Activity page = show(started(() -> broadcast(new Intent(PUSH + "notification.CLICK")
				.putExtra("extra_extra_custom_content", "{\"url\":\"127.0.0.1/news\"}"))));
		// The web view is the first child of the content frame.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1/news", shadowOf(web).getLastLoadedUrl());
		Intent login = started(() -> shadowOf(web).getWebViewClient()
				.onPageFinished(web, "http://127.0.0.1/login_success#access_token=tk9&expires_in=60"));
		assertEquals("tk9", login.getStringExtra("access_token"));
		assertTrue(show(login) instanceof PushDemoActivity);
	}

	@Test
	public void reconnectLogsInAgainAndReloadsTheOrders() throws Exception {
		Activity main = loggedIn();
		Globel app = (Globel) main.getApplication();
		String token = app.getUserData().getToken();
		String sid = placeOnServer(main);
		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// The default active network is connected, so this first broadcast is no change from
		// offline and shows no "connected" toast.
		broadcast(change);
		assertFalse(ShadowToast.showedToast("网络已连接,正在更新数据..."));
		// A null active network counts as disconnected: a toast is shown and the held orders are
		// cleared.
		shadowOf(network).setActiveNetworkInfo(null);
		broadcast(change);
		assertTrue(ShadowToast.showedToast("网络已断开!"));
		assertNull(held(app, sid));
		// On Wi-Fi reconnect the app logs in again with the same token (busType 3), which reloads
		// the placed order.
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		broadcast(change);
		assertTrue(ShadowToast.showedToast("网络已连接,正在更新数据..."));
		assertTrue(waitUntil(() -> ShadowToast.showedToast("完成数据同步.")));
		assertEquals(token, server.lastRequest(3).get("token"));
		assertNotNull(held(app, sid));
		// After the toast reset, another broadcast while connected shows no toast, so the reload
		// runs once per disconnection.
		ShadowToast.reset();
		broadcast(change);
		assertFalse(ShadowToast.showedToast("网络已连接,正在更新数据..."));
	}

	@Test
	public void theFirstAndEveryHundredthFixIsUploaded() throws Exception {
		Globel app = (Globel) loggedIn().getApplication();
		String token = app.getUserData().getToken();
		// Uploads send "latitude,longitude" as E6 integers; the first fix goes up right after
		// login.
		assertTrue(waitUntil(() -> "31830000,117270000".equals(uploaded(token))));
		// Of 100 accepted fixes in a row one is uploaded; the next upload is 100 accepted fixes later.
		for (int i = 0; i < 100; i++) {
			locate(app, fix(31840000 + i, 117280000));
		}
		assertTrue(waitUntil(() -> uploaded(token).startsWith("3184")));
		// The offset of the uploaded fix within the batch; an upload of 31840007 gives first = 7.
		int first = Integer.parseInt(uploaded(token).split(",")[0]) - 31840000;
		// These fixes bring the count since that upload to 99 accepted fixes, one short of the
		// next upload.
		for (int i = 100; i < first + 100; i++) {
			locate(app, fix(31840000 + i, 117280000));
		}
		BDLocation rejected = fix(31900000, 117300000);
		// A fix of this location type is rejected: it is neither uploaded nor stored as
		// currentPoint.
		rejected.setLocType(62);
		locate(app, rejected);
		// The idle leaves time for any wrong upload to reach the server before the check.
		idle(300);
		assertEquals((31840000 + first) + ",117280000", uploaded(token));
		assertEquals(31840000 + first + 99, app.currentPoint.getLatitudeE6());
		// This is the 100th accepted fix after the last upload, so it is uploaded.
		locate(app, fix(31840000 + first + 100, 117280000));
		assertTrue(waitUntil(() -> ((31840000 + first + 100) + ",117280000").equals(uploaded(token))));
	}

	/**
	 * Running the main looper delivers the location callback before locate returns.
	 */
	static void locate(Globel app, BDLocation fix) {
		LocationClient.setFix(fix);
		app.locationClient.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The position of the last GPS upload (busType 200) under the token, or null. */
	static String uploaded(String token) {
		// The upload carries the token under "t" and the position under "l"; an upload under
		// another token yields null.
		Map<String, String> gps = server.lastRequest(200);
		return gps != null && token.equals(gps.get("t")) ? gps.get("l") : null;
	}

	@Test
	public void aLoginElsewhereSendsThisSessionToRegister() throws Exception {
		Activity main = loggedIn();
		// The first fix's nearby-cars query (110) has its answer before the tick sends the next one.
		assertTrue(waitUntil(() -> StartTest.cars((MyMapView) main.findViewById(R.id.bmapsView)) > 0));
		// After a login elsewhere the ALERT4 tick gets the rejection, and three seconds later the
		// app opens Register and finishes the main screen.
		loginElsewhere(main);
		tick(main, "ALERT4");
		assertTrue(waitUntil(() -> ShadowToast.showedToast("您的账号已经在别处登陆,即将退出.")));
		Intent register = started(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)));
		assertEquals(Register.class.getName(), register.getComponent().getClassName());
		assertTrue(main.isFinishing());

		ShadowToast.reset();
		// From UserInfoActivity, two ibModify clicks meet the same rejected session, and three
		// seconds later the app opens LoginActivity instead.
		Activity info = show(new Intent(main, UserInfoActivity.class));
		info.findViewById(R.id.ibModify).performClick();
		info.findViewById(R.id.ibModify).performClick();
		assertTrue(waitUntil(() -> ShadowToast.showedToast("您的账号已经在别处登陆,即将退出.")));
		Intent login = started(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)));
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	public void aRecreatedScreenRestoresTheUserData() throws Exception {
		Activity main = loggedIn();
		AppState state = ((Globel) main.getApplication()).getUserData();
		String token = state.getToken();
		Order waiting = order("w1", "0"), active = order("a1", "1");
		state.setBookOrder(new ArrayList<Order>(Arrays.asList(waiting, active)));
		state.setWaitOrder(waiting);
		state.setActivityOrder(active);
		Bundle saved = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(main, saved);
		// The process is gone: the user data is empty when the screen comes back.
		state.setToken(null);
		state.setBookOrder(new ArrayList<Order>());
		state.setWaitOrder(null);
		state.setActivityOrder(null);
		// setup(saved) passes the bundle to the new screen's create and restore steps; the data is
		// restored into the same AppState object.
		Robolectric.buildActivity(MainActivity.class).setup(saved);
		assertEquals(token, state.getToken());
		assertEquals(2, state.getBookOrder().size());
		assertEquals("w1", state.getWaitOrder().getSid());
		assertEquals("a1", state.getActivityOrder().getSid());
	}

	@Test
	public void pushesForNoHeldOrderOrWithBadDataChangeNothing() throws Exception {
		Globel app = (Globel) loggedIn().getApplication();
		Order mine = order("h1", "0");
		app.getUserData().setBookOrder(new ArrayList<Order>(Arrays.asList(mine)));
		Order other = order("x9", "1"), noStatus = order("h1", null);
		other.setDriverSid("d0001");
		noStatus.setDriverSid("d0001");
		assertNull(started(() -> push(message("accept", other))));
		assertNull(started(() -> push(message("accept", noStatus))));
		assertNull(started(() -> push(message("finish", noStatus))));
		// With the sid now matching the held order, only the prefix differs in the next message.
		other.setSid("h1");
		assertNull(started(() -> push(message("accept", other).replace("stap", "xxxx"))));
		// A message with a type but no JSON, and one with only the prefix, are also ignored.
		assertNull(started(() -> push("stap:accept")));
		assertNull(started(() -> push("stap")));
		assertEquals("0", mine.getStatus());
		assertNull(mine.getDriverSid());
		assertEquals(0, app.getMessageUtil().size());

		// A bind that carries an error_msg extra stores no channel, even though the content has
		// one.
		broadcast(new Intent(PUSH + "RECEIVE").putExtra("method", "method_bind").putExtra("error_msg", 30607)
				.putExtra("content", "{\"response_params\":{\"channel_id\":\"c8\"}}".getBytes(StandardCharsets.UTF_8)));
		assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("channel_id", null));
	}
}

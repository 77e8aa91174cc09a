/*
 * Robolectric tests of the passenger app's start path: the start screen's request with busType 7,
 * the choice between the login screen and a stored-token login, and the main map screen's location
 * text, car markers, zoom, GPS prompt, teardown and back-key exit. Screens are driven through
 * helpers inherited from AppHost (launch, next, loggedIn, loginElsewhere, waitUntil, exits). The
 * server field's lastRequest(busType) gives the last request of that busType, which the tests read
 * to check what the app sent. waitUntil polls conditions that need not hold at once.
 */
package com.syvobex.etaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvobex.etaxi.p.LoginActivity;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.util.MyMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The start: version check, the login screen or a token login, and the main map screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHost {

	@Test
	public void firstStartWithoutALoginOpensTheLoginScreen() throws Exception {
		Activity splash = launch();
		assertTrue(next(splash) instanceof LoginActivity);
		assertTrue(splash.isFinishing());
		// The first start must have sent a busType 7 request, and the request map holds that
		// busType as text under P.
		assertEquals("7", server.lastRequest(7).get("P"));
	}

	@Test
	public void secondStartLogsInWithTheStoredToken() throws Exception {
		Activity main = loggedIn();
		assertEquals("壹招车", ((TextView) main.findViewById(R.id.appTitleName)).getText().toString());
		Globel app = (Globel) main.getApplication();
		String token = app.getUserData().getToken();
		// The in-memory token is cleared before relaunching, so the token sent next, and restored
		// after, must come from what the app stored, not from the live user data.
		app.getUserData().setToken(null);
		Activity again = next(launch());
		assertTrue(again instanceof MainActivity);
		assertEquals(token, server.lastRequest(3).get("token"));
		assertEquals(token, app.getUserData().getToken());
		// The location client is already started: the next scan span brings the fix to the new screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("现在位置:蜀山区长江西路", ((TextView) again.findViewById(R.id.tvOptMessage)).getText().toString());
	}

	@Test
	public void aRefusedTokenOpensTheLoginScreenWithoutANetworkToast() throws Exception {
		Activity main = loggedIn();
		String token = ((Globel) main.getApplication()).getUserData().getToken();
		loginElsewhere(main);
		// Toasts shown so far are dropped, so the null check below sees only toasts from the
		// relaunch and its refused token login.
		ShadowToast.reset();
		assertTrue(next(launch()) instanceof LoginActivity);
		assertEquals(token, server.lastRequest(3).get("token"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mainScreenShowsTheFixAndTheCarsNearIt() throws Exception {
		Activity main = loggedIn();
		TextView message = (TextView) main.findViewById(R.id.tvOptMessage);
		assertTrue(waitUntil(() -> "现在位置:蜀山区长江西路".equals(message.getText().toString())));
		MyMapView map = (MyMapView) main.findViewById(R.id.bmapsView);
		GeoPoint fix = new GeoPoint(31830000, 117270000);
		assertEquals(fix, map.getMapCenter());
		// Car markers come after the fix, so their count is polled rather than asserted once.
		assertTrue(waitUntil(() -> cars(map) == 3));

		// Each zoom button click moves the level by exactly one, so zooming in and then out
		// returns to the starting level.
		int zoom = map.getZoomLevel();
		main.findViewById(R.id.zoom_in).performClick();
		assertEquals(zoom + 1, map.getZoomLevel());
		main.findViewById(R.id.zoom_out).performClick();
		assertEquals(zoom, map.getZoomLevel());

		// Moving the center away first makes the self-location click observable: it must bring the
		// map back to the fix.
		map.getController().setCenter(new GeoPoint(31000000, 117000000));
		main.findViewById(R.id.ivSelfLoc).performClick();
		assertTrue(waitUntil(() -> fix.equals(map.getMapCenter())));
	}

	/**
	 * Counts car markers as the size of the first ItemizedOverlay on the map; with no such overlay
	 * yet it gives 0, which keeps waitUntil polling.
	 */
	static int cars(MyMapView map) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof ItemizedOverlay) {
				return ((ItemizedOverlay<?>) overlay).size();
			}
		}
		return 0;
	}

	@Test
	public void theGpsSettingsOpenOnlyWhenGpsIsOff() throws Exception {
		LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is switched off before the main screen is created, so the screen's check at start
		// finds it off.
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Activity main = loggedIn();
		assertTrue(opensGpsSettings(main));
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		((Globel) main.getApplication()).getUserData().setToken(null);
		assertFalse(opensGpsSettings(next(launch())));
	}

	/**
	 * Drains the screen's queue of started activities and returns true at the first
	 * location-settings intent; the intents it reads are consumed, so a later call sees only later
	 * starts.
	 */
	static boolean opensGpsSettings(Activity screen) {
		for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null;) {
			if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void destroyingTheMainScreenEndsItsMonitorThread() throws Exception {
		Activity main = loggedIn();
		Thread monitor = ReflectionHelpers.getField(main, "monitorThread");
		// Runs onDestroy directly; join then waits at most one second for the thread to end before
		// the test asserts that it stopped.
		new Instrumentation().callActivityOnDestroy(main);
		monitor.join(1000);
		assertFalse(monitor.isAlive());
	}

	@Test
	public void backTwiceWithinThreeSecondsExits() throws Exception {
		Activity main = loggedIn();
		// Discards an activity the main screen already started, so the check below reads the
		// intent sent by the exit.
		shadowOf(main).getNextStartedActivity();
		// The first back press only warns with a toast; the second comes right after, inside the
		// three-second window, and must exit by starting the home screen.
		assertFalse(exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, null)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, null)));
		assertEquals(Intent.CATEGORY_HOME, shadowOf(main).getNextStartedActivity().getCategories().iterator().next());
	}
}

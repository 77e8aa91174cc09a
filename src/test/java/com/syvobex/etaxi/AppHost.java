package com.syvobex.etaxi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.util.HttpRequester;
import com.syvobex.etaxi.util.Md5Utils;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the server stand-in once, points the app at it, and drives screens as the host would. */
public abstract class AppHost {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = StandInServer.start();
		}
		Constants.serverUrl = server.baseUrl();
		Constants.serviceUrl = server.serviceUrl();
		LocationClient.setFix(fix(31830000, 117270000));
	}

	/** A fix of the location stand-in, in the city of the seeded cars. */
	public static BDLocation fix(int latE6, int lonE6) {
		BDLocation fix = new BDLocation();
		fix.setLatitude(latE6 / 1E6);
		fix.setLongitude(lonE6 / 1E6);
		fix.setLocType(61);
		fix.setCity("合肥市");
		fix.setCityCode("127");
		fix.setDistrict("蜀山区");
		fix.setStreet("长江西路");
		fix.setAddrStr("合肥市蜀山区长江西路");
		return fix;
	}

	/** Runs the main looper until the condition holds (HTTP replies arrive from a worker thread). */
	public static boolean waitUntil(BooleanSupplier condition) {
		return waitUntil(condition, 10000);
	}

	/** Lets replies and posted work come in for a while. */
	public static void idle(long millis) {
		waitUntil(() -> false, millis);
	}

	public static boolean waitUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** The toast text once one shows. */
	public static String toast() {
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the screen that the given one starts, and brings it up. */
	public static Activity next(Activity from) throws Exception {
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (started[0] == null) {
			throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
		}
		return show(started[0]);
	}

	/** The launcher screen of the manifest. */
	public static Activity launch() throws Exception {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.syvobex.etaxi.p");
		return show(start);
	}

	/** Brings up the screen an intent names, and reports it as the top of the task, as the system does. */
	public static Activity show(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = intent.getComponent();
		ActivityManager system = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(system).setTasks(Collections.singletonList(task));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Delivers the screen's scheduled alarms whose action holds the given name, as the system
	 * would (WorkThead: ALERT1 sends 195, ALERT2 196-198, ALERT4 199).
	 */
	public static void fire(Activity screen, String alert) {
		for (ScheduledAlarm a : shadowOf(screen.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (i.getAction().contains(alert)) {
				for (BroadcastReceiver r : shadowOf(screen.getApplication()).getReceiversForIntent(i)) {
					r.onReceive(screen, i);
				}
			}
		}
	}

	/** Fires the alarm and lets the work it posts run. */
	public static void tick(Activity screen, String alert) {
		fire(screen, alert);
		idle(20);
	}

	/** Types into a text field. */
	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The screen after logging in the seeded passenger. */
	public static Activity loggedIn() throws Exception {
		Activity login = LoginTest.login("13800000001", "123456");
		waitUntil(login::isFinishing);
		return next(login);
	}

	/** The seeded passenger logs in on another device, which ends this session's token. */
	static void loginElsewhere(Activity screen) {
		String token = ((Globel) screen.getApplication()).getUserData().getToken();
		Map<String, String> elsewhere = new HashMap<String, String>();
		elsewhere.put("uname", "13800000001");
		elsewhere.put("pwd", Md5Utils.MD5("123456"));
		new HttpRequester(screen, new Handler(Looper.getMainLooper())).post(2, elsewhere, 26);
		assertTrue(waitUntil(() -> token.equals(server.lastRequest(2).get("t"))));
	}

	/** Whether the action ends the process; the host keeps running, so the end is caught here. */
	@SuppressWarnings("removal")
	public static boolean exits(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			System.setSecurityManager(before);
		}
	}
}

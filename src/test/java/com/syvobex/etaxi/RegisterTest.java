/*
 * Robolectric tests of the Register screen, reached from the login screen by the register or the
 * find-password button. requestCode reads the SMS code from the server object, not from the
 * screen, and checks that no notification shows it. tick fires the next scheduled AlarmManager
 * alarm and runs the main looper, which moves the get-code button's countdown one step. The
 * countdown state lives in the button's text and enabled flag. A successful code login saves the
 * token that a later launch sends by busType 3.
 */
package com.syvobex.etaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.p.passenger.Register;
import com.syvobex.etaxi.util.DaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register: a code by SMS (busType 40), the countdown, login by code (35), the find-password mode. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppHost {

	/** The Register screen opened from the login screen the launcher reaches, by the given button. */
	static Register open(int button) throws Exception {
		// launch reaches the login screen, the button click starts Register, and next returns that
		// screen.
		Activity login = next(launch());
		login.findViewById(button).performClick();
		return (Register) next(login);
	}

	static Button getCode(Register screen) {
		return (Button) screen.findViewById(R.id.register_btn);
	}

	/**
	 * Notification id 0, or null when none was posted.
	 */
	static Notification notice() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(0);
	}

	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Each call is one countdown step, for example from "获取(50)" to "获取(49)".
	 */
	static void tick() {
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Asks for a code for the phone and returns the one sent to it by SMS; the reply brings no code to show. */
	static String requestCode(Register screen, String phone) {
		type(screen, R.id.reg_account, phone);
		getCode(screen).performClick();
		assertTrue(waitUntil(() -> server.captchaFor(phone) != null));
		// Waits up to 1000 for a notification and expects none.
		assertFalse(waitUntil(() -> notice() != null, 1000));
		return server.captchaFor(phone);
	}

	@Test
	public void registerButtonAsksForACodeAndCountsDown() throws Exception {
		Register screen = open(R.id.btn_regist);
		getCode(screen).performClick();
		// An empty phone number gets an alert dialog and no request.
		assertEquals("手机号码不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		requestCode(screen, "13900000002");
		// After the request the countdown starts at 50 with the button disabled.
		assertEquals("获取(50)", getCode(screen).getText().toString());
		assertFalse(getCode(screen).isEnabled());
		// The register button also sends action "login".
		assertEquals("login", server.lastRequest(40).get("action"));
		tick();
		assertEquals("获取(49)", getCode(screen).getText().toString());
	}

	@Test
	public void countdownReEnablesTheButtonAtZero() throws Exception {
		Register screen = open(R.id.btn_regist);
		type(screen, R.id.reg_account, "13900000003");
		getCode(screen).performClick();
		// After 50 ticks the text reads 0 and the button is still disabled; the 51st tick restores
		// the plain text, enables the button and schedules no further alarm.
		for (int i = 0; i < 50; i++) {
			tick();
		}
		assertEquals("获取(0)", getCode(screen).getText().toString());
		assertFalse(getCode(screen).isEnabled());
		tick();
		assertEquals("获取", getCode(screen).getText().toString());
		assertTrue(getCode(screen).isEnabled());
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void unreachableServerResetsTheButtonAndToasts() throws Exception {
		Register screen = open(R.id.btn_regist);
		((Globel) screen.getApplication()).getUserData().setServerAddress("http://127.0.0.1:9/");
		type(screen, R.id.reg_account, "13900000005");
		getCode(screen).performClick();
		assertEquals("获取验证码失败!请稍后重试.", toast());
		assertEquals("获取", getCode(screen).getText().toString());
		assertTrue(getCode(screen).isEnabled());
		assertNull(alarms().peekNextScheduledAlarm());
		type(screen, R.id.reg_captcha, "123456");
		screen.findViewById(R.id.register_btn2).performClick();
		assertTrue(waitUntil(() -> "登陆失败!请检查网络连接是否正常.".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void submitLogsInByCodeAndALaterStartUsesTheToken() throws Exception {
		Register screen = open(R.id.btn_regist);
		View submit = screen.findViewById(R.id.register_btn2);
		submit.performClick();
		// The account is checked before the code.
		assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
		String code = requestCode(screen, "13900000004");
		submit.performClick();
		assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
		// The "x" prefix makes the code wrong; the server's answer is shown, and the screen stays
		// open.
		type(screen, R.id.reg_captcha, "x" + code);
		submit.performClick();
		assertTrue(waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(screen.isFinishing());

		type(screen, R.id.reg_captcha, code);
		submit.performClick();
		assertTrue(waitUntil(screen::isFinishing));
		Globel app = (Globel) screen.getApplication();
		String sid = app.getUserData().getUserSid();
		String token = app.getUserData().getToken();
		// The token is saved under lastToken in the "etaxidriversetting" preferences, and the
		// passenger row keyed by the new sid holds the phone number.
		assertEquals(token, screen.getSharedPreferences("etaxidriversetting", 0).getString("lastToken", null));
		assertTrue(new DaoUtil(screen).getValueBySid(sid, AppConfig.PASSENGER_KEY).contains("13900000004"));
		assertTrue(next(screen) instanceof MainActivity);

		// With the in-memory token cleared, the next launch logs in with the saved one and
		// restores the same sid.
		app.getUserData().setToken(null);
		assertTrue(next(launch()) instanceof MainActivity);
		assertEquals(token, server.lastRequest(3).get("token"));
		assertEquals(sid, app.getUserData().getUserSid());
	}

	@Test
	public void findPasswordModeHidesRowsAndLogsInByCode() throws Exception {
		Register screen = open(R.id.btn_findpwd);
		assertEquals(View.GONE, screen.findViewById(R.id.lay_name).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.lay_email).getVisibility());
		Button submit = (Button) screen.findViewById(R.id.register_btn2);
		assertEquals("确认", submit.getText().toString());
		// 13800000001 belongs to an existing passenger, so the code login gives sid p0001.
		type(screen, R.id.reg_captcha, requestCode(screen, "13800000001"));
		submit.performClick();
		assertTrue(waitUntil(screen::isFinishing));
		assertEquals("p0001", ((Globel) screen.getApplication()).getUserData().getUserSid());
		assertTrue(next(screen) instanceof MainActivity);
	}

	@Test
	public void termsAgreeAndBackTwice() throws Exception {
		Register screen = open(R.id.btn_regist);
		// The terms text opens a dialog with its own view; the checkbox starts checked, so the
		// first click disables submit and the second enables it again.
		screen.findViewById(R.id.sagresstxt).performClick();
		ShadowAlertDialog terms = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(terms.getView());
		CheckBox agree = (CheckBox) screen.findViewById(R.id.sagress);
		View submit = screen.findViewById(R.id.register_btn2);
		agree.performClick();
		assertFalse(submit.isEnabled());
		agree.performClick();
		assertTrue(submit.isEnabled());

		// The first back press only shows the toast; the second exits.
		assertFalse(exits(() -> screen.onKeyDown(KeyEvent.KEYCODE_BACK, null)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(exits(() -> screen.onKeyDown(KeyEvent.KEYCODE_BACK, null)));
	}
}

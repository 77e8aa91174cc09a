/*
 * Drives LoginActivity through its name and password fields and its login button, then checks the
 * outcome. On success the screen finishes, the user sid and token reach the shared AppState and
 * the preferences, passenger and driver rows are stored, and MainActivity is started. On failure a
 * toast gives the reason, taken from the server's reply, a local check or a network error.
 */
package com.syvobex.etaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.syvobex.etaxi.p.LoginActivity;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.util.DaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in by name and password through LoginActivity and LoginManager. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppHost {

	/**
	 * Both fields are filled before the click, so an empty argument exercises the screen's own
	 * check rather than the server's.
	 */
	static LoginActivity login(String name, String password) {
		LoginActivity screen = Robolectric.setupActivity(LoginActivity.class);
		((EditText) screen.findViewById(R.id.editTextName)).setText(name);
		((EditText) screen.findViewById(R.id.editTextPWD)).setText(password);
		screen.findViewById(R.id.btnLogin).performClick();
		return screen;
	}

	@Test
	public void rightPasswordStoresTheUserAndOpensTheMainScreen() {
		LoginActivity screen = login("13800000001", "123456");
		// The screen finishes only once the login reply has been handled, so waiting on
		// isFinishing orders every later check after login.
		assertTrue(waitUntil(screen::isFinishing));
		Globel app = (Globel) screen.getApplication();
		assertEquals("p0001", app.getUserData().getUserSid());
		String token = app.getUserData().getToken();
		assertFalse(token.isEmpty());
		// The token must be kept both in memory and under lastToken in the etaxidriversetting
		// preferences.
		assertEquals(token, screen.getSharedPreferences("etaxidriversetting", 0).getString("lastToken", null));
		DaoUtil store = new DaoUtil(screen);
		// The login also stores the passenger row holding the phone number and a row for driver
		// d0001.
		assertTrue(store.getValueBySid("p0001", AppConfig.PASSENGER_KEY).contains("13800000001"));
		assertTrue(store.getValueBySid("d0001", AppConfig.DRIVER_TABLE).contains("d0001"));
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity screen = login("13800000001", "654321");
		assertEquals("用户名或密码错误", toast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void emptyFieldsAreRefused() {
		login("", "123456");
		assertEquals("账号不能为空!", toast());
		login("13800000001", "");
		assertEquals("密码不能为空!", toast());
	}

	@Test
	public void unreachableServerGivesTheNetworkToast() {
		((Globel) RuntimeEnvironment.getApplication()).getUserData().setServerAddress("http://127.0.0.1:9/");
		login("13800000001", "123456");
		assertEquals("登录失败!请检查网络连接是否正常.", toast());
	}
}

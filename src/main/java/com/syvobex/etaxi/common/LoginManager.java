/*
 * Signs a user in to a server by saved token, by username and hashed password, or by phone number
 * and captcha, and turns each server reply into shared session state. Each login method builds a
 * form map, adds the app version code and either push ids or a device id, and posts it through
 * HttpRequester bound to the activity's handler. The matching CallBack method takes the reply body
 * as a String inside an Object and parses it with ResponseMap. On success it writes fees, user id,
 * token, ads and booked orders into the application's user data, stores user, driver and token
 * records through DaoUtil, clears order caches, and saves the token as "lastToken" in the
 * "etaxidriversetting" preferences.
 */
package com.syvobex.etaxi.common;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.syvobex.etaxi.entity.BaseDriver;
import com.syvobex.etaxi.entity.BasePassenger;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.HttpRequester;
import com.syvobex.etaxi.util.Md5Utils;
import com.syvobex.etaxi.util.ResponseMap;
import com.syvobex.etaxi.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every callback casts the Application to BaseGlobel, so the application passed to the constructor
 * must be a BaseGlobel or a ClassCastException is thrown.
 */
public class LoginManager {
	private Activity activity;
	private Application application;
	private Handler handler;
	/**
	 * Built from the activity in the public constructor; all reads and writes of stored users,
	 * drivers and tokens go through it.
	 */
	DaoUtil daoUtil;

	public LoginManager(Activity activity, Application application, Handler handler) {
		super();
		this.activity = activity;
		this.application = application;
		this.handler = handler;
		this.daoUtil = new DaoUtil(activity);
	}

	/**
	 * Leaves activity, application, handler and daoUtil null, so nearly every method would throw a
	 * NullPointerException on an instance made this way.
	 */
	private LoginManager() {

	}

	public void release() {

	}

	/**
	 * The form carries the token, the user type, the version code, and the channel and push ids
	 * taken from default preferences.
	 */
	public void loginByToken(String token, int userType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userType", String.valueOf(userType));
		// getVersionCode returns 0 when the package lookup fails, so the server then receives "0".
		map.put("code", String.valueOf(getVersionCode()));

		// Both ids fall back to an empty string when the preferences hold no "channel_id" or
		// "user_id".
		map.put("channelID", getChannelId());
		map.put("pushUid", getUserId());
		// reloginByToken posts with these same arguments; only the form differs, sending "devid"
		// in place of "channelID" and "pushUid".
		new HttpRequester(activity, handler).post(3, map, 15, 3);
	}

	/**
	 * Returns false on a failed reply without a toast and without changing any state; returns true
	 * after a complete update.
	 */
	public boolean loginByTokenCallBack(Object obj) {
		ResponseMap map = new ResponseMap((String) obj);
		if (!map.isSuccess())
			return false;

		// A missing or empty "fee" leaves the previous extFee in place, whereas a missing
		// "openFee" is reset to "0" below.
		if (!StringUtils.isNullorEmpty(map.get("fee"))) {
			((BaseGlobel) activity.getApplication()).getUserData().setExtFee(map.get("fee"));
		}

		if (!StringUtils.isNullorEmpty(map.get("openFee"))) {
			((BaseGlobel) activity.getApplication()).getUserData().setOpenFee(map.get("openFee"));
		} else {
			((BaseGlobel) activity.getApplication()).getUserData().setOpenFee("0");
		}

		// The branch follows the user type already held in user data, not anything in the reply:
		// type 1 parses "user" as a BaseDriver, any other value parses it as a BasePassenger.
		if (((BaseGlobel) application).getUserData().getUserType() != 1) {
			BasePassenger passenger = new BasePassenger();
			map.getObject("user", passenger);
			String userid = passenger.getSid();
			((BaseGlobel) application).getUserData().setUserSid(userid);

			// Drivers listed under "ds" are each stored with their own last login date, before the
			// passenger record itself is stored.
			List<BaseDriver> dlist = new ArrayList<BaseDriver>();
			map.getList("ds", dlist, new BaseDriver());
			for (BaseDriver driver : dlist) {
				daoUtil.updateObject(driver.getSid(), Constants.DRIVER_TYPE, driver, driver.getLastLoginDate());
			}

			daoUtil.updateObject(passenger.getSid(), Constants.PASSENGER_TYPE, passenger, passenger.getLastLoginDate());
			((BaseGlobel) application).getUserData().setAdInfo(map.get("ad"));
			// Stores the token with the current date under the passenger token key;
			// checkActivityUser later reads rows under this key back as "VALUE" and "SID".
			daoUtil.update(passenger.getSid(), Constants.PASSENGER_USER_TYPE, passenger.getToken(), new Date());
			((BaseGlobel) application).getUserData().setToken(passenger.getToken());
		} else {
			BaseDriver driver = new BaseDriver();
			map.getObject("user", driver);
			String userid = driver.getSid();
			((BaseGlobel) application).getUserData().setUserSid(userid);
			((BaseGlobel) application).setAdnames(map.get("adis"));
			daoUtil.updateObject(driver.getSid(), Constants.DRIVER_TYPE, driver, driver.getLastLoginDate());
			((BaseGlobel) application).getUserData().setToken(driver.getToken());
			daoUtil.update(driver.getSid(), Constants.DRIVER_USER_TYPE, driver.getToken(), new Date());
		}

		// Orders under "os" become the booked orders, and the edit, wait and active order and
		// driver slots are reset so nothing from an earlier session survives.
		List<Order> olist = new ArrayList<Order>();
		map.getList("os", olist, new Order());
		((BaseGlobel) application).getUserData().setBookOrder(olist);
		((BaseGlobel) application).getUserData().setEditOrder(null);
		((BaseGlobel) application).getUserData().setEditStatus(Constants.OrderState.S1_UNEDIT);
		((BaseGlobel) application).getUserData().setWaitOrder(null);
		((BaseGlobel) application).getUserData().setActivityOrder(null);
		((BaseGlobel) application).getUserData().setActivityDriver(null);

		clearOrderCache();

		// The saved value is the token just placed in user data by whichever branch ran.
		SharedPreferences pr = activity.getSharedPreferences("etaxidriversetting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pr.edit();
		edit.putString("lastToken", ((BaseGlobel) application).getUserData().getToken());
		// commit writes synchronously; its boolean result is not checked.
		edit.commit();
		return true;
	}

	/**
	 * Shows a network error toast and removes "lastToken", so after a failed token login the
	 * preferences hold no token.
	 */
	public void loginByTokenFailedCallBack() {
		Toast.makeText(activity, "登录失败,请检查网络是否正常!", Toast.LENGTH_SHORT).show();
		SharedPreferences pr = activity.getSharedPreferences("etaxidriversetting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pr.edit();
		edit.remove("lastToken");
		edit.commit();
	}

	/**
	 * 用户名登录
	 */
	public void loginByUsername(String userName, String password, String userType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uname", userName);
		// The password is hashed with Md5Utils before sending; the plain password never enters the
		// form map.
		map.put("pwd", Md5Utils.MD5(password));
		map.put("userType", userType);
		map.put("code", String.valueOf(getVersionCode()));
		// osType "0" is sent on username and captcha logins but not on token logins.
		map.put("osType", "0");

		map.put("channelID", getChannelId());
		map.put("pushUid", getUserId());
		new HttpRequester(activity, handler).post(2, map, 26, 5);
	}

	public boolean loginByUsernameCallBack(Object obj) {
		ResponseMap map = new ResponseMap((String) obj);
		// On failure the server's message is shown when it is non-empty, otherwise a fixed text,
		// and false is returned with no state changed.
		if (!map.isSuccess()) {
			if (!StringUtils.isNullorEmpty(map.getMessage()))
				Toast.makeText(activity, map.getMessage(), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(activity, "登陆失败!请输入正确的账号和密码.", Toast.LENGTH_SHORT).show();

			return false;
		}

		if (!StringUtils.isNullorEmpty(map.get("fee"))) {
			((BaseGlobel) activity.getApplication()).getUserData().setExtFee(map.get("fee"));
		}

		if (!StringUtils.isNullorEmpty(map.get("openFee"))) {
			((BaseGlobel) activity.getApplication()).getUserData().setOpenFee(map.get("openFee"));
		} else {
			((BaseGlobel) activity.getApplication()).getUserData().setOpenFee("0");
		}

		// The token is captured from the parsed user inside the branch and set again after the
		// order reset further down, so user data ends with that same value.
		String token;
		if (((BaseGlobel) application).getUserData().getUserType() != 1) {
			BasePassenger passenger = new BasePassenger();
			map.getObject("user", passenger);

			String userid = passenger.getSid();
			((BaseGlobel) application).getUserData().setUserSid(userid);
			token = passenger.getToken();
			List<BaseDriver> dlist = new ArrayList<BaseDriver>();
			map.getList("ds", dlist, new BaseDriver());
			for (BaseDriver driver : dlist) {
				daoUtil.updateObject(driver.getSid(), Constants.DRIVER_TYPE, driver, driver.getLastLoginDate());
			}
			daoUtil.updateObject(passenger.getSid(), Constants.PASSENGER_TYPE, passenger, passenger.getLastLoginDate());
			daoUtil.update(passenger.getSid(), Constants.PASSENGER_USER_TYPE, passenger.getToken(), new Date());
			((BaseGlobel) application).getUserData().setAdInfo(map.get("ad"));
			((BaseGlobel) application).getUserData().setToken(passenger.getToken());
		} else {
			BaseDriver driver = new BaseDriver();
			map.getObject("user", driver);

			String userid = driver.getSid();
			((BaseGlobel) application).getUserData().setUserSid(userid);
			token = driver.getToken();
			((BaseGlobel) application).setAdnames(map.get("adis"));
			daoUtil.updateObject(driver.getSid(), Constants.DRIVER_TYPE, driver, driver.getLastLoginDate());
			daoUtil.update(driver.getSid(), Constants.DRIVER_USER_TYPE, driver.getToken(), new Date());

			((BaseGlobel) application).getUserData().setToken(driver.getToken());
		}

		List<Order> olist = new ArrayList<Order>();
		map.getList("os", olist, new Order());
		((BaseGlobel) application).getUserData().setBookOrder(olist);
		((BaseGlobel) application).getUserData().setEditOrder(null);
		((BaseGlobel) application).getUserData().setEditStatus(Constants.OrderState.S1_UNEDIT);
		((BaseGlobel) application).getUserData().setWaitOrder(null);
		((BaseGlobel) application).getUserData().setActivityOrder(null);
		((BaseGlobel) application).getUserData().setActivityDriver(null);
		((BaseGlobel) application).getUserData().setToken(token);

		clearOrderCache();

		SharedPreferences pr = activity.getSharedPreferences("etaxidriversetting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pr.edit();
		edit.putString("lastToken", ((BaseGlobel) application).getUserData().getToken());
		edit.commit();
		return true;
	}

	/**
	 * Deletes the stored token row for the current user sid; type 1 uses the driver token key and
	 * any other type the passenger key.
	 */
	public void removeActivityUser() {
		int type = ((BaseGlobel) application).getUserData().getUserType();
		String sid = ((BaseGlobel) application).getUserData().getUserSid();
		if (type == 1)
			daoUtil.delete(sid, Constants.DRIVER_USER_TYPE);
		else
			daoUtil.delete(sid, Constants.PASSENGER_USER_TYPE);
	}

	/**
	 * Behaves exactly like loginByTokenFailedCallBack: a toast and removal of "lastToken".
	 */
	public void loginByUsernameFailedCallBack() {
		Toast.makeText(activity, "登录失败,请检查网络是否正常!", Toast.LENGTH_SHORT).show();
		SharedPreferences pr = activity.getSharedPreferences("etaxidriversetting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pr.edit();
		edit.remove("lastToken");
		edit.commit();
	}

	/**
	 * 登录
	 */
	public void loginByCaptcha(String phoneNum, String verifycode, int utype) {
		Map<String, String> map = new HashMap<String, String>();
		// The phone number is sent under "username" and the captcha as typed, without hashing,
		// unlike the password in loginByUsername.
		map.put("username", phoneNum);
		map.put("captcha", verifycode);
		map.put("userType", String.valueOf(utype));

		map.put("code", String.valueOf(getVersionCode()));
		map.put("osType", "0");

		map.put("channelID", getChannelId());
		map.put("pushUid", getUserId());
		new HttpRequester(activity, handler).post(35, map, 36, 5);
	}

	/**
	 * Same flow as loginByUsernameCallBack; only the fallback toast text on failure differs.
	 */
	public boolean loginByCaptchaCallBack(Object obj) {
		ResponseMap map = new ResponseMap((String) obj);
		if (!map.isSuccess()) {
			if (!StringUtils.isNullorEmpty(map.getMessage()))
				Toast.makeText(activity, map.getMessage(), Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(activity, "登陆失败!请输入正确的账号和验证码.", Toast.LENGTH_SHORT).show();

			return false;
		}

		if (!StringUtils.isNullorEmpty(map.get("fee"))) {
			((BaseGlobel) activity.getApplication()).getUserData().setExtFee(map.get("fee"));
		}
		if (!StringUtils.isNullorEmpty(map.get("openFee"))) {
			((BaseGlobel) activity.getApplication()).getUserData().setOpenFee(map.get("openFee"));
		} else {
			((BaseGlobel) activity.getApplication()).getUserData().setOpenFee("0");
		}

		String token;
		if (((BaseGlobel) application).getUserData().getUserType() != 1) {
			BasePassenger passenger = new BasePassenger();
			map.getObject("user", passenger);

			String userid = passenger.getSid();
			token = passenger.getToken();
			((BaseGlobel) application).getUserData().setUserSid(userid);

			List<BaseDriver> dlist = new ArrayList<BaseDriver>();
			map.getList("ds", dlist, new BaseDriver());
			for (BaseDriver driver : dlist) {
				daoUtil.updateObject(driver.getSid(), Constants.DRIVER_TYPE, driver, driver.getLastLoginDate());
			}
			daoUtil.updateObject(passenger.getSid(), Constants.PASSENGER_TYPE, passenger, passenger.getLastLoginDate());
			daoUtil.update(passenger.getSid(), Constants.PASSENGER_USER_TYPE, passenger.getToken(), new Date());
			((BaseGlobel) application).getUserData().setAdInfo(map.get("ad"));
			((BaseGlobel) application).getUserData().setToken(passenger.getToken());
		} else {
			BaseDriver driver = new BaseDriver();
			map.getObject("user", driver);

			String userid = driver.getSid();
			token = driver.getToken();
			((BaseGlobel) application).getUserData().setUserSid(userid);
			((BaseGlobel) application).setAdnames(map.get("adis"));
			daoUtil.updateObject(driver.getSid(), Constants.DRIVER_TYPE, driver, driver.getLastLoginDate());
			daoUtil.update(driver.getSid(), Constants.DRIVER_USER_TYPE, driver.getToken(), new Date());
			((BaseGlobel) application).getUserData().setToken(driver.getToken());
		}

		List<Order> olist = new ArrayList<Order>();
		map.getList("os", olist, new Order());
		((BaseGlobel) application).getUserData().setBookOrder(olist);
		((BaseGlobel) application).getUserData().setEditOrder(null);
		((BaseGlobel) application).getUserData().setEditStatus(Constants.OrderState.S1_UNEDIT);
		((BaseGlobel) application).getUserData().setWaitOrder(null);
		((BaseGlobel) application).getUserData().setActivityOrder(null);
		((BaseGlobel) application).getUserData().setActivityDriver(null);
		((BaseGlobel) application).getUserData().setToken(token);

		clearOrderCache();
		SharedPreferences pr = activity.getSharedPreferences("etaxidriversetting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pr.edit();
		edit.putString("lastToken", ((BaseGlobel) application).getUserData().getToken());
		edit.commit();
		return true;
	}

	/**
	 * Used to refresh data with a stored token; the device id is empty when the telephony lookup
	 * throws.
	 */
	public void reloginByToken(String token, int userType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userType", String.valueOf(userType));
		map.put("code", String.valueOf(getVersionCode()));

		map.put("devid", getDeviceId());
		new HttpRequester(activity, handler).post(3, map, 15, 3);
	}

	/**
	 * Returns nothing; a failed reply only shows the refresh-failed toast and, unlike the login
	 * callbacks, keeps "lastToken".
	 */
	public void reByTokenCallBack(Object obj) {
		ResponseMap map = new ResponseMap((String) obj);
		if (!map.isSuccess()) {
			reloginByTokenFailedCallBack();
			return;
		}

		if (!StringUtils.isNullorEmpty(map.get("fee"))) {
			((BaseGlobel) activity.getApplication()).getUserData().setExtFee(map.get("fee"));
		}

		if (!StringUtils.isNullorEmpty(map.get("openFee"))) {
			((BaseGlobel) activity.getApplication()).getUserData().setOpenFee(map.get("openFee"));
		} else {
			((BaseGlobel) activity.getApplication()).getUserData().setOpenFee("0");
		}

		if (((BaseGlobel) application).getUserData().getUserType() != 1) {
			BasePassenger passenger = new BasePassenger();
			map.getObject("user", passenger);
			String userid = passenger.getSid();
			((BaseGlobel) application).getUserData().setUserSid(userid);

			List<BaseDriver> dlist = new ArrayList<BaseDriver>();
			map.getList("ds", dlist, new BaseDriver());
			for (BaseDriver driver : dlist) {
				daoUtil.updateObject(driver.getSid(), Constants.DRIVER_TYPE, driver, driver.getLastLoginDate());
			}

			daoUtil.updateObject(passenger.getSid(), Constants.PASSENGER_TYPE, passenger, passenger.getLastLoginDate());
			daoUtil.update(passenger.getSid(), Constants.PASSENGER_USER_TYPE, passenger.getToken(), new Date());
			((BaseGlobel) application).getUserData().setToken(passenger.getToken());
			((BaseGlobel) application).getUserData().setAdInfo(map.get("ad"));
		} else {
			// The driver branch here does not set adnames from "adis", unlike the two other
			// success callbacks.
			BaseDriver driver = new BaseDriver();
			map.getObject("user", driver);
			String userid = driver.getSid();
			((BaseGlobel) application).getUserData().setUserSid(userid);
			daoUtil.updateObject(driver.getSid(), Constants.DRIVER_TYPE, driver, driver.getLastLoginDate());
			((BaseGlobel) application).getUserData().setToken(driver.getToken());
			daoUtil.update(driver.getSid(), Constants.DRIVER_USER_TYPE, driver.getToken(), new Date());
		}

		List<Order> olist = new ArrayList<Order>();
		map.getList("os", olist, new Order());
		((BaseGlobel) application).getUserData().setBookOrder(olist);
		((BaseGlobel) application).getUserData().setEditOrder(null);
		((BaseGlobel) application).getUserData().setEditStatus(Constants.OrderState.S1_UNEDIT);
		((BaseGlobel) application).getUserData().setWaitOrder(null);
		((BaseGlobel) application).getUserData().setActivityOrder(null);
		((BaseGlobel) application).getUserData().setActivityDriver(null);

		clearOrderCache();
		SharedPreferences pr = activity.getSharedPreferences("etaxidriversetting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pr.edit();
		edit.putString("lastToken", ((BaseGlobel) application).getUserData().getToken());
		edit.commit();
	}

	/**
	 * Only shows a toast; preferences and stored records are left untouched.
	 */
	public void reloginByTokenFailedCallBack() {
		Toast.makeText(activity, "请重新登录,刷新数据失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Restores token and user sid from the local store; type 0 reads the passenger token key and
	 * any other value the driver key, so both 1 and 2 read driver rows.
	 */
	public boolean checkActivityUser(int type) {

		List<Map<String, String>> list = daoUtil.query(
				type == 0 ? Constants.PASSENGER_USER_TYPE : Constants.DRIVER_USER_TYPE, 1, 0);
		// No stored row means no remembered user, and user data is left unchanged.
		if (list.size() <= 0)
			return false;

		// Only the first row returned is used; the user type in user data is not set here.
		String token = list.get(0).get("VALUE");
		String userSid = list.get(0).get("SID");
		((BaseGlobel) application).getUserData().setToken(token);
		((BaseGlobel) application).getUserData().setUserSid(userSid);
		return true;
	}

	/**
	 * Reads this app's own versionCode; a NameNotFoundException is printed and 0 is returned.
	 */
	public int getVersionCode() {
		PackageManager manager = activity.getPackageManager();
		int code = 0;
		try {
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Any exception from the telephony lookup, for instance a SecurityException when the phone
	 * permission is missing, is swallowed and the empty default is returned.
	 */
	private String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
		String devid = "";
		try {
			devid = tm.getDeviceId();
		} catch (Exception ex) {

		}
		return devid;
	}

	/**
	 * Both id getters read the default shared preferences, not the "etaxidriversetting" file used
	 * for "lastToken".
	 */
	private String getChannelId() {
		SharedPreferences pr = PreferenceManager.getDefaultSharedPreferences(activity);
		return pr.getString("channel_id", "");
	}

	private String getUserId() {
		SharedPreferences pr = PreferenceManager.getDefaultSharedPreferences(activity);
		return pr.getString("user_id", "");
	}

	/**
	 * Builds one comma-separated line of build and telephony fields, replacing commas inside each
	 * text value with "$$" so the column count stays fixed; a model "X,1" becomes "X$$1". A
	 * literal "1" is the fourth field, and the line ends with a trailing comma.
	 */
	private String getDeviceInfo() {
		String devinfo = Build.PRODUCT.replace(",", "$$") + "," + Build.CPU_ABI.replace(",", "$$") + ","
				+ Build.TAGS.replace(",", "$$") + "," + "1," + Build.MODEL.replace(",", "$$") + ","
				+ Build.VERSION.SDK.replace(",", "$$") + "," + Build.VERSION.RELEASE.replace(",", "$$") + ","
				+ Build.DEVICE.replace(",", "$$") + "," + Build.DISPLAY.replace(",", "$$") + ","
				+ Build.BRAND.replace(",", "$$") + "," + Build.BOARD.replace(",", "$$") + ","
				+ Build.FINGERPRINT.replace(",", "$$") + "," + Build.ID.replace(",", "$$") + ","
				+ Build.MANUFACTURER.replace(",", "$$") + "," + Build.USER.replace(",", "$$") + ",";

		// Each string result is used directly with replace, so these lines require every telephony
		// getter to return a non-null value.
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
		devinfo += tm.getDeviceId().replace(",", "$$") + ",";
		devinfo += tm.getDeviceSoftwareVersion().replace(",", "$$") + ",";
		devinfo += tm.getLine1Number().replace(",", "$$") + ",";
		devinfo += tm.getNetworkCountryIso().replace(",", "$$") + ",";
		devinfo += tm.getNetworkOperator().replace(",", "$$") + ",";
		devinfo += tm.getNetworkOperatorName().replace(",", "$$") + ",";
		// Network type, phone type and SIM state are ints and are appended as numbers without
		// comma replacement.
		devinfo += tm.getNetworkType() + ",";
		devinfo += tm.getPhoneType() + ",";
		devinfo += tm.getSimCountryIso().replace(",", "$$") + ",";
		devinfo += tm.getSimOperator().replace(",", "$$") + ",";
		devinfo += tm.getSimOperatorName().replace(",", "$$") + ",";
		devinfo += tm.getSimSerialNumber().replace(",", "$$") + ",";
		devinfo += tm.getSimState() + ",";
		devinfo += tm.getSubscriberId().replace(",", "$$") + ",";
		devinfo += tm.getVoiceMailNumber().replace(",", "$$") + ",";

		return devinfo;
	}

	/**
	 * Nulls the order cache in user data and the order sid, order list and passenger list on the
	 * application; each success callback calls it after resetting the order slots.
	 */
	private void clearOrderCache() {
		((BaseGlobel) application).getUserData().setOrderCache(null);
		((BaseGlobel) application).setOrderSid(null);
		((BaseGlobel) application).setOrderList(null);
		((BaseGlobel) application).setPassengerList(null);
	}

}

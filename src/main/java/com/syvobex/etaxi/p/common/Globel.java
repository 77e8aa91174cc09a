package com.syvobex.etaxi.p.common;

import android.app.Activity;

import com.syvobex.etaxi.common.BaseGlobel;
import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.util.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘客端 Application: user type and server address are set at start.
 */
public class Globel extends BaseGlobel {

	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		userData.setUserType(AppConfig.userType);
		userData.setServerAddress(Constants.serverUrl);
		super.onCreate();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 退出: finishes every added activity and ends the process.
	 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
		System.exit(0);
	}

	/**
	 * 上传GPS位置
	 */
	@Override
	public void sendGPS(String serverUrl, String token, int latitude, int longitude, int retryCount) {
		new HttpRequester().postSendPPS(serverUrl, token, latitude, longitude, retryCount);
	}
}

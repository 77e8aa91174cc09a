/*
 * Launch screen that checks for a newer version and then logs in. UpdateManager and LoginManager
 * both report back through the one handler, which branches on the message code. A failed version
 * check or the up-to-date code calls login(). A token login reply or failure then opens the main
 * screen or the login screen. login() tries the stored token only when a saved user of this user
 * type exists.
 */
package com.syvobex.etaxi.p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.syvobex.etaxi.common.LoginManager;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.util.UpdateManager;

/**
 * 启动页面: 检查版本, 有登录记录时用token登录, 否则打开登录页面
 */
public class SplashActivity extends Activity {
	UpdateManager versionChecker;
	LoginManager loginManager;

	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 7:// 版本信息
				versionChecker.checkLatestVersionCallback(msg.obj);
				break;
			case 13:// 检查版本失败
				Toast.makeText(SplashActivity.this, "检查最新版本信息失败!", Toast.LENGTH_SHORT).show();
				login();
				break;
			case 1001:// 已是最新版本
				login();
				break;
			case 3:// token登录结果
				if (loginManager.loginByTokenCallBack(msg.obj)) {
					open(MainActivity.class);
				} else {
					open(LoginActivity.class);
				}
				break;
			case 15:// token登录失败
				loginManager.loginByTokenFailedCallBack();
				open(LoginActivity.class);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		// Built before the version check starts, because the paths that follow it reach login(),
		// which uses this manager.
		loginManager = new LoginManager(this, (Globel) getApplication(), handler);
		versionChecker = new UpdateManager(this, handler, AppConfig.userType);
		versionChecker.checkLatestVersion();
	}

	private void login() {
		Globel globel = (Globel) getApplication();
		if (loginManager.checkActivityUser(AppConfig.userType)) {
			loginManager.loginByToken(globel.getUserData().getToken(), AppConfig.userType);
		} else {
			open(LoginActivity.class);
		}
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
		// Finishing keeps this screen off the back stack, so Back from the next screen does not
		// return here.
		finish();
	}
}

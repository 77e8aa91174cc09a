/*
 * Shows the push layout and keeps the access_token extra from the intent that started it.
 */
package com.syvobex.etaxi.p.push;

import android.app.Activity;
import android.os.Bundle;

import com.syvobex.etaxi.p.R;

/**
 * 网页登录完成后接收CustomActivity传来的access_token
 */
public class PushDemoActivity extends Activity {
	String accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushmain);
		// Null when the intent carries no such extra.
		accessToken = getIntent().getStringExtra("access_token");
	}
}

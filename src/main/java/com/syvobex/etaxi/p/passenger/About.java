/*
 * About screen with the custom title bar. The home button closes it, the more button is hidden,
 * and the installed version name is shown after the version label.
 */
package com.syvobex.etaxi.p.passenger;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syvobex.etaxi.p.R;

/**
 * 关于我们: 应用名称、版本和版权信息
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; setFeatureInt, called after it, then fills the title
		// with custom_titlebar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ab);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		Button btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE keeps the button's space in the layout.
		findViewById(R.id.btnMores).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.appTitleName)).setText("关于我们");
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.versionNumber)).setText(getString(R.string.version) + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the version text keeps its layout value.
			e.printStackTrace();
		}
	}
}

package com.syvobex.etaxi.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syvobex.etaxi.common.BaseGlobel;

import java.io.File;

/**
 * Opened from the update notification when the download is done: installs the downloaded APK
 * the way UpdateManager.installApk does.
 */
public class Install extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File apkfile = new File(((BaseGlobel) getApplication()).getUserData().getAppFilePath());
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		i.setDataAndType(Uri.fromFile(apkfile), type);
		startActivity(i);
		finish();
	}
}

// Stand-in for Baidu share's entry point: keeps the app key and the platform ids; sharing goes through Android's chooser.
package com.baidu.sharesdk;

import android.content.Context;

import com.baidu.sharesdk.ui.BaiduSocialShareUserInterface;

public class BaiduSocialShare {
	private static BaiduSocialShare instance;

	private final String clientKey;
	private String weixinAppId;
	private String qqAppId;
	private String weiboAppKey;

	private BaiduSocialShare(String clientKey) {
		this.clientKey = clientKey;
	}

	public static synchronized BaiduSocialShare getInstance(Context context, String clientKey) {
		if (instance == null || !clientKey.equals(instance.clientKey))
			instance = new BaiduSocialShare(clientKey);
		return instance;
	}

	public void supportWeixin(String appId) {
		weixinAppId = appId;
	}

	public void supportQQSso(String appId) {
		qqAppId = appId;
	}

	public void supportWeiBoSso(String appKey) {
		weiboAppKey = appKey;
	}

	public BaiduSocialShareUserInterface getSocialShareUserInterfaceInstance() {
		return new BaiduSocialShareUserInterface();
	}
}

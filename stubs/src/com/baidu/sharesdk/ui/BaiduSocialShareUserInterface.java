// Stand-in for Baidu share's menu: hands the content to Android's ACTION_SEND chooser.
package com.baidu.sharesdk.ui;

import android.app.Activity;
import android.content.Intent;

import com.baidu.sharesdk.ShareContent;
import com.baidu.sharesdk.ShareListener;

public class BaiduSocialShareUserInterface {

	/** theme and listener are not used: the chooser reports nothing back. */
	public void showShareMenu(Activity activity, ShareContent content, String theme, ShareListener listener) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, content.getUrl() == null ? content.getContent() : content.getContent() + " " + content.getUrl());
		activity.startActivity(Intent.createChooser(send, content.getTitle()));
	}
}

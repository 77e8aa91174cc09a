// Stand-in for Baidu push's PushManager: keeps the tags set; no push server.
package com.baidu.android.pushservice;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class PushManager {
	private static final List<String> tags = new ArrayList<String>();

	public static synchronized void setTags(Context context, List<String> newTags) {
		for (String t : newTags)
			if (!tags.contains(t))
				tags.add(t);
	}

	public static synchronized List<String> getTags() {
		return new ArrayList<String>(tags);
	}
}

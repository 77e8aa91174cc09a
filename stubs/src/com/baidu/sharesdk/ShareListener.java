// Stand-in for Baidu share's listener; the stand-in's chooser never calls it back.
package com.baidu.sharesdk;

import android.os.Bundle;

public interface ShareListener {
	void onAuthComplete(Bundle bundle);

	void onApiComplete(String content);

	void onError(BaiduShareException exception);
}

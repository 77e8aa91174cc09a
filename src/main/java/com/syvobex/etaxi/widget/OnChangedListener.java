/*
 * A callback fired with the slider view and its newly chosen index.
 */
package com.syvobex.etaxi.widget;

import android.view.View;

public interface OnChangedListener {
	void onChanged(View v,int newIndex);
}

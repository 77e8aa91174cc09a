/*
 * Robolectric tests on a bare Activity: CustomAlertDialog's builder must hand the shown
 * AlertDialog to a button listener, and the slider widgets must snap a released drag to a stop
 * index and accept setCurrentIndex before any listener is set.
 */
package com.syvobex.etaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;

import com.syvobex.etaxi.common.CustomAlertDialog;
import com.syvobex.etaxi.widget.MultiSlidButton;
import com.syvobex.etaxi.widget.SlidButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update dialog's builder and the order screens' sliders. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

	@Test
	public void aButtonListenerHearsTheShownDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogInterface[] heard = new DialogInterface[1];
		AlertDialog dialog = new CustomAlertDialog.AlertBuilder(activity).setTitle("提示")
				.setPositiveButton("以后再说", (d, which) -> heard[0] = d).show();
		dialog.findViewById(R.id.button2).performClick();
		// Idling the main looper lets any posted listener call run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(dialog, heard[0]);
	}

	@Test
	public void slidersSnapToTheNearestStopAndTakeAnIndexBeforeAListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MultiSlidButton addPrice = new MultiSlidButton(activity);
		int width = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.seek_bar_trace).getWidth();
		addPrice.onTouch(addPrice, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
		// Released at 88% of the track bitmap's width, the thumb must snap to stop index 4.
		addPrice.onTouch(addPrice, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width * 0.88f, 5, 0));
		assertEquals(4, addPrice.getCurrentIndex());

		// No listener is set before these calls, so the test passes only if they do not throw.
		addPrice.setCurrentIndex(2);
		new SlidButton(activity).setCurrentIndex(1);
	}
}

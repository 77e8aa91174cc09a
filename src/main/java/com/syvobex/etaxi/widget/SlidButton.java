/*
 * Draws a two-state switch: an off or on background bitmap with a thumb bitmap over it, and the
 * view handles its own touches. Touch events update dragging and currentX and then call
 * invalidate. onDraw picks the background by which half currentX lies in, and while dragging it
 * centres the thumb on the finger. On release the x position sets currentIndex to 0 for the left
 * half or 1 for the right half, and the listener is told only on a change.
 */
package com.syvobex.etaxi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.syvobex.etaxi.R;

public class SlidButton extends View implements View.OnTouchListener {

	private Rect onRect, offRect;
	private Bitmap onBitmap, offBitmap, thumbBitmap;
	private int currentIndex = 0;// 滑块在的状态
	private boolean dragging = false; // 滑块是否被拖动
	private boolean hasListener = false;
	private float currentX, downX;
	private OnChangedListener listener;

	public SlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	public SlidButton(Context context) {
		super(context);
		initBitmaps();
	}

	private void initBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sild_bg_on);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sild_bg_off);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.sild_bg_btn);
		// These are the resting thumb spots: off at the left edge, and on flush with the off
		// background's right edge. For example, a 100-wide background and a 40-wide thumb give an
		// onRect.left of 60.
		offRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
		onRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
				offBitmap.getWidth(), thumbBitmap.getHeight());
		this.setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float newX = 0;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// currentX keeps the last finger x after release (0 before any touch). When not dragging,
		// the branch below paints over this background according to currentIndex.
		if (currentX < onBitmap.getWidth() / 2) {
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);
		}
		if (dragging) {
			if (currentX >= onBitmap.getWidth()) {
				newX = onBitmap.getWidth() - thumbBitmap.getWidth()/2;
			} else {
				newX = currentX - thumbBitmap.getWidth()/2;
			}
		} else {
			if (currentIndex == 1) {
				newX = onRect.left;
				canvas.drawBitmap(onBitmap, matrix, paint);
			} else {
				newX = offRect.left;
				canvas.drawBitmap(offBitmap, matrix, paint);
			}
		}
		// Clamps the thumb to the range from 0 to the on width minus the thumb width, which is 0
		// to 60 in the example above.
		if (newX < 0) {
			newX = 0;
		} else if (newX > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			newX = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		canvas.drawBitmap(thumbBitmap, newX, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 滑块的拖动区域可填充整个控件
			if (event.getX() > onBitmap.getWidth()
					|| event.getY() > onBitmap.getHeight()) {
				// A press outside the background's right or bottom edge is not consumed, and
				// dragging stays off.
				return false;
			}
			dragging = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;
			int previousIndex = currentIndex;
			// Integer half width: for a width of 100, an x of 50 or more gives 1, and anything
			// less gives 0.
			if (event.getX()>=onBitmap.getWidth()/2) {
				currentIndex = 1;
			}else{
				currentIndex = 0;
			}
			
			if (hasListener && previousIndex != currentIndex) {
				listener.onChanged(this, currentIndex);
			}
			break;
		default:
		}
		// Redraws after every handled event and consumes the touch by returning true.
		invalidate();
		return true;
	}
	
	public void setOnChangedListener(OnChangedListener l){
		this.hasListener = true;
		this.listener = l;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * As in the five-position slider, the index is stored only once a listener exists, and the
	 * listener is notified even when the value is unchanged.
	 */
	public void setCurrentIndex(int currentIndex) {
		if (hasListener) {
			if (currentIndex != this.currentIndex) {
				this.currentIndex = currentIndex;
			}
			listener.onChanged(this, currentIndex);
		}
		invalidate();
	}

}

/*
 * Draws a five-position slider: a track bitmap with a thumb bitmap over it, and the view handles
 * its own touches. Touch events set dragging and currentX and then call invalidate, so onDraw
 * repaints. While dragging, the thumb follows the finger; otherwise it rests at a fixed spot for
 * currentIndex. On release the x position snaps to an index from 0 to 4, and the listener is told
 * only when the index changed.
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

public class MultiSlidButton extends View implements View.OnTouchListener {
	
	private Rect pointRect;
	private Bitmap traceBitmap,pointBitmap;
	private int currentIndex = 0;//滑块在的状态
	private boolean dragging = false;  //滑块是否被拖动
	private boolean hasListener = false;
	/**
	 * currentX is the latest finger x and is read by onDraw only while dragging is true.
	 */
	private float  currentX, downX;
	private OnChangedListener listener;
	
	
	public MultiSlidButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	public MultiSlidButton(Context context) {
		super(context);
		initBitmaps();
	}
	
	private void initBitmaps() {
		traceBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.seek_bar_trace);
		pointBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.seek_bar_point);
		pointRect = new Rect(0, 0, pointBitmap.getWidth(), pointBitmap.getHeight());
		this.setOnTouchListener(this);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float newX = 0;
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		canvas.drawBitmap(traceBitmap, matrix, paint);
		// The thumb is centred on the finger, and a finger past the track end pins that centre to
		// the track end.
		if (dragging) {
			if (currentX >= traceBitmap.getWidth()){
				newX = traceBitmap.getWidth() - (pointBitmap.getWidth() / 2);
			}else{
				newX = currentX - (pointBitmap.getWidth()/2);	
			}
		}else{
			// pointRect.left is always 0, and int division applies. For a 400-wide track and
			// 40-wide thumb, index 1 gives 100-10=90, 2 gives 180, 3 gives 300-30=270, and 4 gives
			// 380, which the clamp lowers to 360.
			if (currentIndex == 0) {
				newX = pointRect.left;
			}else if (currentIndex == 4) {
				newX = pointRect.left + traceBitmap.getWidth()- (pointBitmap.getWidth()/2);
			} else if (currentIndex == 2) {
				newX = pointRect.left + traceBitmap.getWidth() / 2 - pointBitmap.getWidth()/2;
			}else if(currentIndex == 1){
				newX = pointRect.left + traceBitmap.getWidth() / 4 - pointBitmap.getWidth()/4;
			}else if(currentIndex == 3){
				newX = pointRect.left + traceBitmap.getWidth() * 3/4 - pointBitmap.getWidth()* 3/4;
			}else{
				newX = pointRect.left;
			}
		}
		
		// Keeps the whole thumb on the track, between 0 and the track width minus the thumb width.
		if (newX<0) {
			newX = 0;
		} else if (newX >traceBitmap.getWidth() - pointBitmap.getWidth()) {
			newX = traceBitmap.getWidth() - pointBitmap.getWidth();
		}
		
		canvas.drawBitmap(pointBitmap, newX, 0, paint);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 滑块的拖动区域可填充整个控件
			if (event.getX() > traceBitmap.getWidth()
					|| event.getY() > traceBitmap.getHeight()) {
				// A press right of or below the track is not consumed and leaves dragging off.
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
			// The snapped index comes from the release event's own x, not from currentX.
			int previousIndex = currentIndex;
			// The thresholds use int division before comparing. For width 400: x ≥ 350 gives 4,
			// 250..349 gives 3, 150..249 gives 2, 50..149 gives 1, and anything else gives 0.
			if (event.getX()>=traceBitmap.getWidth()*7/8) {
				currentIndex = 4;
			}else if (event.getX()>=traceBitmap.getWidth()*5/8 && event.getX()<traceBitmap.getWidth()*7/8) {
				currentIndex = 3;
			}else if(event.getX()>=traceBitmap.getWidth()*3/8 && event.getX()<traceBitmap.getWidth()*5/8){
				currentIndex = 2;
			}else if(event.getX()>=traceBitmap.getWidth()*1/8 && event.getX()<traceBitmap.getWidth()*3/8){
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
		// Every handled event redraws, and returning true consumes the touch.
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

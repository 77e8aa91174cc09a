package com.syvobex.etaxi.widget.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvobex.etaxi.R;

/**
 * Vertical wheel picker: shows the items around the current one, the current one in the middle
 * over the wheel_val band with the label beside it. A vertical drag moves the current item one
 * step per item height; on a cyclic wheel the first item follows the last.
 */
public class WheelView extends View {

	/** Text size in pixels for each level of DensityUtil.getLevelDPI (0 to 4). */
	private static final int[] TEXT_SIZES = { 14, 18, 27, 36, 54 };
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;
	private int textSize;
	private int itemHeight;
	private float itemsWidth;
	private Paint itemPaint, valuePaint;
	private Drawable backgroundDrawable, valueDrawable;
	private boolean scrolling = false;
	private float lastY;
	/** Part of an item height dragged but not yet turned into a step. */
	private float offset = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setFakeBoldText(true);
		backgroundDrawable = getContext().getDrawable(R.drawable.wheel_bg);
		valueDrawable = getContext().getDrawable(R.drawable.wheel_val);
		setLevelDPI(1);
	}

	/** Sets the text size and item height for a density level from DensityUtil.getLevelDPI. */
	public void setLevelDPI(int level) {
		textSize = TEXT_SIZES[Math.max(0, Math.min(level, TEXT_SIZES.length - 1))];
		itemHeight = textSize * 2;
		itemPaint.setTextSize(textSize);
		valuePaint.setTextSize(textSize);
		measureItems();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** A current item past the new adapter's end moves to its last item, without notice. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= getItemsCount()) {
			currentItem = Math.max(0, getItemsCount() - 1);
		}
		offset = 0;
		measureItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the items wraps on a cyclic wheel and is ignored otherwise. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		measureItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Widest item text, kept for measuring and for placing the label. */
	private void measureItems() {
		itemsWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			itemsWidth = Math.max(itemsWidth, valuePaint.measureText(adapter.getItem(i)));
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) Math.ceil(itemsWidth) + textSize * 2;
		if (label != null) {
			width += (int) Math.ceil(valuePaint.measureText(label)) + textSize / 2;
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float centerY = getHeight() / 2f;
		backgroundDrawable.setBounds(0, 0, width, getHeight());
		backgroundDrawable.draw(canvas);
		valueDrawable.setBounds(0, (int) (centerY - itemHeight / 2f), width, (int) (centerY + itemHeight / 2f));
		valueDrawable.draw(canvas);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float labelWidth = label == null ? 0 : valuePaint.measureText(label) + textSize / 2f;
		float centerX = (width - labelWidth) / 2f;
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		float toBaseline = -(fm.ascent + fm.descent) / 2f;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			Paint paint = i == 0 ? valuePaint : itemPaint;
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(adapter.getItem(index), centerX, centerY + i * itemHeight + offset + toBaseline, paint);
		}
		if (label != null) {
			valuePaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, centerX + itemsWidth / 2f + textSize / 2f, centerY + toBaseline, valuePaint);
		}
	}

	/** True when the current item can move by step (1 down the list, -1 up). */
	private boolean canMove(int step) {
		int count = getItemsCount();
		if (count == 0) {
			return false;
		}
		return cyclic || (currentItem + step >= 0 && currentItem + step < count);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			offset = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down brings the items above into the middle.
			while (offset >= itemHeight && canMove(-1)) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (offset <= -itemHeight && canMove(1)) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At the ends of a wheel that does not wrap, the drag goes no further.
			if ((offset > 0 && !canMove(-1)) || (offset < 0 && !canMove(1))) {
				offset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A drag released past half an item height settles on the next item.
			if (offset >= itemHeight / 2f && canMove(-1)) {
				setCurrentItem(currentItem - 1);
			} else if (offset <= -itemHeight / 2f && canMove(1)) {
				setCurrentItem(currentItem + 1);
			}
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		default:
		}
		return true;
	}
}

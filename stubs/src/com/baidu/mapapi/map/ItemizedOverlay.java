// Stand-in for the Baidu map SDK's ItemizedOverlay: populate() keeps the subclass's items with their marker; draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker) {
		this.marker = marker;
	}

	protected abstract Item createItem(int index);

	public abstract int size();

	/** Tap on item index; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++)
			items.add(createItem(i));
	}

	public Item getItem(int index) {
		return items.get(index);
	}
}

/*
 * Feeds a list of maps to an Android list view, one row per map, showing each map's "title" and
 * "info" values as text. The adapter keeps the caller's list reference, so that list's size and
 * order decide the rows.
 */
package com.syvobex.etaxi.passenger.module;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvobex.etaxi.p.R;

import java.util.List;
import java.util.Map;

public class HelpListAdapter extends BaseAdapter {
	private List<Map<String, Object>> items; 

	private LayoutInflater inflater;
	private Context context;
	
	public HelpListAdapter(Activity activity,List<Map<String, Object>> items ) {
		context = activity;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is and only a missing one is inflated; both have their two
		// text views overwritten below.
		if(convertView == null)
			convertView = inflater.inflate(R.layout.p_taxi_help_list, null);

		Map<String, Object> item = items.get(position);
		 
		TextView title = (TextView)convertView.findViewById(R.id.title);
		// Each map needs both keys, because toString is called on each value.
		title.setText(item.get("title").toString());
		TextView info = (TextView)convertView.findViewById(R.id.info);
		info.setText(item.get("info").toString());
		
		return convertView; 
	}
	
}

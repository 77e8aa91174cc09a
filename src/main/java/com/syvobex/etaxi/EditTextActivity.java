/*
 * Shows a one-field editor opened by another activity. The launching intent supplies the title, a
 * subtitle, the starting text, a history category (dataType) and a result code. OK sends the
 * edited text back in that intent's extras and finishes. When dataType is set, earlier entries for
 * that category are read from DaoUtil into a list under the field. Tapping one fills the field and
 * submits at once, and each non-empty submission is written back to the same store so it appears
 * next time. Cancel and the title-bar home button finish without setting a result.
 */
package com.syvobex.etaxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditTextActivity extends Activity {

	DaoUtil recordStore;
	private TextView titleView;
	private EditText contentEdit;
	private Button okButton;
	private Button clearHistoryButton;
	private ListView historyView;
	private String titleText;
	private String dataType;
	private String code;
	/**
	 * Rows for the history list. Each row is a map whose only key, "title", holds one stored
	 * entry, and the adapters bind that key to android.R.id.text1.
	 */
	ArrayList<HashMap<String, String>> historyItems;
	SimpleAdapter historyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.c_edittext_win);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_titlebar);
		titleView = (TextView) findViewById(R.id.tvEditWinTitle);
		contentEdit = (EditText) findViewById(R.id.tvEditWinText);
		clearHistoryButton = (Button) findViewById(R.id.tbnEditWinClearHistory);
		historyView = (ListView) findViewById(R.id.lvEditWinHistory);
		// Stays hidden until loadHistory returns at least one row. Clearing the history does not
		// hide it again.
		historyView.setVisibility(View.GONE);
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("title");
		String subTitle = intent.getStringExtra("subTitle");
		String content = intent.getStringExtra("content");
		dataType=intent.getStringExtra("dataType");
		code=intent.getStringExtra("code");
		if (!StringUtils.isNullorEmpty(title)) {
			// The title is only kept here. setupTitleBar, called below, reads it, so that call
			// must come after this assignment.
			titleText=title;
		}
		if (!StringUtils.isNullorEmpty(subTitle)) {
			titleView.setText(subTitle);
		}
		if (!StringUtils.isNullorEmpty(content)) {
			contentEdit.setText(content);
		}
		setupTitleBar();
		recordStore = new DaoUtil(this);
		contentEdit.addTextChangedListener(textWatcher);
		// A ListView keeps only one item-click listener, so when dataType is set, the listener
		// installed further down replaces this one.
		historyView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				contentEdit.setText(((TextView)view).getText().toString());
			}

		});
		okButton = (Button) findViewById(R.id.btnEditWinOK);
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contentEdit.clearFocus();
				String txt = contentEdit.getText().toString();
				// Reuses the launching intent, so the caller gets its own extras back with
				// "content" overwritten by the edited text.
				Intent intent = getIntent();
				Bundle extras = intent.getExtras();
				extras.putString("content", txt);
				intent.putExtras(extras);
				// With no code the result code is 99. Otherwise code is parsed as an integer, so
				// "3" gives result code 3, and non-numeric text throws NumberFormatException.
				if (StringUtils.isNullorEmpty(code)) {
					setResult(99, intent);
				} else {
					setResult(Integer.valueOf(code), intent);
				}
				// Only non-empty text is recorded. Apostrophes are stripped from the stored key
				// and value, so "O'Hare" is saved as "OHare", while the result intent still
				// carries the original text.
				if (!StringUtils.isNullorEmpty(txt)) {
					recordStore.update(txt.replace("'", ""), dataType,txt.replace("'", ""),new Date());
				}
				finish();
			}

		});
		Button btnEditWinCancel = (Button) findViewById(R.id.btnEditWinCancel);
		btnEditWinCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contentEdit.clearFocus();
				finish();
			}

		});
		// Without a dataType there is no history: the list stays hidden and the clear-history
		// button gets no listener.
		if (!StringUtils.isNullorEmpty(dataType)) {
			clearHistoryButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// Deletes this category's records from the store, then swaps in a new empty
					// adapter rather than clearing the old list.
					recordStore.delete("", dataType);
					historyItems = new ArrayList<HashMap<String, String>>();
					historyAdapter = new SimpleAdapter(EditTextActivity.this, historyItems,
							R.layout.simple_list_item_1, new String[]{"title"},
							new int[]{android.R.id.text1 });
					historyView.setAdapter(historyAdapter);
				}
				
			});
			historyItems = loadHistory(dataType);
			if (historyItems.size() > 0) {
				historyView.setVisibility(View.VISIBLE);
			}
			historyAdapter = new SimpleAdapter(this, historyItems,
					R.layout.simple_list_item_1, new String[]{"title"},
					new int[]{android.R.id.text1 });
			historyView.setAdapter(historyAdapter);
			historyView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {		
					// Reads the entry from the adapter's row map rather than from the clicked
					// view. It then presses OK, so in one tap the choice is returned, saved again
					// and the activity closes.
					String itemName=((HashMap<String, String>) (historyAdapter.getItem(position))).get("title");
					if(!StringUtils.isNullorEmpty(itemName))
					{
						contentEdit.setText(itemName);
						okButton.performClick();
					}
				}

			});
		}
	}
 
	// 加载搜索记录
	private ArrayList<HashMap<String, String>> loadHistory(String dataType) {		
		// Asks the store for this category with the arguments 100 and 0. Only rows that carry a
		// SID are kept, and the SID becomes the shown text.
		List<Map<String, String>> list = recordStore.query(dataType, 100, 0);
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		for (Map<String, String> mp : list) {			
			HashMap<String, String> map = new HashMap<String, String>();
			String sid = mp.get("SID");
			if (sid != null) {
				map.put("title", sid);
				mylist.add(map);
			}

		}
		return mylist;
	}

	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	private void setupTitleBar() {
		Button btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EditTextActivity.this.finish();
			}
		});
		Button btnUserInfo = (Button)findViewById(R.id.btnMores);
		btnUserInfo.setVisibility(Button.INVISIBLE);
		TextView tvTitle = (TextView) findViewById(R.id.appTitleName);
		// Falls back to "编辑" when no title extra was given.
		if(StringUtils.isNullorEmpty(titleText))
		{
			tvTitle.setText("编辑");
		}
		else
		{
			tvTitle.setText(titleText);
		}
	}
	
}

/*
 * Shows a fixed help screen: six numbered tips built in memory are handed to HelpListAdapter and
 * displayed in a ListView under the shared custom title bar, whose home button closes the screen.
 */
package com.syvobex.etaxi.p.passenger;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.passenger.module.HelpListAdapter;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxiHelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.p_taxi_help);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_titlebar);
		initTitleBar();
		ListView lvtaxihelp = (ListView) this.findViewById(R.id.lvtaxihelp);
	
		// Each row map carries a "title" key with its ordinal as text ("1" to "6") and an "info"
		// key with the tip, in display order.
		HelpListAdapter adapter = new HelpListAdapter(this, buildHelpItems());
		lvtaxihelp.setAdapter(adapter);
		// Zero divider height and non-clickable rows keep the tips as plain continuous text rather
		// than selectable items.
		lvtaxihelp.setDividerHeight(0);
		lvtaxihelp.setClickable(false);
	}

	/**
	 * Builds a fresh list on each call; adding or reordering tips means keeping the "title"
	 * numbers in sequence by hand.
	 */
	private List<Map<String, Object>> buildHelpItems() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", "1");
		map.put("info",
				"车辆信息尽在眼前，提交订单，车到出门，方便快捷，尽享专车服务。夜间车辆少建议您在室内招到车再出门，标注司机起始地打表来接或加价，会更容易招到车哦。");
		list.add(map);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title", "2");
		map2.put("info", "预约叫车，壹招车可提前数天预约订单，方便出行。");
		list.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title", "3");
		map3.put("info",
				"若你愿意支付司机的招车费用或者标注司机可以起始地打表空驶来接，郊区、短途等、难打车地段神马的打车so easy。");
		list.add(map3);

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("title", "4");
		map4.put("info",
				"乘车高峰周边车辆少叫车难，不用担心！快体验壹招车预约招车功能吧！你的专属用车会在指定地点等着你的。");
		list.add(map4);

		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("title", "5");
		map5.put("info",
				"和谐社会，遵纪守法。在交通管制的情况下（如火车站、机场等）时，您的预约和即时招车可能稍有延迟，请您和的哥互相谅解。");
		list.add(map5);

		Map<String, Object> map6 = new HashMap<String, Object>();
		map6.put("title", "6");
		map6.put("info",
				"文明招车，绿色诚信，共建守信平台。您的迟到、爽约会打击的哥的积极性，壹招车会记录每次的打车行为，爽约会降低你的信用度。");
		list.add(map6);
		return list;
	}

	/**
	 * Unlike the sign-in screen, the home button stays visible here and finishes the activity; the
	 * title reads "招车攻略".
	 */
	private void initTitleBar() {
		Button btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnMores = (Button) findViewById(R.id.btnMores);
		btnMores.setVisibility(View.INVISIBLE);
		TextView txtTitle = (TextView) findViewById(R.id.appTitleName);
		txtTitle.setText("招车攻略");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService receives matching resume and pause calls for this screen.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

/*
 * Manages offline map packages for cities. A city picked in the drop-down reaches the handler as
 * CODE_901 and its id is stored in selectedCityId. The start and pause buttons use that id, and so
 * does onPause, while search, delete and info read the city-id text field. During downloads, the
 * MKOfflineMapListener callback updates the info text and the progress bar. The map manager is
 * created before the layout is inflated and is destroyed last, after the offline map and the map
 * view.
 */
package com.syvobex.etaxi.p;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.common.DropDownList;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.util.MapHelper;
import com.syvobex.etaxi.util.MyMapView;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;

public class OfflineMap extends Activity implements MKOfflineMapListener{

	final static String TAG = "OfflineMap";
	/**
	 * Both callbacks ignore the error codes they receive.
	 */
	static class GeneralMapListener implements MKGeneralListener {
		
		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}
	private MapView mapView = null;
	private MKOfflineMap offlineMap = null;
	Button downloadButton = null;
	/**
	 * Stays -1 until a city is chosen, so start and pause get -1 before then.
	 */
	int selectedCityId = -1;
	ProgressBar progressBar;
	
	public Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case Constants.CODE_901: // 选择城市
				showDownloadInfo(msg.obj);
				break;
			default:;
			}
		};

		private void showDownloadInfo(Object obj) {
			try {
				if (obj != null) {
					// The value is parsed through its string form, so an Integer 131 and a String
					// "131" both give 131; a non-number throws before selectedCityId changes.
					selectedCityId = Integer.valueOf(String.valueOf(obj));
					MKOLUpdateElement update = offlineMap.getUpdateInfo(selectedCityId);
					String res = null;
					if (update != null) {
						// Worked case: size 12345678 with ratio 40 shows "离线包大小: 12.35MB" and "已下载
						// 40%", because size is divided by one million as decimal megabytes.
						res = String.format("离线包大小: %.2fMB \n已下载  %d%%", update.size/1000000d, update.ratio);
						updateProgress(update.ratio);
					} else {
						res = "该城市离线地图未安装";
						// An uninstalled city resets the bar to 0 so progress from the previous
						// city is not left showing.
						updateProgress(0);
					}
					infoText.setText(res);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * The primary and secondary progress both get the same ratio. progressBar is assigned only
	 * near the end of onCreate, so earlier calls are skipped.
	 */
	protected void updateProgress(int ratio) {
		if (progressBar != null) {
			progressBar.setProgress(ratio);
			progressBar.setSecondaryProgress(ratio);
		}
	}

	private EditText cityNameInput;
	private EditText cityIdInput;
	private TextView infoText;
	private BMapManager mapManager = null;
	/**
	 * Its mapManager is created in onCreate only when null and is destroyed and nulled in
	 * onDestroy.
	 */
	private MapHelper mapHelper = new MapHelper();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		if (mapHelper.mapManager == null) {
			mapHelper.mapManager = new BMapManager(this);
			// The map manager is initialized with the configured key before setContentView
			// inflates the layout that holds the map view.
			mapHelper.mapManager.init(AppConfig.mapKey,null);
		}
		setContentView(R.layout.offlinemap);
		
		// 城市选择
		DropDownList ddl = new DropDownList(this,"城市选择",R.array.citystext, R.array.citysvalue,handler);
		LinearLayout cityLayout = (LinearLayout) findViewById(R.id.citylay);
		// The drop-down is given this activity's handler, which handles CODE_901 in
		// showDownloadInfo.
		cityLayout.addView(ddl);

		// 初始化地图
		mapView = (MyMapView) findViewById(R.id.bmapsViewX);
		offlineMap  = new MKOfflineMap();
		// Registers this activity as listener, so download events arrive in onGetOfflineMapState.
		offlineMap.init(mapView.getController(), this);
		
		// 获取已下过的离线地图信息
		ArrayList<MKOLUpdateElement> lmarr = offlineMap.getAllUpdateInfo();
		if (lmarr != null) {
			for (MKOLUpdateElement mkolUpdateElement : lmarr) {
			}
		}
		
		//城市名称输入框
		cityNameInput=(EditText)findViewById(R.id.city);
		cityIdInput=(EditText)findViewById(R.id.cityid);
		infoText=(TextView)findViewById(R.id.text);
		infoText.setText("welcome to baidu map");
		
		//开始下载离线地图
		Button startButton=(Button)findViewById(R.id.start);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast appears only when start returns true.
				if (offlineMap.start(selectedCityId)) {
					Toast.makeText(getAc(), String.format("开始更新离线地图城市编号:%d", selectedCityId), Toast.LENGTH_LONG).show();
				}
			}

			
		});
		
		//暂停下载离线地图
		Button stopButton=(Button)findViewById(R.id.stop);
		stopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				offlineMap.pause(selectedCityId);
			}
		});
		
		//查询
		Button searchButton=(Button)findViewById(R.id.search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArrayList<MKOLSearchRecord> records = offlineMap.searchCity(cityNameInput.getText().toString());
				// Only an exact single match fills the city id; zero or several matches leave the
				// field as it was.
				if (records != null && records.size() == 1) {
					cityIdInput.setText(String.valueOf(records.get(0).cityID));
					// 显示城市范围
					MKOLUpdateElement update = offlineMap.getUpdateInfo(Integer.parseInt(cityIdInput.getText().toString()));
					if (update != null && update.geoPt != null) {
						mapHelper.animateToScreenCenter(update.geoPt);
					}
				}
				
			}
		});
		
		//删除离线地图
		Button removeButton=(Button)findViewById(R.id.del);
		removeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					int cityid=-1;
					try {
						// If the text is not a number, cityid keeps -1 and -1 is passed to remove.
						cityid=Integer.parseInt(cityIdInput.getText().toString());
					} catch (Exception ex) {
						//数字转换异常
					}
					offlineMap.remove(cityid);
			}
		});
		
		
		//添加自定义离线地图
		Button scanButton=(Button)findViewById(R.id.scan);
		scanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//扫描城市离线地图
				int num = offlineMap.scan();
				// The imported count is shown only when it is not zero.
				if (num != 0) {
					infoText.setText(String.format("此次扫描共导入%d个离线包", num));
				}
				offlineMap.getAllUpdateInfo();
			}
		});
	
		Button infoButton=(Button)findViewById(R.id.get);
		infoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int cityid=-1;
				try {
					// Uses the same parse-with-fallback-to-minus-one rule as the delete button.
					cityid=Integer.parseInt(cityIdInput.getText().toString());
				} catch (Exception ex) {
					//数字转换异常
				}
				MKOLUpdateElement update= offlineMap.getUpdateInfo(cityid); //获取离线包信息
				if (update != null) {
					infoText.setText(String.format("离线包大小: %.2fMB \n已下载  %d%%", update.size/1000000d, update.ratio));
				} else {
					infoText.setText("该城市离线地图未安装");
				}
				
			}
		});
		
		progressBar = (ProgressBar) findViewById(R.id.pg);
        // Fills the custom title requested before setContentView, and initTitleBar then finds its
        // views.
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_titlebar);
        initTitleBar();
	}
	
	// 初始化标题栏
	private void initTitleBar() {
		TextView tv = (TextView) this.findViewById(R.id.appTitleName);
		tv.setText("离线地图");

		// 主页按钮，点击返回
		Button btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAc is used because inside the anonymous listener this refers to the listener.
				getAc().finish();
			}
		});

		// 菜单按钮，此页隐藏
		Button btnMores = (Button) findViewById(R.id.btnMores);
		btnMores.setVisibility(View.INVISIBLE);
		btnMores.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	
	public Activity getAc() {
		return this;
	}
	
	@Override
	public void onGetOfflineMapState(int type, int state) {
		// The code reads state as a city id for download and version events and as a count for new
		// installs.
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
			if (update != null) {
				infoText.setText(String.format("%s离线地图下载进度: %d%%", update.cityName, update.ratio));
				// Keeps the bar in step with the text, e.g. ratio 75 shows "75%" and sets the bar
				// to 75.
				updateProgress(update.ratio);
			}
		}
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			infoText.setText(String.format("新安装%d个离线地图", state));
			break;
		case MKOfflineMap.TYPE_VER_UPDATE:
			// 版本更新提示
			MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
			if (update != null) {
				infoText.setText(String.format("%s 有离线地图更新", update.cityName));
			}
			break;
		}
	}
	
	/**
	 * 定制地图
	 */
	private void configureMap() {
		mapView.setLongClickable(true);
		mapView.setBuiltInZoomControls(true);
    	mapView.getController().setZoom(14);

	}

	/**
	 * 对MapView的生命周期进行管理
	 */
	@Override
	protected void onPause() {
		// The selected city's download is paused when leaving the screen, and onResume does not
		// restart it.
		offlineMap.pause(selectedCityId);
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The offline map is destroyed before the map view whose controller it was initialized
		// with, and the map manager made in onCreate after both.
		offlineMap.destroy();
        mapView.destroy();
		if (mapHelper.mapManager != null) {
			mapHelper.mapManager.destroy();
			mapHelper.mapManager = null;
		}
		super.onDestroy();
	}
	
}

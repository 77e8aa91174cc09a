/*
 * Runs the passenger's main map screen: it shows the map, the buttons that open the order editors,
 * a panel for the waiting or active order, the list of unfinished orders and an offline-map panel.
 * MapHelper, OrderManager, NearbyDriverManager, LoginManager, WorkThead and DropDownList are each
 * given messageHandler and report back through it, and dispatchMessage routes each message code to
 * one of the refresh or callback methods. Shared order and login state lives in the application's
 * AppState (token, wait order, active order, book orders, edit order), and every panel method
 * reads it to decide which views to show. onCreate must bind the views and build the managers
 * before any message arrives. MonitorThread wakes every five seconds and resumes the worker when
 * no refresh has happened for fifteen seconds, while the lifecycle methods pause, resume and stop
 * the map and the worker.
 */
package com.syvobex.etaxi.p.passenger;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvobex.etaxi.common.AppState;
import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.common.DropDownList;
import com.syvobex.etaxi.common.LoginManager;
import com.syvobex.etaxi.entity.BaseDriver;
import com.syvobex.etaxi.entity.BasePassenger;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.passenger.module.NearbyDriverManager;
import com.syvobex.etaxi.passenger.module.OrderGroup;
import com.syvobex.etaxi.passenger.module.OrderManager;
import com.syvobex.etaxi.passenger.module.UnfinishedOrderAdapter;
import com.syvobex.etaxi.passenger.module.WorkThead;
import com.syvobex.etaxi.passenger.PMainActivity;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.DateFormatUtil;
import com.syvobex.etaxi.util.ImageLoader;
import com.syvobex.etaxi.util.MapHelper;
import com.syvobex.etaxi.util.MessageUtil;
import com.syvobex.etaxi.util.MyMapView;
import com.syvobex.etaxi.util.NetworkUtil;
import com.syvobex.etaxi.util.ResponseMap;
import com.syvobex.etaxi.util.StringUtils;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MapController;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import unnamed.JsonUtil;

/**
 * 首个呈现给用户的活动界面，引导用户使用本软件的所有功能.
 * 
 */
public class MainActivity extends PMainActivity implements SensorEventListener {
	/**
	 * Created with the activity; onCreate calls instance() on it before the layout is inflated and
	 * run() on it with the map view after, and the zoom, route, marker and offline-map code all go
	 * through it.
	 */
	public MapHelper mapHelper = new MapHelper();
	/**
	 * Public because its orderDialog and callbacks are read from here and handed messages by
	 * dispatchMessage; it is created in onCreate, so no message may be dispatched to it earlier.
	 */
	public OrderManager orderService;
	/**
	 * Queries nearby drivers and the active order's driver position, and redraws drivers when the
	 * active order is cleared; its results come back as message codes 110, 160 and 103.
	 */
	NearbyDriverManager driverService;
	/**
	 * Used for re-login by token after a reconnect or message code 15; its callback arrives as
	 * message code 3.
	 */
	LoginManager accountService;
	/**
	 * 震动器
	 */
	private Vibrator vibrator;
	/**
	 * 程序管理器
	 */
	ActivityManager activityManager;
	/**
	 * 监视线程
	 */
	MonitorThread monitorThread;
	/**
	 * 是否首次定位
	 */
	boolean firstLocate = true;
	/**
	 * Reset to null in onCreate and overwritten with the application's current point at the end of
	 * every handleLocationUpdate call.
	 */
	GeoPoint lastLocation = null;
	/**
	 * 工作线程
	 */
	private WorkThead workThread = null;
	/**
	 * 最近一次刷新时间
	 */
	Date lastRefreshTime = null;
	/**
	 * 待确认客单等待动画
	 */
	Animation waitRotateAnimation = null;
	/**
	 * 坐标地址
	 */
	String addressText = "";
	/**
	 * 开启震动状态
	 */
	int vibrateState = 5;
	/**
	 * 等待订单开始时间
	 */
	long waitStartTime = 0;
	/**
	 * 网络状态广播接受
	 */
	ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver();
	/**
	 * 主窗口区域
	 */
	@ViewInject(id = R.id.rlPassengerMainWin) RelativeLayout mainWinLayout;
	/**
	 * 编辑订单区域
	 */
	@ViewInject(id = R.id.llEditOrder) LinearLayout editOrderLayout;
	/**
	 * 即刻招车
	 */
	@ViewInject(click = "btnInstantOrderOptClicked", id = R.id.btnInstantOrderOpt) Button instantOrderButton;
	/**
	 * 预约拼车
	 */
	@ViewInject(click = "btnBookOrderOptClicked", id = R.id.btnBookOrderOpt) Button bookOrderButton;
	/**
	 * 定位到自已的所在位置按钮
	 */
	@ViewInject(click = "ivSelfLocClicked", id = R.id.ivSelfLoc) ImageView selfLocButton;
	/**
	 * 定位到自已的所在位置按钮
	 */
	@ViewInject(click = "ivSelfLocClicked", id = R.id.ivSelfLoc2) ImageView selfLoc2Button;
	/**
	 * 定位到自已的所在位置按钮
	 */
	@ViewInject(click = "ivSelfLocClicked", id = R.id.ivSelfLoc3) ImageView selfLoc3Button;
	/**
	 * 客户订单的消息按钮
	 */
	Button orderListButton;
	/**
	 * 自定义弹出菜单
	 */
	Button moresButton;
	/**
	 * 缩小按钮
	 */
	@ViewInject(id = R.id.zoom_out) ImageButton zoomOutButton;
	/**
	 * 放大按钮
	 */
	@ViewInject(id = R.id.zoom_in) ImageButton zoomInButton;
	/**
	 * 地图缩放值
	 */
	int zoomLevel;
	/**
	 * 广告图片
	 */
	@ViewInject(id = R.id.ivAd) ImageView adImageView;
	/**
	 * 提示消息
	 */
	@ViewInject(id = R.id.tvOptMessage) TextView optMessageText;
	/**
	 * 摇一摇头像光波效果
	 */
	@ViewInject(id = R.id.tvWaitRotatebg) TextView waitRotateText;
	/**
	 * 订单状态DIV背景
	 */
	@ViewInject(id = R.id.rlEditOrderbg) LinearLayout editOrderBgLayout;
	/**
	 * 订单状态呈现区域
	 */
	@ViewInject(id = R.id.llOrderWaitInfo) RelativeLayout orderWaitInfoLayout;
	/**
	 * 取消订单按钮
	 */
	@ViewInject(click = "ivHideWaitOrderClicked", id = R.id.ivHideWaitOrder) ImageView hideWaitOrderButton;
	/**
	 * 剩余公里数
	 */
	@ViewInject(id = R.id.tvRemainPath) TextView remainPathText;
	/**
	 * 剩余公里数单位
	 */
	@ViewInject(id = R.id.tvRemainPathUnit) TextView remainPathUnitText;
	/**
	 * 剩余时间
	 */
	@ViewInject(id = R.id.tvOrderRemainTime) TextView orderRemainTimeText;
	/**
	 * 剩余时间的单位
	 */
	@ViewInject(id = R.id.tvOrderRemainTimeUnit) TextView orderRemainTimeUnitText;
	/**
	 * 剩余时间DIV
	 */
	@ViewInject(id = R.id.llOrderRemainTime) LinearLayout orderRemainTimeLayout;
	/**
	 * 剩余路程公里数
	 */
	@ViewInject(id = R.id.llRemainPath) LinearLayout remainPathLayout;
	/**
	 * 结束订单
	 */
	@ViewInject(click = "btnFinishOrderClicked", id = R.id.btnFinishOrder) Button finishOrderButton;
	/**
	 * 订单结束后的描述信息
	 */
	@ViewInject(id = R.id.tvFinishOrder) TextView finishOrderText;
	/**
	 * 预约时间
	 */
	@ViewInject(id = R.id.tvOrderBookDate) TextView bookDateText;
	/**
	 * 出发点信息
	 */
	@ViewInject(id = R.id.tvOrderPlaceStart) TextView startPlaceText;
	/**
	 * 结束点信息
	 */
	@ViewInject(id = R.id.tvOrderPlaceEnd) TextView endPlaceText;
	/**
	 * 订单类型
	 */
	@ViewInject(id = R.id.tvOrderType) TextView orderTypeText;
	/**
	 * 订单附加款费用
	 */
	@ViewInject(id = R.id.tvOrderAddPrice) TextView addedPriceText;
	/**
	 * 剩余公里数和剩余时间DIV
	 */
	@ViewInject(id = R.id.llRemainPathAndTime) LinearLayout remainPathAndTimeLayout;
	/**
	 * 呈现加载进度的区域
	 */
	@ViewInject(id = R.id.llRemainPathAndTimeLoading) LinearLayout remainPathLoadingLayout;
	/**
	 * 进度条
	 */
	@ViewInject(id = R.id.pbLoadingBar) ProgressBar loadingBar;
	/**
	 * 呈现加载进度消息
	 */
	@ViewInject(id = R.id.tvLoadingMessage) TextView loadingMessageText;
	/**
	 * 待确认拼车单的背景
	 */
	@ViewInject(id = R.id.rlWaitingBackground) public RelativeLayout waitingBackgroundLayout;
	/**
	 * 待确认拼车单的等待剩余时间
	 */
	@ViewInject(id = R.id.tvWaitRemainTime) public TextView waitRemainTimeText;
	/**
	 * 待确认拼车单的等待描述消息
	 */
	@ViewInject(id = R.id.tvWaitMessage) public TextView waitMessageText;
	/**
	 * 司机微缩头像
	 */
	@ViewInject(id = R.id.ivDriverPhoto) ImageView driverPhotoView;
	/**
	 * 司机昵称
	 */
	@ViewInject(id = R.id.tvDriverAlias) TextView driverAliasText;
	/**
	 * 车牌号
	 */
	@ViewInject(id = R.id.tcCarNumber) TextView carNumberText;
	/**
	 * 司机评价
	 */
	@ViewInject(id = R.id.rbDriverEstimateScore) RatingBar driverRatingBar;
	/**
	 * 订单总数
	 */
	@ViewInject(id = R.id.tvDriverBookCount) TextView driverBookCountText;
	/**
	 * 给司机打电话
	 */
	@ViewInject(id = R.id.btnDriverCall) Button driverCallButton;
	/**
	 * 订单消息数量
	 */
	TextView tipNumberText;
	/**
	 * 未完成订单列表区域
	 */
	@ViewInject(id = R.id.llUnfinishOrderList) LinearLayout unfinishOrderListLayout;
	/**
	 * 未完成订单列表
	 */
	@ViewInject(id = R.id.rlvUnfinishOrderList) ListView unfinishOrderListView;
	/**
	 * 未完成订单列表消息
	 */
	@ViewInject(id = R.id.tvMsgUnfinishOrderList) TextView unfinishOrderMessageText;
	/**
	 * 未完成订单列表关闭按钮
	 */
	@ViewInject(click = "btnCloseUnfinishOrderListClicked", id = R.id.btnCloseUnfinishOrderList) Button closeUnfinishOrderButton;
	/**
	 * 订单消息列表对象
	 */
	List<OrderGroup> orderItems;
	/**
	 * 未完成订单列表对象
	 */
	UnfinishedOrderAdapter unfinishOrderAdapter;
	/**
	 * 弹出窗内容
	 */
	@ViewInject(click = "rlFloatLayerClicked", id = R.id.rlFloatLayer) RelativeLayout floatLayer;
	/**
	 * 订单结束和投诉窗口区域
	 */
	@ViewInject(id = R.id.llOrderFinishLayer) LinearLayout orderFinishLayer;
	/**
	 * 订单结束和投诉窗口标题
	 */
	@ViewInject(id = R.id.ivTitleFinishLayer) TextView finishLayerTitleText;
	/**
	 * 订单编号
	 */
	@ViewInject(id = R.id.tvOrderSid) public TextView orderSidText;
	/**
	 * 订单结束和投诉窗口关闭按钮
	 */
	@ViewInject(click = "rlFloatLayerClicked", id = R.id.llFinishLayerClose) LinearLayout finishLayerCloseLayout;
	/**
	 * 结束订单单项0
	 */
	@ViewInject(click = "btnFinishLayerReason0Clicked", id = R.id.btnFinishLayerReason0) Button finishReason0Button;
	/**
	 * 结束订单单项1
	 */
	@ViewInject(click = "btnFinishLayerReason1Clicked", id = R.id.btnFinishLayerReason1) Button finishReason1Button;
	/**
	 * 结束订单单项2
	 */
	@ViewInject(click = "btnFinishLayerReason2Clicked", id = R.id.btnFinishLayerReason2) Button finishReason2Button;
	/**
	 * 结束订单单项3
	 */
	@ViewInject(click = "btnFinishLayerReason3Clicked", id = R.id.btnFinishLayerReason3) Button finishReason3Button;
	/**
	 * 结束订单单项4
	 */
	@ViewInject(click = "btnFinishLayerReason4Clicked", id = R.id.btnFinishLayerReason4) Button finishReason4Button;
	/**
	 * 地图中心图标，指示地图位置
	 */
	@ViewInject(click = "btnInstantOrderOptClicked", id = R.id.ivMapCenter) ImageView mapCenterIcon;
	/**
	 * 地图中心图标，指示地图位置的上边
	 */
	@ViewInject(click = "btnInstantOrderOptClicked", id = R.id.ivMapCenterTop) ImageView mapCenterTopIcon;
	/**
	 * 申请取消订单的原因
	 */
	@ViewInject(id = R.id.tvApplyCalcelOrder) TextView applyCancelText;
	/**
	 * 活动标题名称
	 */
	TextView titleText;
	/**
	 * 测量司机移动的开始距离
	 */
	int startDistance;
	/**
	 * 测量司机移动的开始时间
	 */
	Date startTime;

	/**
	 * Order matters here: the custom-title request must precede setContentView, the title layout
	 * is set after it, and the views, managers and listeners must all exist before monitorThread
	 * and the map start sending messages that touch them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the user data written as JSON by onSaveInstanceState when the activity is
		// recreated.
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("userData") != null) {
			((Globel) getApplication()).getUserData().fromJson(savedInstanceState.getString("userData"));
		}
		// Android accepts window features only before setContentView, so this call has to stay
		// ahead of it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		// Receives messageHandler so that map-related results can be posted back into
		// dispatchMessage, for example the offline-map codes.
		mapHelper.instance(MainActivity.this, getApplication(), messageHandler,
				AppConfig.mapKey);

		// Everything below looks views up or uses the injected view fields, so it has to run after
		// the layout is set.
		setContentView(R.layout.activity_main_passenger);

		// 自定义TitleBar
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_titlebar);
		// Binds titleText, orderListButton, moresButton and tipNumberText, which refreshOrderPanel
		// and updateOrderBadge use without null checks, so it has to run before the first message
		// is handled.
		initTitleBar();

		MyMapView mapView = (MyMapView) this.findViewById(R.id.bmapsView);

		mapHelper.run(mapView);
		// Seeds the local zoom counter from the map; from here on the zoom buttons adjust it
		// themselves instead of reading the map again.
		zoomLevel = mapView.getZoomLevel();

		// Must run before handleIntent, which shows offlineMapLayout when the launch action is
		// "offlinemap".
		initOfflineMap();

		// 地图缩小按钮
		zoomOutButton.setOnClickListener(new View.OnClickListener() {
			// Zooms out about the fixed point (250, 250), then lowers the local level with a floor
			// of 3; overlays are cleared whenever the level ends in 3..14. For example, pressing
			// at 15 gives 14 and clears the overlays, and pressing at 3 gives 2, which is clamped
			// back to 3 and also clears them.
			public void onClick(View v) {
				Log.i(this.toString(), "缩小");
				MapController mc = mapView.getController();
				mc.zoomOutFixing(250, 250);
				zoomLevel--;
				Log.i(this.toString(), "缩小的视野级别为：" + zoomLevel);
				if (zoomLevel < 3) {
					Log.i(this.toString(), "已经最小了！");
					zoomLevel = 3;
				}
				if (zoomLevel < 15 && zoomLevel >= 3) {
					mapView.getOverlays().clear();
				}
				if (zoomLevel >= 15) {
				}
			}
		});
		// 地图放大按钮
		zoomInButton.setOnClickListener(new View.OnClickListener() {
			// Zooms in about (250, 250) and raises the local level with a ceiling of 18; only a
			// level below 15 clears the overlays. For example, 12 becomes 13 and the overlays are
			// cleared, while 17 becomes 18 and they are kept.
			public void onClick(View v) {
				Log.i(this.toString(), "放大");
				MapController mc = mapView.getController();
				mc.zoomInFixing(250, 250);
				zoomLevel++;
				Log.i(this.toString(), "放大的视野级别为：" + zoomLevel);
				if (zoomLevel > 18) {
					zoomLevel = 18;
				} else {
					if (zoomLevel < 15 || zoomLevel > 18) {
						mapView.getOverlays().clear();
					}
				}
			}
		});
		// 实始化
		orderService = new OrderManager(this, messageHandler);
		// Every manager receives the same messageHandler, so their network results all arrive in
		// dispatchMessage on the main thread.
		driverService = new NearbyDriverManager(this, messageHandler);
		accountService = new LoginManager(this, getApplication(),
				messageHandler);
		workThread = new WorkThead(this, messageHandler);
		// The worker is controlled from here on by onPause, onResume and onStop, and it is also
		// resumed by monitorTask when refreshes stall.
		workThread.run();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// 设置摇一摇等待动画旋转角度
		waitRotateAnimation = new RotateAnimation(0f, 14400f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// A linear rotation of 14400 degrees over 120000 ms turns the wait icon 40 times in two
		// minutes, one full turn every 3 s at a steady speed.
		waitRotateAnimation.setInterpolator(new LinearInterpolator());
		waitRotateAnimation.setDuration(120000);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered for connectivity changes; onDestroy unregisters the same receiver instance,
		// so the two calls must stay paired.
		registerReceiver(connectionReceiver, filter);
		// 订单信息初始化
		((Globel) getApplication()).getUserData().setEditStatus(
				Constants.OrderState.S1_UNEDIT);

		((Globel) getApplication()).getMessageUtil().setContent(
				MainActivity.this, messageHandler);

		// 是否开启了gps
		if (!NetworkUtil.isGpsEnabled(MainActivity.this)) {
			// Sends the user to the location settings when GPS is off; the rest of onCreate still
			// runs.
			NetworkUtil.openGPSSettings(MainActivity.this);
		}
		lastLocation = null;
		// Together with lastLocation, this flag makes the next location message centre the map and
		// show the street text once.
		firstLocate = true;
		// Sets the baseline monitorTask compares against, so the worker is not force-resumed
		// within the first 15 s.
		lastRefreshTime = new Date();
		monitorThread = new MonitorThread();
		// Starts the five-second monitor loop; onDestroy interrupts it.
		monitorThread.start();
		editOrderLayout.setVisibility(View.VISIBLE);
		// 文字提示
		optMessageText.setText("正在获取您的位置...");
		mapCenterIcon.setVisibility(View.VISIBLE);
		mapCenterTopIcon.setVisibility(View.VISIBLE);
		zoomOutButton.setVisibility(View.VISIBLE);
		zoomInButton.setVisibility(View.VISIBLE);

		((Globel) getApplication()).addActivity(MainActivity.this);
		// Handles the launch intent the same way onNewIntent handles later ones.
		handleIntent();
	}

	/**
	 * 检查用户是否登录
	 * 
	 * @return
	 */
	private boolean checkLogin() {
		// A missing token counts as logged out: the register screen opens and callers skip their
		// action when false comes back.
		if (StringUtils.isNullorEmpty(((Globel) getApplication()).getUserData()
				.getToken())) {
			Intent intent = new Intent(MainActivity.this, Register.class);
			startActivity(intent);
			return false;
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so that handleIntent, which reads getIntent, sees the new
		// action rather than the launch one.
		setIntent(intent);
		handleIntent();
	}

	/**
	 * 处理来自通知栏的信息
	 */
	public void handleIntent() {
		Intent intent = getIntent();
		// A null action matches neither branch, since the comparisons call equals on the literals.
		String action = intent.getAction();
		// 加载离线地图包
		if ("offlinemap".equals(action)) {
			offlineMapLayout.setVisibility(View.VISIBLE);
		} else if ("bccsclient.action.ACCEPT_ORDER".equals(action)) {
			// Rebuilds the unfinished-order list only if it is already on screen, because
			// updateUnfinshOrderList checks visibility itself.
			updateUnfinshOrderList();
		}

	}

	/**
	 * Handles message CODE_901; obj is parsed as a city number and stored in offlineCityId, the id
	 * the start/stop button acts on. A value that does not parse throws before the assignment, the
	 * exception is swallowed, and the earlier id and status text stay unchanged.
	 */
	private void updateOfflineMapStatus(Object obj) {
		try {
			if (obj != null) {
				offlineCityId = Integer.valueOf(String.valueOf(obj));
				MKOLUpdateElement element = mapHelper.getmOffline()
						.getUpdateInfo(offlineCityId);
				String res = null;

				if (element != null) {
					// A partial package shows its size in millions of bytes and the percentage
					// done. For example, size 12345678 and ratio 45 give "离线包：12.35MB 已下载:45%".
					if (element.ratio != 100) {
						cityDropDownList.setEnabled(true);
						res = String.format(
								"离线包：%.2fMB 已下载:%d%%",
								(double) (element.size) / (1000 * 1000),
								element.ratio);
						offlineStatusText.setTextColor(Color
								.parseColor("#FFA500"));
					} else {
						// At 100 percent the download is paused and the button label goes back to
						// "开始下载", keeping the label-driven toggle in step.
						res = String.format("该城市离线地图已安装。");
						offlineStatusText.setTextColor(Color
								.parseColor("#B6DA29"));
						offlineActionButton.setText("开始下载");
						mapHelper.getmOffline().pause(offlineCityId);

					}
				} else {
					// No update info for the city means no package; the start button still acts on
					// the stored id.
					res = "该城市离线地图未安装。";
					offlineStatusText.setTextColor(Color.parseColor("#DC143C"));
				}
				offlineStatusText.setText(res);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * These offline-map views are looked up by hand in initOfflineMap rather than injected, so
	 * they stay null until onCreate has called it.
	 */
	LinearLayout offlineMapLayout;
	DropDownList cityDropDownList;
	private EditText cityEditText;
	private EditText cityIdEditText;
	private TextView offlineStatusText;
	Button offlineActionButton;
	/**
	 * 当前选择的离线地图城市编号
	 */
	int offlineCityId = -1;

	/**
	 * Builds the offline-map panel hidden, with a city drop-down built from two parallel string
	 * arrays; the drop-down posts the chosen city through messageHandler, which is where
	 * updateOfflineMapStatus picks it up.
	 */
	private void initOfflineMap() {
		offlineMapLayout = (LinearLayout) findViewById(R.id.d_offlinemap);
		offlineMapLayout.setVisibility(View.GONE);

		// 初始化城市下拉列表
		cityDropDownList = new DropDownList(this, "城市选择",
				R.array.citystext, R.array.citysvalue, messageHandler);
		LinearLayout cityLayout = (LinearLayout) findViewById(R.id.citylay);
		cityLayout.addView(cityDropDownList);

		((Globel) getApplication()).getUserData().getRegionCode();

		cityEditText = (EditText) findViewById(R.id.city);
		cityIdEditText = (EditText) findViewById(R.id.cityid);
		offlineStatusText = (TextView) findViewById(R.id.text);
		offlineStatusText.setText("欢迎使用离线地图");

		offlineActionButton = (Button) findViewById(R.id.start);
		offlineActionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button's own label is the only download state: "开始下载" starts the stored city
				// and "停止下载" pauses it, so any code that changes the label also changes what the
				// next click does.
				if (offlineActionButton.getText().toString().equals("开始下载")) {
					cityDropDownList.setEnabled(false);
					offlineActionButton.setText("停止下载");
					mapHelper.getmOffline().start(offlineCityId);
				} else if (offlineActionButton.getText().toString()
						.equals("停止下载")) {
					cityDropDownList.setEnabled(true);
					offlineActionButton.setText("开始下载");
					mapHelper.getmOffline().pause(offlineCityId);
				}
			}
		});

		// Both the close button and its parent layout hide the panel, which makes the whole row
		// around the button a tap target.
		Button closeButton = (Button) findViewById(R.id.btnFinishLayerClose23);

		((LinearLayout) closeButton.getParent())
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						offlineMapLayout.setVisibility(View.GONE);

					}
				});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				offlineMapLayout.setVisibility(View.GONE);

			}
		});

		// An empty listener makes the panel clickable, so taps on it are taken by the panel
		// instead of reaching the views beneath it.
		offlineMapLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * Reached through message code 201002 with arg1 as the event type and arg2 as its value; for
	 * download and version events the value is a city id passed to getUpdateInfo, while for new
	 * installs it is used as a count. For example, a download update with ratio 30 shows
	 * "<city>离线地图下载进度: 30%" in orange, and reaching 100 re-enables the city picker and resets the
	 * button.
	 */
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			MKOLUpdateElement update = mapHelper.getmOffline().getUpdateInfo(
					state);
			if (update != null) {
				// 处理下载进度更新提示
				if (update.ratio == 100) {
					offlineStatusText.setText(String.format("%s离线地图下载完成。",
							update.cityName));
					offlineStatusText.setTextColor(Color.parseColor("#B6DA29"));
					cityDropDownList.setEnabled(true);
					offlineActionButton.setText("开始下载");
				} else {
					offlineStatusText.setText(String.format(
							"%s离线地图下载进度: %d%%", update.cityName, update.ratio));
					offlineStatusText
							.setTextColor(Color.parseColor("#FFA500"));
				}
			}
			break;
		}
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			offlineStatusText.setText(String.format("新安装%d个离线地图", state));
			break;
		case MKOfflineMap.TYPE_VER_UPDATE:
			// 版本更新提示
			MKOLUpdateElement update = mapHelper.getmOffline()
					.getUpdateInfo(state);
			if (update != null) {
				offlineStatusText.setText(String.format(
						"%s 有离线地图更新。", update.cityName));
				offlineStatusText.setTextColor(Color.parseColor("#8A2BE2"));
				cityDropDownList.setEnabled(true);
				offlineActionButton.setText("开始下载");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 处理“即刻拼车”和“预约拼车”按钮的点击
	 * 
	 * @param v
	 */
	public void btnInstantOrderOptClicked(View v) {
		// Also fired by the two map-centre icons through their ViewInject click bindings, so
		// tapping the map pin opens the instant-order editor as well.
		if (checkLogin()) {
			gotoInstantOrderEditWin();
		}
	}

	public void btnBookOrderOptClicked(View v) {
		if (checkLogin()) {
			gotoBookOrderEditWin();
		}
	}

	/**
	 * All three location buttons share this handler.
	 */
	public void ivSelfLocClicked(View v) {
		mapHelper.animateToSelf();
	}

	/**
	 * 处理“关闭未完成订单列表”按钮的点击
	 * 
	 * @param v
	 */
	public void btnCloseUnfinishOrderListClicked(View v) {
		// Restores the default title that the list button changes to "未完成订单" when it opens the
		// list.
		unfinishOrderListLayout.setVisibility(View.GONE);
		titleText.setText("壹招车");
	}

	/**
	 * 点击下方空白处，使得结束拼车和投诉的弹出窗口隐藏
	 * 
	 * @param v
	 */
	public void rlFloatLayerClicked(View v) {
		// Shared by the float layer and the finish-layer close row; it closes both layers together
		// so the popup never stays open without its backdrop.
		if (floatLayer.getVisibility() == View.VISIBLE) {
			floatLayer.setVisibility(View.GONE);
			orderFinishLayer.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击客户订单结束时
	 * 
	 * @param v
	 */
	public void btnFinishOrderClicked(View v) {
		// Clearing orderSidText is the signal the reason handlers use: with an empty sid they
		// finish the active order instead of a listed one. Reasons 0 and 1 are shown only in this
		// finish mode.
		if (floatLayer.getVisibility() != View.VISIBLE) {
			orderSidText.setText("");
			finishLayerTitleText.setText("选择结束订单理由:");
			finishReason0Button.setVisibility(View.VISIBLE);
			finishReason1Button.setVisibility(View.VISIBLE);
			orderFinishLayer.setVisibility(View.VISIBLE);
			Animation alphaAnimation = AnimationUtils.loadAnimation(this,
					R.anim.tween_out);
			orderFinishLayer.startAnimation(alphaAnimation);
			floatLayer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击客户订单投诉时
	 * 
	 * @param orderSid
	 */
	public void btnComplaintFinishOrderClicked(String orderSid) {
		// Puts the order id into orderSidText and hides reasons 0 and 1, so a complaint can only
		// use reasons 2 to 4 and is sent for that id rather than for the active order.
		if (floatLayer.getVisibility() != View.VISIBLE) {
			orderSidText.setText(orderSid);
			finishLayerTitleText.setText("选择投诉原因:");
			finishReason0Button.setVisibility(View.GONE);
			finishReason1Button.setVisibility(View.GONE);
			orderFinishLayer.setVisibility(View.VISIBLE);
			Animation anim = new TranslateAnimation(0, 0, 300, 0);
			anim.setInterpolator(new LinearInterpolator());
			anim.setDuration(500);
			orderFinishLayer.setAnimation(anim);
			floatLayer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 结束订单单项0
	 * 
	 * @param v
	 */
	public void btnFinishLayerReason0Clicked(View v) {
		// The two branches are mutually exclusive on whether orderSidText is empty, so one click
		// sends at most one finishOrder call. Commas in the reason text are replaced by "$$"
		// before sending. This button sends code "0", button 1 sends "2", and buttons 2 to 4 send
		// "1".
		if (((Globel) getApplication()).getUserData().getActivityOrder() != null
				&& StringUtils.isNullorEmpty(orderSidText.getText().toString())) {
			orderService
					.finishOrder(
							((Globel) getApplication()).getUserData()
									.getActivityOrder().getSid(),
							"0",
							finishReason0Button.getText().toString()
									.replace(",", "$$"));
		}
		// A non-empty sid means the layer was opened from a listed order, so that id is used
		// whether or not an active order exists.
		if (!StringUtils.isNullorEmpty(orderSidText.getText().toString())) {
			orderService.finishOrder(orderSidText.getText().toString(), "0",
					finishReason0Button.getText().toString()
							.replace(",", "$$"));
		}
	}

	/**
	 * 结束订单单项1
	 * 
	 * @param v
	 */
	public void btnFinishLayerReason1Clicked(View v) {
		// The same two-branch rule as reason 0, sending code "2".
		if (((Globel) getApplication()).getUserData().getActivityOrder() != null
				&& StringUtils.isNullorEmpty(orderSidText.getText().toString())) {
			orderService
					.finishOrder(
							((Globel) getApplication()).getUserData()
									.getActivityOrder().getSid(),
							"2",
							finishReason1Button.getText().toString()
									.replace(",", "$$"));
		}
		if (!StringUtils.isNullorEmpty(orderSidText.getText().toString())) {
			orderService.finishOrder(orderSidText.getText().toString(), "2",
					finishReason1Button.getText().toString()
							.replace(",", "$$"));
		}
	}

	/**
	 * 结束订单单项2
	 * 
	 * @param v
	 */
	public void btnFinishLayerReason2Clicked(View v) {
		// The same two-branch rule, sending code "1"; reasons 3 and 4 below send the same code.
		if (((Globel) getApplication()).getUserData().getActivityOrder() != null
				&& StringUtils.isNullorEmpty(orderSidText.getText().toString())) {
			orderService
					.finishOrder(
							((Globel) getApplication()).getUserData()
									.getActivityOrder().getSid(),
							"1",
							finishReason2Button.getText().toString()
									.replace(",", "$$"));
		}
		if (!StringUtils.isNullorEmpty(orderSidText.getText().toString())) {
			orderService.finishOrder(orderSidText.getText().toString(), "1",
					finishReason2Button.getText().toString()
							.replace(",", "$$"));
		}
	}

	/**
	 * 结束订单单项3
	 * 
	 * @param v
	 */
	public void btnFinishLayerReason3Clicked(View v) {
		if (((Globel) getApplication()).getUserData().getActivityOrder() != null
				&& StringUtils.isNullorEmpty(orderSidText.getText().toString())) {
			orderService
					.finishOrder(
							((Globel) getApplication()).getUserData()
									.getActivityOrder().getSid(),
							"1",
							finishReason3Button.getText().toString()
									.replace(",", "$$"));
		}
		if (!StringUtils.isNullorEmpty(orderSidText.getText().toString())) {
			orderService.finishOrder(orderSidText.getText().toString(), "1",
					finishReason3Button.getText().toString()
							.replace(",", "$$"));
		}
	}

	/**
	 * 结束订单单项4
	 * 
	 * @param v
	 */
	public void btnFinishLayerReason4Clicked(View v) {
		if (((Globel) getApplication()).getUserData().getActivityOrder() != null
				&& StringUtils.isNullorEmpty(orderSidText.getText().toString())) {
			orderService
					.finishOrder(
							((Globel) getApplication()).getUserData()
									.getActivityOrder().getSid(),
							"1",
							finishReason4Button.getText().toString()
									.replace(",", "$$"));
		}
		if (!StringUtils.isNullorEmpty(orderSidText.getText().toString())) {
			orderService.finishOrder(orderSidText.getText().toString(), "1",
					finishReason4Button.getText().toString()
							.replace(",", "$$"));
		}
	}

	public void ivHideWaitOrderClicked(View v) {
		// Clearing the active order removes its data and redraws nearby drivers; the next
		// refreshOrderPanel then falls through to the idle layout.
		changeActivityOrder(null);
	}

	/**
	 * Reuses the edit order already in progress unless the edit status is S1_UNEDIT, then sets its
	 * start point to the map centre in integer micro-degrees stored as doubles, with X as latitude
	 * and Y as longitude (39.9° becomes 39900000.0). The status is reset to S1_UNEDIT before the
	 * editor opens with request code 1.
	 */
	public void gotoInstantOrderEditWin() {
		Order editOrder;
		if (((Globel) getApplication()).getUserData().getEditStatus() == Constants.OrderState.S1_UNEDIT)
			editOrder = new Order();
		else
			editOrder = ((Globel) getApplication()).getUserData()
					.getEditOrder();
		editOrder.setStartPlaceX((double) mapHelper.getMapCenter()
				.getLatitudeE6());
		editOrder.setStartPlaceY((double) mapHelper.getMapCenter()
				.getLongitudeE6());
		// 当前城市编码
		if (!StringUtils.isNullorEmpty(((Globel) getApplication()).cityCode)) {
			// The region code is set only when the application has a city code; otherwise a reused
			// order keeps its old one.
			editOrder.setRegionCode(((Globel) getApplication()).cityCode);
		}
		((Globel) getApplication()).getUserData().setEditOrder(editOrder);

		((Globel) getApplication()).getUserData().setEditStatus(
				Constants.OrderState.S1_UNEDIT);
		Intent editIntent = new Intent(MainActivity.this,
				EditInstantOrderActivity.class);
		startActivityForResult(editIntent, 1);
	}

	/**
	 * Always starts from a fresh Order and leaves the edit status alone, then opens the booking
	 * editor with request code 0.
	 */
	public void gotoBookOrderEditWin() {
		((Globel) getApplication()).getUserData().setEditOrder(new Order());
		Intent editIntent = new Intent(MainActivity.this,
				EditBookOrderActivity.class);
		startActivityForResult(editIntent, 0);
	}

	/**
	 * 调用编辑订单窗口后被回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only cancelled results are handled and the request code is ignored, so both editors end
		// up here; the edit status they leave behind picks the layout.
		if (resultCode == RESULT_CANCELED) {
			// 返回了
			Order editOrder = ((Globel) getApplication()).getUserData()
					.getEditOrder();
			switch (((Globel) getApplication()).getUserData().getEditStatus()) {
			case S6_SELECT_START:
				// 地图移到指定位置
				mapHelper.animateToScreenCenter(new GeoPoint(editOrder
						.getStartPlaceX().intValue(), editOrder.getStartPlaceY()
						.intValue()));

				instantOrderButton.setText("从这里出发");
				bookOrderButton.setVisibility(View.GONE);
				break;
			default:
				// Any other status restores the default button text and shows the booking button
				// again.
				instantOrderButton.setText("即时招车");
				optMessageText.setVisibility(View.INVISIBLE);
				bookOrderButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 刷新订单状态面板
	 */
	private void refreshOrderPanel() {
		// Picks one of three layouts from the shared state, in priority order: a waiting order
		// first, then an active order, else the idle map. It is run from refreshOrderStatus on
		// message code 195, so it must be cheap to repeat; each branch checks visibility before it
		// starts animations or requests.
		AppState userData = ((Globel) getApplication()).getUserData();
		if (userData.getWaitOrder() != null) {
			// 存在等待订单
			mapCenterIcon.setVisibility(View.GONE);
			mapCenterTopIcon.setVisibility(View.GONE);
			editOrderBgLayout.setVisibility(View.GONE);
			orderWaitInfoLayout.setVisibility(View.GONE);
			// The wait screen starts only once per wait: not while it is visible, and not after
			// the countdown has written "0". waitStartTime, stamped here, is what
			// updateWaitCountdown measures against, with 90 s for book type "0" and 120 s
			// otherwise.
			if (waitingBackgroundLayout.getVisibility() != View.VISIBLE
					&& !"0".equals(waitRemainTimeText.getText().toString())) {
				waitStartTime = new Date().getTime();
				waitRemainTimeText
						.setText(userData.getWaitOrder().getBookType().equals("0") ? "90"
								: "120");
				waitMessageText.setText("正在等待司机接单...");
				waitingBackgroundLayout.setVisibility(View.VISIBLE);
				startAnimation();
				orderListButton.setVisibility(View.INVISIBLE);
				moresButton.setVisibility(View.INVISIBLE);
				showAdImage();
			}
		} else if (userData.getActivityOrder() != null) {
			// 存在活动订单
			mapCenterIcon.setVisibility(View.GONE);
			mapCenterTopIcon.setVisibility(View.GONE);
			editOrderBgLayout.setVisibility(View.GONE);
			waitingBackgroundLayout.setVisibility(View.GONE);
			// The first pass into an active order shows the loading row; if the driver already has
			// a result it says so, otherwise it fills the order panel and asks for the driver's
			// position, whose distance later replaces the loading row.
			if (orderWaitInfoLayout.getVisibility() != View.VISIBLE) {
				remainPathAndTimeLayout.setVisibility(View.GONE);
				remainPathLoadingLayout.setVisibility(View.VISIBLE);
				if (!StringUtils.isNullorEmpty(userData.getActivityOrder()
						.getDriverResult())) {
					loadingBar.setVisibility(View.GONE);
					loadingMessageText.setText("司机已结束订单.");
					loadingMessageText.setTextSize(18.0f);
				} else {
					loadingBar.setVisibility(View.VISIBLE);
					loadingMessageText.setText("正在获取...");
					loadingMessageText.setTextSize(14.0f);
					showOrderWaitInfo(userData.getActivityOrder().getSid());
					driverService.loadDriverPointByOrderSid();
				}
				orderWaitInfoLayout.setVisibility(View.VISIBLE);
			} else {
				// Later passes refresh only the minutes left for book-type "1" orders. For
				// example, 45 minutes ahead shows "45 分钟", 90 minutes shows "1.5 小时", and a past
				// date shows "0 分钟"; because the division is whole minutes, anything under one
				// minute also shows 0.
				if (userData.getActivityOrder().getBookType().equals("1")) {
					long diff = (userData.getActivityOrder().getBookDate().getTime() - new Date()
							.getTime()) / (60 * 1000);
					if (diff > 0 && diff < 60) {
						orderRemainTimeText.setText(String.valueOf(diff));
						orderRemainTimeUnitText.setText("分钟");
					} else if (diff >= 60) {
						orderRemainTimeText.setText(String.format("%.1f",
								((diff) * 1.0 / 60)));
						orderRemainTimeUnitText.setText("小时");
					} else {
						orderRemainTimeText.setText("0");
						orderRemainTimeUnitText.setText("分钟");
					}
				}
			}
			if (orderWaitInfoLayout.getVisibility() != View.VISIBLE)
				orderWaitInfoLayout.setVisibility(View.VISIBLE);
			if (orderListButton.getVisibility() != View.VISIBLE)
				orderListButton.setVisibility(View.VISIBLE);
			if (moresButton.getVisibility() != View.VISIBLE)
				moresButton.setVisibility(View.VISIBLE);
		} else {
			// The centre pins return only when the edit layout is visible, so an open overlay
			// keeps them hidden.
			if (mapCenterIcon.getVisibility() != View.VISIBLE
					&& editOrderLayout.getVisibility() == View.VISIBLE) {
				mapCenterIcon.setVisibility(View.VISIBLE);
				mapCenterTopIcon.setVisibility(View.VISIBLE);
			}
			if (editOrderBgLayout.getVisibility() != View.VISIBLE)
				editOrderBgLayout.setVisibility(View.VISIBLE);
			orderWaitInfoLayout.setVisibility(View.GONE);
			waitingBackgroundLayout.setVisibility(View.GONE);
			if (orderListButton.getVisibility() != View.VISIBLE)
				orderListButton.setVisibility(View.VISIBLE);
			if (moresButton.getVisibility() != View.VISIBLE)
				moresButton.setVisibility(View.VISIBLE);
		}
		// An open order dialog always hides the centre pins, whatever branch ran above.
		if (orderService.orderDialog != null
				&& orderService.orderDialog.isShowing()
				&& mapCenterIcon.getVisibility() == View.VISIBLE) {
			mapCenterIcon.setVisibility(View.GONE);
			mapCenterTopIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新订单状态
	 */
	private void refreshOrderStatus() {
		// Updates the layout and badges first, then lets orderService record the current wait and
		// active orders, and finally decides from the active order's entry in the book-order list
		// whether the hide-order button may show.
		refreshOrderPanel();
		updateOrderBadge();
		orderService.setLastWaitOrder();
		orderService.setLastActivityOrder();
		// 根据当前活动订单的状态决定是否显示隐藏订单按钮
		boolean canCancelOrder = true;
		List<Order> bookOrders = ((Globel) getApplication()).getUserData().getBookOrder();
		if (bookOrders != null) {
			for (Order o : bookOrders) {
				if (((Globel) getApplication()).getUserData().getActivityOrder() != null
						&& o.getSid().equals(
								((Globel) getApplication()).getUserData()
										.getActivityOrder().getSid())) {
					// Entries with status "0" and a non-null outDateBook are skipped, so if that
					// is the active order's only entry the button is left as it was.
					if (("0".equals(o.getStatus()))
							&& o.getOutDateBook() != null)
						continue;

					// Rules are checked in order: book type "0" never allows hiding; status "2" or
					// "3" with a driver result allows it; status "1" on book type "1" blocks it
					// within 5 minutes of the book date. For example, a date 4 minutes ahead gives
					// 240000 ≤ 300000 ms, which blocks it.
					if ("0".equals(o.getBookType())) {
						canCancelOrder = false;
					} else if (("2".equals(o.getStatus()) || "3".equals(o.getStatus()))
							&& !StringUtils.isNullorEmpty(o.getDriverResult())) {
						// 司机已结束执行
						canCancelOrder = true;
					} else if ("1".equals(o.getStatus())
							&& "1".equals(o.getBookType())) {
						// 预约单
						if ((o.getBookDate().getTime() - new Date().getTime()) <= (5 * 60 * 1000)) {
							canCancelOrder = false;
						}
					}
					// The result is applied only while the order panel is visible, and the method
					// returns after the first matching sid.
					if (orderWaitInfoLayout.getVisibility() == View.VISIBLE) {
						hideWaitOrderButton.setVisibility(canCancelOrder ? View.VISIBLE
								: View.GONE);
					}
					return;
				}
			}
		}
	}

	/**
	 * adInfo is a comma list of at least three non-empty fields: field 1 is parsed as a count
	 * threshold and field 2 names the image fetched from the server. The ad shows only if the
	 * passenger record stored locally for this user has more booked plus instant rides than the
	 * threshold. For example, "x,5,y" with 3 booked and 4 instant rides gives 7 > 5, so the image
	 * loads.
	 */
	private void showAdImage() {
		String adInfo = ((Globel) getApplication()).getUserData().getAdInfo();
		if (StringUtils.isNullorEmpty(adInfo)) {
			adImageView.setVisibility(View.GONE);
		}else {
			String[] adFields = adInfo.split(",");
			if (adFields.length >= 3 && !StringUtils.isNullorEmpty(adFields[0]) && !StringUtils.isNullorEmpty(adFields[1]) && !StringUtils.isNullorEmpty(adFields[2])) {
				String userSid = ((Globel) getApplication()).getUserData().getUserSid();
				if (!StringUtils.isNullorEmpty(userSid)) {
					DaoUtil daoUtil = new DaoUtil(this);
					String json = daoUtil.getValueBySid(userSid, AppConfig.PASSENGER_KEY);
					if (!StringUtils.isNullorEmpty(json)) {
						BasePassenger passenger = (BasePassenger) JsonUtil.json2bean(json, BasePassenger.class);
						if (passenger != null && passenger.getBookTakingCount() + passenger.getImTakingCount() > Integer.valueOf(adFields[1])) {
							new ImageLoader().loadImage(((Globel) getApplication()).getUserData().getServerAddress() + "app/deal.action?ad=" + adFields[2], new ImageLoader.ImageLoadListener() {
			                    @Override
			                    public void onLoadImage(Bitmap originBitmap, String imageUrl) {
			                    	// A failed load leaves the ad view as it was, hidden unless an
			                    	// earlier load showed it.
			                    	if (originBitmap != null) {
			                    		adImageView.setScaleType(ScaleType.FIT_XY);
			                    		adImageView.setImageBitmap(originBitmap);
			                    		adImageView.setVisibility(View.VISIBLE);
			                    	}
			                    }
			                });
						}
					}
				}
			}
		}
	}

	/**
	 * 显示订单等待面板
	 * 
	 * @param orderSid
	 */
	public void showOrderWaitInfo(String orderSid) {
		// Fills the order panel from the locally stored copy of the order; an unknown sid leaves
		// the panel untouched. Book-type "1" orders get their time-left row straight away, while
		// others keep the loading row until refreshDistancePanel receives a distance.
		if (!StringUtils.isNullorEmpty(orderSid)) {
			Order o = orderService.getOrderFromLocal(orderSid);
			if (o != null) {
				if (o.getBookType().equals("1")) {
					long diff = (o.getBookDate().getTime() - new Date()
							.getTime()) / (60 * 1000);
					if (diff > 0 && diff < 60) {
						orderRemainTimeText.setText(String.valueOf(diff));
						orderRemainTimeUnitText.setText("分钟");
					} else if (diff >= 60) {
						orderRemainTimeText.setText(String.format("%.1f",
								((diff) * 1.0 / 60)));
						orderRemainTimeUnitText.setText("小时");
					} else {
						orderRemainTimeText.setText("0");
						orderRemainTimeUnitText.setText("分钟");
					}
					remainPathLoadingLayout.setVisibility(View.GONE);
					remainPathAndTimeLayout.setVisibility(View.VISIBLE);

				}
				// The distance row is kept only for book type "0"; other orders show just the time
				// left.
				remainPathLayout.setVisibility(o.getBookType().equals("0") ? View.VISIBLE
						: View.GONE);
				// Once the passenger has a result, the finish button gives way to the finished
				// text, so it cannot be sent twice from this panel.
				if (StringUtils.isNullorEmpty(o.getPassengerResult())) {
					finishOrderText.setVisibility(View.GONE);
					finishOrderButton.setVisibility(View.VISIBLE);
				} else {
					finishOrderText.setVisibility(View.VISIBLE);
					finishOrderButton.setVisibility(View.GONE);
				}
				if (o.getBookType().equals("1")) {
					String bookDate = DateFormatUtil.getShortDateTime(o
							.getBookDate());
					// Moves the last five characters of the formatted date onto their own line so
					// it fits the narrow date box.
					bookDate = bookDate.substring(0, bookDate.length() - 5) + "\n"
							+ bookDate.substring(bookDate.length() - 5);
					bookDateText.setText(bookDate);
					bookDateText.setVisibility(View.VISIBLE);
					startPlaceText.setText(o.getStartPlace());
					orderTypeText.setVisibility(View.GONE);
					addedPriceText.setText("￥" + o.getAddedPrice());
				} else {
					bookDateText.setVisibility(View.GONE);
					startPlaceText.setText("[选择的位置]");
					orderTypeText.setText("即");
					orderTypeText.setVisibility(View.VISIBLE);
					addedPriceText.setText("￥" + o.getAddedPrice());
				}
				endPlaceText.setText(o.getEndPlace());
				// Driver details stay from any earlier order when no driver is found for this one.
				final BaseDriver driver = orderService.getDriverInfo(o
						.getDriverSid());
				if (driver != null) {
					if (!StringUtils.isNullorEmpty(driver.getPhoto())) {
						new ImageLoader()
								.loadImage(
										((Globel) getApplication())
												.getUserData()
												.getServerAddress()
												+ "app/deal.action?p="
												+ driver.getPhoto(),
										new ImageLoader.ImageLoadListener() {
											public void onLoadImage(
													Bitmap originBitmap,
													String imageUrl) {
												if (originBitmap != null) {
													driverPhotoView
															.setImageBitmap(originBitmap);
												} else {
													// When the photo fails to load, the default avatar
													// is set as the background rather than the image.
													driverPhotoView
															.setBackgroundResource(R.drawable.p_user_photo);
												}
											}
										});
					}
					driverAliasText
							.setText(driver.getRealname() != null ? driver
									.getRealname() : "");
					carNumberText
							.setText(driver.getCarNumber() != null ? driver
									.getCarNumber() : "");
					// Null counts are treated as zero, and a total of zero shows an empty text
					// instead of "0".
					Integer cnt = 0;
					cnt += driver.getBookTakingCount() != null ? driver
							.getBookTakingCount() : 0;
					cnt += driver.getImTakingCount() != null ? driver
							.getImTakingCount() : 0;
					driverBookCountText.setText(cnt != 0 ? cnt.toString() : "");
					driverRatingBar
							.setRating(driver.getEstimateScore() != null ? driver
									.getEstimateScore().floatValue() : 0.0f);
					// ACTION_DIAL opens the dialler with the driver's username filled in as the
					// number; it does not place the call.
					driverCallButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Uri uri = Uri.parse("tel:" + driver.getUsername());
							startActivity(new Intent(Intent.ACTION_DIAL, uri));
						}
					});
				}
			}
		}
	}

	/**
	 * 显示司机正确的地图路线
	 * 
	 * @param orderSid
	 * @param x
	 * @param y
	 */
	public void showMapPath(String orderSid, String x, String y) {
		// Acts only when orderSid is the active order. x and y are parsed as micro-degree integers
		// and must both be positive. Orders of book type other than "1" get a route from the
		// driver to the start point plus a car marker; book type "1" gets just a driver point, and
		// only when the whole minutes until the book date are under 30, which includes dates
		// already past.
		if (((Globel) getApplication()).getUserData().getActivityOrder() != null
				&& ((Globel) getApplication()).getUserData()
						.getActivityOrder().getSid().equals(orderSid)) {
			if (!((Globel) getApplication()).getUserData().getActivityOrder()
					.getBookType().equals("1")) {
				// 当前单，显示司机路线
				if (Integer.valueOf(x) > 0 && Integer.valueOf(y) > 0) {
					mapHelper.showRoute(new GeoPoint(Integer.valueOf(x), Integer.valueOf(y)), new GeoPoint(((Globel)getApplication()).getUserData().getActivityOrder().getStartPlaceX().intValue(), ((Globel)getApplication()).getUserData().getActivityOrder().getStartPlaceY().intValue()), false);

					mapHelper.markToDriver(Integer.valueOf(x), Integer.valueOf(y), R.drawable.carman);
				}
			} else {
				if ((((Globel) getApplication()).getUserData()
						.getActivityOrder().getBookDate().getTime() - new Date()
						.getTime()) / (60 * 1000) < 30
						&& Integer.valueOf(x) > 0 && Integer.valueOf(y) > 0) {
					// 预约在30分钟内，显示司机点位置
					ArrayList<Pair> driverPoints = new ArrayList<Pair>();
					GeoPoint pointOfDriver = new GeoPoint(Integer.valueOf(x),
							Integer.valueOf(y));
					driverPoints.add(new Pair<GeoPoint, String>(
							pointOfDriver, ""));

					mapHelper.showPoints(driverPoints, this,
							R.drawable.carman, messageHandler);

				}
			}
		}
	}

	/**
	 * 自动更新订单对话框提示消息
	 */
	private void updateDialogCountdown() {
		// Each call counts the number in brackets on the dialog's OK button down by one and clicks
		// the button when it reaches zero. For example, "确定(3)" becomes "确定(2)", and at "(1)" it
		// is set to "(0)" and clicked. A bracket at index 0 is ignored because start must be
		// greater than 0, and a non-number inside the brackets throws out of the method.
		if (!StringUtils.isNullorEmpty(((Globel) getApplication())
				.getUserData().getToken())
				&& orderService.orderDialog != null
				&& orderService.orderDialog.isShowing()) {
			Button btnOrderDialogOK = (Button) orderService.orderDialog
					.getContentView().findViewById(R.id.btnOrderDialogOK);
			if (btnOrderDialogOK != null) {
				String str = btnOrderDialogOK.getText().toString();
				if (!StringUtils.isNullorEmpty(str)) {
					int start = str.indexOf("(");
					int end = str.indexOf(")");
					if (start > 0 && end > 0) {
						String sec = str.substring(start + 1, end);
						if (!StringUtils.isNullorEmpty(sec)) {
							String newText = str.substring(0, start + 1)
									+ String
											.valueOf(Integer.valueOf(sec) - 1)
									+ str.substring(end);
							btnOrderDialogOK.setText(newText);
							if (sec.equals("1")) {
								btnOrderDialogOK.performClick();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 更新订单状态提示信息
	 */
	private void updateWaitCountdown() {
		// The time left is worked out from waitStartTime on each tick rather than counted down, so
		// late ticks do not drift. For example, book type "0" with 95 s elapsed gives 90 − 95 =
		// −5, which cancels the wait order and writes "0"; that "0" also stops refreshOrderPanel
		// from starting the wait screen again.
		if (!StringUtils.isNullorEmpty(((Globel) getApplication())
				.getUserData().getToken())
				&& ((Globel) getApplication()).getUserData().getWaitOrder() != null
				&& waitingBackgroundLayout.getVisibility() == View.VISIBLE) {
			if (waitRemainTimeText.getVisibility() != View.VISIBLE)
				waitRemainTimeText.setVisibility(View.VISIBLE);
			int remainSeconds = (((Globel) getApplication()).getUserData()
					.getWaitOrder().getBookType().equals("0") ? 90 : 120)
					- (int) ((new Date().getTime() - waitStartTime) / 1000);
			if (remainSeconds <= 0) {
				// 等待超时未收到确认单，自动撤单
				orderService.sendCancelOrder(
						((Globel) getApplication()).getUserData()
								.getWaitOrder().getSid(), true);
				waitRemainTimeText.setText("0");
			} else {
				waitRemainTimeText.setText(String.valueOf(remainSeconds));
			}
		}
	}

	/**
	 * 开始等待动画
	 */
	public void startAnimation() {
		// Runs only while the wait screen is visible, so calling it early does nothing.
		if (waitingBackgroundLayout.getVisibility() == View.VISIBLE)
			waitRotateText.startAnimation(waitRotateAnimation);
	}

	/**
	 * 显示提示消息
	 */
	private void showPrompt() {
		// Prompts only when logged in and no float layer, order list or wait screen covers the
		// map. It takes the next queued message without removing it; with none queued it may queue
		// a driver-finished notice for the active order and use that. The message's order becomes
		// the active order before the prompt is shown.
		if (!StringUtils.isNullorEmpty(((Globel) getApplication())
				.getUserData().getToken())
				&& floatLayer.getVisibility() != View.VISIBLE
				&& unfinishOrderListLayout.getVisibility() != View.VISIBLE
				&& waitingBackgroundLayout.getVisibility() != View.VISIBLE) {
			MessageUtil.MessageBody message = ((Globel) getApplication()).getMessageUtil()
					.peek();
			if (message == null) {
				// 司机已结束订单提示
				Order order = ((Globel) getApplication()).getUserData()
						.getActivityOrder();
				// The notice is made only for status "1" orders that have a driver result but no
				// passenger result; otherwise there is nothing to show and the method returns.
				if (order != null && "1".equals(order.getStatus())
						&& StringUtils.isNullorEmpty(order.getPassengerResult())
						&& !StringUtils.isNullorEmpty(order.getDriverResult())) {
					((Globel) getApplication())
							.getMessageUtil()
							.offer(
									Constants.PassengerNotice.P_DRIVER_FINISH_ORDER,
									"本次招车接单已被司机结束!", 1, order.getSid());
					message = ((Globel) getApplication()).getMessageUtil().peek(
							order.getSid());
				} else {
					return;
				}
			}
			if (message != null) {
				// 换单显示
				changeActivityOrder(message.getKeySid());
				// 提示消息内容
				orderService.showScrollShowMessagePrompt(message);
			}
		}
	}

	/**
	 * 更新订单消息通知
	 */
	private void updateOrderBadge() {
		// 客户订单列表红点状态
		if (((Globel) getApplication()).getUserData().getBookOrder() != null
				&& ((Globel) getApplication()).getUserData().getBookOrder()
						.size() > 0) {
			// The list button shows the number of unfinished orders in white, and clears its text
			// when there are none.
			orderListButton.setText(""
					+ ((Globel) getApplication()).getUserData().getBookOrder()
							.size());
			orderListButton.setTextColor(Color.parseColor("#FFFFFF"));
			orderListButton.setTextSize(18);
		} else {
			orderListButton.setText("");
		}
		// The red tip counts queued notices and is hidden at zero.
		int messageCount = (((Globel) getApplication()).getMessageUtil() == null) ? 0
				: ((Globel) getApplication()).getMessageUtil().size();
		if (messageCount > 0) {
			tipNumberText.setVisibility(View.VISIBLE);
			tipNumberText.setText("" + messageCount);
		} else {
			tipNumberText.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据订单编号改变当前的编辑订单
	 * 
	 * @param orderSid
	 */
	public void changeActivityOrder(String orderSid) {
		// A null or empty sid clears the active order and redraws nearby drivers. Selecting the
		// order that is already active only closes the list. An sid with no local copy clears the
		// order, as with null. Otherwise the order and its driver become active and the map is
		// cleared back to the user's own marker.
		if (StringUtils.isNullorEmpty(orderSid)) {
			// 清除当前订单
			((Globel) getApplication()).getUserData().setActivityOrder(null);
			((Globel) getApplication()).getUserData().setActivityDriver(null);
			driverService.showDrivers(mapHelper);
		} else {
			titleText.setText("壹招车");
			if (((Globel) getApplication()).getUserData().getActivityOrder() != null
					&& ((Globel) getApplication()).getUserData()
							.getActivityOrder().getSid().equals(orderSid)) {
				unfinishOrderListLayout.setVisibility(View.GONE);
				return;
			}
			Order order = orderService.getOrderFromLocal(orderSid);
			if (order == null) {
				// 清除当前订单
				((Globel) getApplication()).getUserData().setActivityOrder(
						null);
				((Globel) getApplication()).getUserData().setActivityDriver(
						null);
				unfinishOrderListLayout.setVisibility(View.GONE);
				orderWaitInfoLayout.setVisibility(View.GONE);
				driverService.showDrivers(mapHelper);
			} else {
				BaseDriver driver = orderService.getDriverInfo(order
						.getDriverSid());
				((Globel) getApplication()).getUserData().setActivityOrder(
						order);
				((Globel) getApplication()).getUserData().setActivityDriver(
						driver);
				if (orderService.orderDialog != null
						&& orderService.orderDialog.isShowing()) {
					orderService.orderDialog.dismiss();
				}
				unfinishOrderListLayout.setVisibility(View.GONE);
				// Hiding the order panel makes the next refreshOrderPanel take its first-entry
				// branch, which reloads the panel and the driver position for the new order.
				orderWaitInfoLayout.setVisibility(View.GONE);
				// 清空图标
				mapHelper.clear();
				mapHelper.markToSelf();
			}
		}
	}

	/**
	 * 显示订单列表
	 */
	private void showUnfinishOrderList() {
		// Opens the list if needed, closing any order dialog first, and then always rebuilds one
		// row per book order, with the driver looked up only when the order has a driver sid, plus
		// the order's count of queued notices.
		if (checkLogin()) {
			if (unfinishOrderListLayout.getVisibility() != View.VISIBLE) {
				if (orderService.orderDialog != null
						&& orderService.orderDialog.isShowing()) {
					orderService.orderDialog.dismiss();
				}
				unfinishOrderListLayout.setVisibility(View.VISIBLE);
			}
			List<Order> orderList = ((Globel) getApplication()).getUserData()
					.getBookOrder();
			orderItems = new ArrayList<OrderGroup>();
			for (Order order : orderList) {
				BaseDriver driver = null;
				if (!StringUtils.isNullorEmpty(order.getDriverSid()))
					driver = orderService.getDriverInfo(order.getDriverSid());
				orderItems
						.add(new OrderGroup(
								order,
								driver,
								((Globel) getApplication()).getMessageUtil()
										.size(order.getSid())));
			}
			// An empty list swaps the ListView for the message text rather than showing an empty
			// list.
			if (orderList.size() > 0) {
				unfinishOrderAdapter = new UnfinishedOrderAdapter(this,
						orderItems, messageHandler);
				unfinishOrderListView.setAdapter(unfinishOrderAdapter);
				unfinishOrderListView.setDividerHeight(2);
				unfinishOrderListView.setVisibility(View.VISIBLE);
				unfinishOrderMessageText.setVisibility(View.GONE);
			} else {
				unfinishOrderListView.setVisibility(View.GONE);
				unfinishOrderMessageText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 更新通知消息绑定的订单
	 */
	public void updateUnfinshOrderList() {
		// Performs the same rebuild as showUnfinishOrderList, but only while the list is already
		// visible, so a notice never opens the list by itself.
		if (unfinishOrderListLayout.getVisibility() == View.VISIBLE) {
			List<Order> orderList = ((Globel) getApplication()).getUserData()
					.getBookOrder();
			orderItems = new ArrayList<OrderGroup>();
			for (Order order : orderList) {
				BaseDriver driver = null;
				if (!StringUtils.isNullorEmpty(order.getDriverSid()))
					driver = orderService.getDriverInfo(order.getDriverSid());
				orderItems
						.add(new OrderGroup(
								order,
								driver,
								((Globel) getApplication()).getMessageUtil()
										.size(order.getSid())));
			}
			if (orderList.size() > 0) {
				unfinishOrderAdapter = new UnfinishedOrderAdapter(this,
						orderItems, messageHandler);
				unfinishOrderListView.setAdapter(unfinishOrderAdapter);
				unfinishOrderListView.setDividerHeight(2);
				unfinishOrderListView.setVisibility(View.VISIBLE);
				unfinishOrderMessageText.setVisibility(View.GONE);
			} else {
				unfinishOrderListView.setVisibility(View.GONE);
				unfinishOrderMessageText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 更新距离
	 * 
	 * @param obj
	 */
	private void refreshDistancePanel(Object obj) {
		// obj is the driver's remaining distance in metres. With no active order the route is
		// removed; with a driver result the loading row reports the order as ended; otherwise the
		// distance row is filled, as 850 → "850 米" or 2345 → "2.3 公里".
		if (((Globel) getApplication()).getUserData().getActivityOrder() == null) {
			mapHelper.removePathRoute();
		} else if (!StringUtils.isNullorEmpty(((Globel) getApplication())
				.getUserData().getActivityOrder().getDriverResult())) {
			remainPathLoadingLayout.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			loadingMessageText.setText("司机已结束订单.");
			loadingMessageText.setTextSize(18.0f);
			remainPathAndTimeLayout.setVisibility(View.GONE);
		} else if (orderWaitInfoLayout.getVisibility() == View.VISIBLE) {
			if (remainPathAndTimeLayout.getVisibility() != View.VISIBLE) {
				remainPathLoadingLayout.setVisibility(View.GONE);
				remainPathAndTimeLayout.setVisibility(View.VISIBLE);
			}
			Integer dist = (Integer) obj;
			if (dist < 1000) {
				remainPathText.setText(dist.toString());
				remainPathUnitText.setText("米");
			} else {
				remainPathText.setText(String.format("%.1f",
						Double.valueOf(dist.toString()) / 1000));
				remainPathUnitText.setText("公里");
			}
			// Without a baseline the time text is the distance × 3 / 2000; for example, 2000 m
			// gives "3", which matches 2000 m at 40 km/h taking 3 minutes.
			if (startTime == null || startDistance == 0) {
				orderRemainTimeText.setText(String.format("%.0f", Double
						.valueOf((obj.toString())) * 3 / 2000));
			} else {
				long diffTime = (new Date().getTime() - startTime.getTime()) / 1000;
				int diffDist = startDistance - dist;
				// speed is the average in km/h over the distance closed since startTime.
				// Example: 1000 m closed in 90 s gives 1000 * 3.6 / 90 = 40. Values outside 20..80
				// are replaced by 40.
				double speed = diffDist * 3.6 / diffTime;
				if (speed < 20 || speed > 80) {
					speed = 40;
				}
				orderRemainTimeText.setText(String.format("%.0f",
						diffDist * 3.6 / speed));
			}
		}
	}

	/**
	 * 处理定位信息更新事件
	 */
	private void handleLocationUpdate() {
		// Only the first fix after onCreate centres the map, shows the street text for five
		// seconds and queries nearby drivers (when logged in); later fixes just redraw the user's
		// marker.
		if (firstLocate) {
			mapHelper.moveToSelf();
			firstLocate = false;
			if (((Globel) getApplication()).districtStreet != null
					&& !"".equals(((Globel) getApplication()).districtStreet)) {
				optMessageText.setText("现在位置:"
						+ ((Globel) getApplication()).districtStreet);
			} else {
				optMessageText.setText("无法获取您的位置信息．");
			}
			// Posts on the main thread's queue, since this runs from messageHandler; the clear
			// fires even if a newer text has been set in the meantime.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					optMessageText.setText("");
				}
			}, 5 * 1000);
			if (!StringUtils.isNullorEmpty(((Globel) getApplication())
					.getUserData().getToken())) {
				driverService.queryDrivers();
			}
		} else {
			mapHelper.redrawLocToSelf();
		}
		lastLocation = ((Globel) getApplication()).currentPoint;
	}

	/**
	 * Returning true with no items means no menu entries appear.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * It overrides dispatchMessage, so it runs in place of handleMessage for every message. Each
	 * message is first parsed as a server response from msg.obj; an "overdue" value of "1" shows a
	 * toast and, after 3 s, opens the register screen and finishes. Objects that are not strings
	 * fail the cast, the exception is swallowed, and the switch still runs.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			try {
				ResponseMap response = new ResponseMap((String) msg.obj);
				if ("1".equals(response.get("overdue"))) {
					Toast.makeText(MainActivity.this, "您的账号已经在别处登陆,即将退出.",
							Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							Intent intent = new Intent(MainActivity.this,
									Register.class);
							startActivity(intent);
							finish();
						}
					}, 3000);
				}
			} catch (Exception e) {
			}
			switch (msg.what) {
			// Re-login is delayed by one second and reuses the stored token.
			case 15:
				new Handler().postDelayed(new Runnable() {
					public void run() {
						accountService.reloginByToken(((Globel) getApplication())
								.getUserData().getToken(), AppConfig.userType);
					}
				}, 1000);
				break;
			// 定位信息更新
			case Constants.CODE_16:
				handleLocationUpdate();
				break;
			case 195:
				refreshOrderStatus();
				break;
			case 17:
				refreshDistancePanel(msg.obj);
				break;
			// 查看地图数据
			case 110:
				driverService.queryDriversCallback(msg.obj, mapHelper);
				break;
			case 160:
				driverService.queryDriversFailedCallback();
				break;
			case 196:
				driverService.queryDrivers();
				break;
			// Resetting lastRefreshTime here holds monitorTask off from resuming the worker for
			// another 15 s.
			case 197:
				orderService.loadUnfinishedOrderStatus();
				lastRefreshTime = new Date();
				break;
			case 3:
				accountService.reByTokenCallBack(msg.obj);
				Toast.makeText(MainActivity.this, "完成数据同步.",
						Toast.LENGTH_SHORT).show();
				break;
			case 198:
				driverService.loadDriverPointByOrderSid();
				break;
			case 103:
				driverService.getDriverPointByOrderSidCallBack(msg.obj);
				break;
			// Each tick drives both countdowns and the prompt check, so the wait and dialog timers
			// advance at whatever rate the sender posts code 199.
			case 199:
				updateWaitCountdown();
				updateDialogCountdown();
				showPrompt();
				break;
			// 发单或预约请求回调
			case 100:
				orderService.sendOrderCallback(msg.obj);
				break;
			// 发单或预约请求失败回调
			case 150:
				orderService.sendOrderFailedCallback(msg.obj);
				break;
			case 105:
				orderService.sendEstimateOrderCallBack(msg.obj);
				break;
			case 155:
				orderService.sendEstimateOrderFailedCallBack(msg.obj);
				break;
			// 查看未完成订单回调
			case 116:
				orderService.getUnfinishOrderStatusCallBack(msg.obj);
				break;
			case 101:
				orderService.cancelOrderCallBack(msg.obj);
				break;
			case 151:
				orderService.cancelOrderFailedCallBack(msg.obj);
				break;
			case 115:
				orderService.finishOrderCallBack(msg.obj);
				break;
			case 165:
				orderService.finishOrderFailedCallBack(msg.obj);
				break;
			case 114:
				// vibrateState is set to 1 unless it is −1; the phone vibrates for 500 ms in
				// either case.
				if (vibrateState != -1)
					vibrateState = 1;
				vibrator.vibrate(500);
				break;
			case Constants.CODE_901:
				updateOfflineMapStatus(msg.obj);
				break;
			// arg1 carries the offline-map event type and arg2 its value.
			case 201002:
				onGetOfflineMapState(msg.arg1, msg.arg2);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;

		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			if ((Math.abs(values[0]) > 18 || Math.abs(values[1]) > 18 || Math
					.abs(values[2]) > 18)) {
			}
		}
	}

	/**
	 * The monitor is stopped first, since it calls into the worker, and join waits at most 100 ms
	 * before the map, the worker and the receiver are torn down.
	 */
	@Override
	protected void onDestroy() {
		try {
			// Stops the monitor thread and waits at most 100 ms for it; destruction goes on either way.
			monitorThread.interrupt();
			monitorThread.join(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mapHelper.destroy();
		workThread.destroy();
		unregisterReceiver(connectionReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		System.out.println("MainActivity onPause 状态....");
		// The map and the worker are paused before super.onPause, and the statistics service is
		// notified after it.
		mapHelper.pause();
		workThread.pause();
		super.onPause();
		StatService.onPause(this);

	}

	@Override
	protected void onResume() {
		workThread.resume();
		mapHelper.resume();
		System.out.println("MainActivity onResume 状态....");
		super.onResume();
		StatService.onResume(this);

		// An adapter whose row count no longer matches the current book orders is out of date, so
		// the list is hidden rather than shown stale.
		if (unfinishOrderAdapter != null
				&& ((Globel) getApplication()).getUserData() != null
				&& unfinishOrderAdapter.getCount() != ((Globel) getApplication())
						.getUserData().getBookOrder().size()) {
			unfinishOrderListLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the shared user data as JSON for onCreate to restore.
		outState.putString("userData", ((Globel) getApplication())
				.getUserData().toJson());
	}

	@Override
	protected void onStop() {
		System.out.println("onStop 状态....");
		// The worker is stopped here; onResume only calls resume on it when the activity returns.
		workThread.stop();
		super.onStop();
	}

	/**
	 * lastConnected starts true, so a broadcast that reports a connection right after registration
	 * does nothing. Only a disconnect followed by a connect clears the wait order and logs in
	 * again by token; each disconnect shows a toast when logged in.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		private boolean lastConnected = true;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (NetworkUtil.isNetworkConnected(context)) {
				// 之前为非连接，现在是连接
				if (!lastConnected) {
					lastConnected = true;
					if (!StringUtils
							.isNullorEmpty(((Globel) getApplication())
									.getUserData().getToken())) {
						Toast.makeText(MainActivity.this, "网络已连接,正在更新数据...",
								Toast.LENGTH_SHORT).show();
						((Globel) getApplication()).getUserData()
								.setWaitOrder(null);
						accountService.reloginByToken(((Globel) getApplication())
								.getUserData().getToken(), AppConfig.userType);
					}
				}
			} else {
				lastConnected = false;
				if (!StringUtils.isNullorEmpty(((Globel) getApplication())
						.getUserData().getToken())) {
					Toast.makeText(MainActivity.this, "网络已断开!",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * 监视线程
	 */
	public class MonitorThread extends Thread {
		@Override
		public void run() {
			// Runs monitorTask every five seconds until interrupted; an interrupt during sleep
			// ends the loop because the flag is set again.
			while (!Thread.currentThread().isInterrupted()) {
				try {
					monitorTask();
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// sleep clears the interrupt: set it again so the loop ends
					Thread.currentThread().interrupt();
				}
			}

		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		// Binds the title-bar views that the other methods rely on. The list button toggles the
		// unfinished-order list and switches the title between "未完成订单" and "壹招车".
		titleText = (TextView) findViewById(R.id.appTitleName);
		titleText.setText("壹招车");
		orderListButton = (Button) findViewById(R.id.btnHome);
		orderListButton.setText("");
		orderListButton.setBackgroundResource(R.drawable.s_btn_order_list);
		orderListButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (unfinishOrderListLayout.getVisibility() != View.VISIBLE) {
					showUnfinishOrderList();
					titleText.setText("未完成订单");
				} else {
					unfinishOrderListLayout.setVisibility(View.GONE);
					titleText.setText("壹招车");
				}
			}
		});

		tipNumberText = (TextView) findViewById(R.id.tvTipNumber);
		// Shown at start; updateOrderBadge hides it once the queued-notice count is zero.
		tipNumberText.setVisibility(View.VISIBLE);
		moresButton = (Button) this.findViewById(R.id.btnMores);
		moresButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent editIntent = new Intent(MainActivity.this, Mores.class);
				startActivity(editIntent);
				// Disabled for 500 ms after opening the more screen, so a quick double tap does
				// not start it twice.
				moresButton.setEnabled(false);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						moresButton.setEnabled(true);

					}
				}, 500);
			}
		});
	}

	/**
	 * 定时监视程序情况
	 */
	public void monitorTask() {
		// Runs on MonitorThread. It asks for the single top task and acts only when this activity
		// is in front. If more than 15 s have passed since lastRefreshTime (16 s, say), it resumes
		// the worker and resets the time; message code 197 resets the same time.
		ComponentName topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
		if (getComponentName().compareTo(topActivity) == 0) {
			if (lastRefreshTime != null
					&& (new Date().getTime() - lastRefreshTime.getTime()) > 15 * 1000) {
				// 更新刷新时间
				workThread.resume();
				System.out
						.println("MonitorThread monitorTask -->> workThread.resume()");
				lastRefreshTime = new Date();
			}
		}
	}

	/**
	 * Set by the first back press and cleared by a three-second delayed task, so a second press
	 * counts only within that window.
	 */
	boolean exitPressed = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a toast and arms the window; a second press inside it sends
		// the user to the home screen and ends the process with System.exit. The back key reports
		// false either way, and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPressed) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				System.exit(0);
			} else {
				exitPressed = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						exitPressed = false;
					}
				}, 3000);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}

/*
 * Shows free drivers near the passenger on the map and tracks the driver of the passenger's active
 * order. Requests go out through one HttpRequester bound to the caller's handler, and the matching
 * callback methods later receive the raw response string, parse it, keep the result in
 * driverPoints or in the shared Globel user data, and then draw. Nearby drivers are only requested
 * and drawn while the user has no waiting or active order.
 */
package com.syvobex.etaxi.passenger.module;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.syvobex.etaxi.entity.BaseDriver;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.HttpRequester;
import com.syvobex.etaxi.util.MapHelper;
import com.syvobex.etaxi.util.ResponseMap;
import com.syvobex.etaxi.util.StringUtils;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.JsonUtil;

/**
 * 处理附近空车司机业务
 */
public class NearbyDriverManager {
	/**
	 * Points from the last non-empty nearby-driver response, each paired with an empty label, kept
	 * so showDrivers can redraw without a new query.
	 */
	private ArrayList<Pair> driverPoints;//司机的经纬度坐标点
	private Activity activity;
	private Handler handler;
	private Globel globel;
	DaoUtil valueStore;
	HttpRequester httpRequester;

	private NearbyDriverManager() {
	}

	public NearbyDriverManager(Activity activity,  Handler handler) {
		this.activity = activity;
		this.globel = (Globel) this.activity.getApplication();
		this.handler = handler;
		// Local store from which getDriverInfo reads cached driver JSON.
		valueStore = new DaoUtil(activity);// 初始化存储类
		httpRequester =new HttpRequester(activity,handler);
	}

	/**
	 * 查询附近空车信息
	 */
	public void queryDrivers() {
		// Needs a known location and no waiting or active order; otherwise no request is sent.
		if (globel.currentPoint != null && globel.getUserData().getWaitOrder() == null && globel.getUserData().getActivityOrder() == null) {
			
			Map<String, String >  parameter = new HashMap<String, String> ();
    		// Coordinates go out as microdegree integers, latitude first; for example 31.2 N,
    		// 121.5 E gives "31200000,121500000".
    		parameter.put("l", String.valueOf(globel.currentPoint.getLatitudeE6()) +","+ globel.currentPoint.getLongitudeE6());
			httpRequester.post(110, parameter, 160, 3);

		}
	}

	public void queryDriversCallback(Object response,MapHelper mapHelper) {
		ResponseMap responseMap = new ResponseMap(
				(String) response);
		if (responseMap.isSuccess()) {
			String points = responseMap.get("points");

			if (!StringUtils.isNullorEmpty(points)) {
				// Expects "lat,lng" entries separated by semicolons, both integers in
				// microdegrees; empty entries between semicolons are skipped.
				String[] entries = points.split(";");
				// 遍历附近司机GPS，并绘制在地图上
				driverPoints = new ArrayList<Pair>();
				for (int i = 0; i < entries.length; i++) {
					if (!StringUtils.isNullorEmpty(entries[i])) {
						String[] strPoint = entries[i].split(",");
						GeoPoint geoPoint = new GeoPoint(Integer.valueOf(strPoint[0]),
								Integer.valueOf(strPoint[1]));
						driverPoints.add(new Pair(geoPoint, ""));
					}
				}
				showDrivers(mapHelper);
			}
		} 
	}
	public void showDrivers(MapHelper mapHelper){
		// The order state is checked again because an order may have started between the query and
		// this draw.
		if (driverPoints != null && driverPoints.size() > 0 && globel.getUserData().getWaitOrder() == null && globel.getUserData().getActivityOrder() == null) {
			mapHelper.showPoints(driverPoints,activity, R.drawable.carman, handler);
		} 
	}

	public void queryDriversFailedCallback() {
		Log.d("MainActivity", "查询附近司机信息 失败");
	}
	/**
	 * 获取司机GPS信息
	 */
	public void loadDriverPointByOrderSid() {
		// Without a login token no position request is made.
		if (!StringUtils.isNullorEmpty(globel.getUserData().getToken())) {
			try {
				postDriverPointRequest();
			} catch (Exception e) {
				Log.i("通知 MyBroadCast", "执行getDriverPointByOrderSid,出现异常!!");
				e.printStackTrace();
			}

		}
	}

	/**
	 * HTTP请求当前订单司机的位置
	 */
	private void postDriverPointRequest(){
        //存在当前订单，且状态为1、乘客未评价或预约时间在30分钟内时才请求
		if (globel.getUserData().getActivityOrder() != null&&
			(globel.getUserData().getActivityOrder().getStatus().equals("1")||
			StringUtils.isNullorEmpty(globel.getUserData().getActivityOrder().getPassengerResult())||
			!(globel.getUserData().getActivityOrder().getBookDate().getTime()-new Date().getTime()>1000*60*30))
		    ) {
				// Parameter "c" is "orderSid,driverSid" of the active order. The 30-minute clause
				// compares bookDate minus now with 1,800,000 ms: a booking 40 minutes ahead gives
				// 2,400,000, which fails that clause, so the request goes out only if the status
				// is "1" or no passenger result is set.
				StringBuffer parameter = new StringBuffer();
				parameter.append(globel.getUserData().getActivityOrder().getSid());
				parameter.append(",");
				parameter.append(globel.getUserData().getActivityOrder().getDriverSid());

				Map<String, String >  param = new HashMap<String, String> ();
	    		param.put("c", parameter.toString());
				httpRequester.post(103, param, 99, 2);
			}
	}

	public void getDriverPointByOrderSidCallBack(Object response) {
		if (globel.getUserData().getActivityOrder() != null) {
			ResponseMap responseMap = new ResponseMap(
					(String) response);
			if (responseMap.isSuccess()) {
				// "r" must hold four comma-separated fields: order sid, driver sid, then the x and
				// y passed to showMapPath.
				String[] fields = responseMap.get("r").split(",");
				String orderExternalId = fields[0];
				String driverExternalId = fields[1];
				String x = fields[2];
				String y = fields[3];

	    		// The position is used only if it belongs to the current active order, that
	    		// order's status is "1", and a driver id came back.
	    		if(globel.getUserData().getActivityOrder().getSid().equals(orderExternalId)&&
					globel.getUserData().getActivityOrder().getStatus().equals("1")&&
					!StringUtils.isNullorEmpty(driverExternalId)){
						// The driver is looked up only when none is cached or the id has changed;
						// if the local store has no record, the cached driver becomes null.
						if ((globel.getUserData().getActivityDriver() == null || !driverExternalId
								.equals(globel.getUserData().getActivityDriver().getSid()))// 是否需要获取司机对象
							&& globel.getUserData().getActivityOrder() != null) {
							BaseDriver baseDriver = getDriverInfo(driverExternalId);
							globel.getUserData().setActivityDriver(baseDriver);
						}
						//在地图上显示订单司机的位置
						((MainActivity)activity).showMapPath(orderExternalId, x, y);
	    		}
			}
		}
	}

	/**
	 * 获取司机对象
	 * 
	 * @param driverId
	 * @return
	 */
	public BaseDriver getDriverInfo(String driverId) {
		// Returns null when no JSON is stored for this id under AppConfig.DRIVER_TABLE.
		BaseDriver driver = null;
		// 在本地获得司机对象
		String jsonContent = valueStore.getValueBySid(driverId, AppConfig.DRIVER_TABLE);
		if (!StringUtils.isNullorEmpty(jsonContent)) {
			// 接收到的信息转换成司机对象
			driver = (BaseDriver) JsonUtil.json2bean(jsonContent, BaseDriver.class);
		}
		return driver;
	}
}

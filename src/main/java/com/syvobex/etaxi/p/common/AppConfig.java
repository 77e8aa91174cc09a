/*
 * Static settings for the passenger build. SplashActivity and Globel read userType, and the table
 * keys name the kinds of local storage.
 */
package com.syvobex.etaxi.p.common;

import com.syvobex.etaxi.common.Constants;

//乘客端配置
public class AppConfig {

	// 0-乘客版, 1-司机版
	public static int userType = 0;
	
	// 百度分享 key
	public static final String clientKey = "YOUR_BAIDU_SHARE_KEY";
	// 百度地图 key
	public static final String mapKey = "YOUR_BAIDU_MAP_KEY";
	
	// 本地存储类型(DaoUtil type)
	public static final String DRIVER_TABLE = Constants.DRIVER_TYPE;
	public static final String PASSENGER_KEY = Constants.PASSENGER_TYPE;
	/**
	 * A literal, unlike the keys beside it.
	 */
	public static final String ORDER_TABLE = "3";
	public static final String DATA_TYPE_PLACE = Constants.STATUS_8;
}

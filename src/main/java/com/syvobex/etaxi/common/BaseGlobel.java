/*
 * Application subclass that holds process-wide state: user data, a message helper, the latest
 * location and address fields, an order id, adNames text, a user-valid flag, and order and
 * passenger lists. onCreate creates a Baidu LocationClient, registers the inner callback and fills
 * the location fields from the client's last known fix. setLocationOption uses that client, so it
 * only works after onCreate. Each accepted fix in the callback rewrites the public location
 * fields, notifies messageHandler when one is set, and calls sendGPS on a counter.
 */
package com.syvobex.etaxi.common;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syvobex.etaxi.entity.BasePassenger;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.util.MessageUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class BaseGlobel extends Application{
	protected AppState userData=new AppState();
	protected MessageUtil messageUtil=new MessageUtil(this);
	
	public LocationClient locationClient=null;
	public LocationCallback locationCallback=new LocationCallback();
	/**
	 * Latitude and longitude as integer microdegrees (degrees times 1E6); null until a cached or
	 * live fix arrives, so readers must check it.
	 */
	public GeoPoint currentPoint=null;  //当前点
	public String cityCode=null;
	public String city=null;
	public String districtStreet=null;
	public String address=null;
	public Handler messageHandler=null;
	/**
	 * Counts accepted fixes; sendGPS is called whenever the count is a multiple of 100 at the
	 * check in the callback.
	 */
	private int updateCount=0;
	public String orderSid=null;
	public String adNames="";
	
	/**
	 * Handed out live by getOrderList, so every caller shares and mutates this same list.
	 */
	private List<Order> orderList=new ArrayList<Order>();
	private List<BasePassenger> passengerList=new ArrayList<BasePassenger>();
	
	private boolean userValid=false;//用户是否有效
	
	
	public AppState getUserData() {
		return userData;
	}

	public void setUserData(AppState userData) {
		this.userData = userData;
	}

	public MessageUtil getMessageUtil() {
		return messageUtil;
	}

	public void setMessageUtil(MessageUtil messageUtil) {
		this.messageUtil = messageUtil;
	}

	
	@Override
	public void onCreate() {
		locationClient=new LocationClient(this);
		locationClient.registerLocationListener(locationCallback);
		// Fills the fields from the client's cached fix so readers have a position before the
		// first callback arrives.
		if(locationClient.getLastKnownLocation()!=null){
			// Degrees are scaled to integer microdegrees, e.g. latitude 31.5 becomes 31500000; the
			// int cast truncates toward zero.
			this.currentPoint=new GeoPoint(
					(int)(locationClient.getLastKnownLocation().getLatitude()*1E6),
					(int)(locationClient.getLastKnownLocation().getLongitude()*1E6)
			);
			this.cityCode=locationClient.getLastKnownLocation().getCityCode();
			this.city=locationClient.getLastKnownLocation().getCity();
			this.districtStreet=locationClient.getLastKnownLocation().getDistrict()+locationClient.getLastKnownLocation().getStreet();
			this.address=locationClient.getLastKnownLocation().getAddrStr();
		}
		super.onCreate();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	public void sendGPS(String serverUrl,String token,int latitude,int longitude,int retryCount){
	}
	public String getOrderSid() {
		return orderSid;
	}

	public void setOrderSid(String orderSid) {
		this.orderSid = orderSid;
	}


	public String getAdnames() {
		return adNames;
	}

	public void setAdnames(String adnames) {
		this.adNames = adnames;
	}

	public void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setAddrType("all");//返回的定位结果包含地址信息
		option.setCoorType("bd09ll");//设置坐标类型
		int span = 1000*5;
		// The interval is 5000 ms, or 30000 ms when the user type is 0; this needs a non-null
		// userData and the client made in onCreate.
		if(this.userData.getUserType()==0){
			span=1000*10*3;
		}
		option.setScanSpan(span);//设置发起定位请求的间隔时间
		option.disableCache(true);//禁止启用缓存定位
		option.setPoiNumber(0);    //最多返回POI个数	
		option.setPoiDistance(0); //poi查询距离	
		option.setPoiExtraInfo(false); //是否需要POI的电话和地址等详细信息		
		option.setPriority(1);
		locationClient.setLocOption(option);		
	}
	/**
	 * Inner class, so it writes the outer application's fields directly.
	 */
	public class LocationCallback implements BDLocationListener{
		@Override
		public void onReceivePoi(BDLocation arg0) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
                return;
            }
			
			//只处理GPS、网络和缓存定位结果
			if(location.getLocType()==61 || location.getLocType()==161 || location.getLocType()==65){
				currentPoint=new GeoPoint(
						(int)(location.getLatitude()*1E6),
						(int)(location.getLongitude()*1E6)
				);
				districtStreet=location.getDistrict()+location.getStreet();
				// Trace: district "A" with street "B" gives "AB"; district "A" with a null street
				// gives "A"; a missing district gives "" whatever the street.
				if(location.getDistrict()==null||"null".equals(location.getDistrict())){
					districtStreet="";
				}else if(location.getStreet()==null||"null".equals(location.getStreet())){
					districtStreet=location.getDistrict();
				}
				
				
				// Address, city and city code each turn a missing value or the literal text "null"
				// into "", which also keeps the cityCode.equals call below from failing on null.
				address=location.getAddrStr();
				if(address==null||"null".equals(address)){
					address="";
				}
				
				city=location.getCity();
				if(city==null||"null".equals(city)){
					city="";
				}
				
				cityCode=location.getCityCode();
				if(cityCode==null||"null".equals(cityCode)){
					cityCode="";
				}
				
				//城市编码251统一为127
				if(cityCode.equals("251")){
					cityCode="127";
				}
				// Nothing is sent until a handler is assigned.
				if(messageHandler!=null){
					Message msg=messageHandler.obtainMessage();
					msg.what=Constants.CODE_16;
					messageHandler.sendMessage(msg);
				}
				
				//每100次定位上传一次GPS
				if(updateCount%100==0){
					// currentPoint was set just above, so it is non-null here.
					sendGPS(userData.getServerAddress(),
							userData.getToken(),
							currentPoint.getLatitudeE6(),
							currentPoint.getLongitudeE6(),2
					);
					updateCount=0;
				}
				updateCount++;
				Log.i("定位", districtStreet);
					
			}
		}	
	}

	/**
	 * Replaces a null stored through setOrderList with a new empty list, so callers never receive
	 * null.
	 */
	public List<Order> getOrderList() {
		if(orderList==null){
			orderList=new ArrayList<Order>();
		}
		return orderList;
	}

	public void setOrderList(List<Order> orderList) {
		this.orderList = orderList;
	}

	/**
	 * Same null-to-empty-list rule as getOrderList.
	 */
	public List<BasePassenger> getPassengerList() {
		if(passengerList==null){
			passengerList=new ArrayList<BasePassenger>();
		}
		return passengerList;
	}

	public void setPassengerList(List<BasePassenger> passengerList) {
		this.passengerList = passengerList;
	}

	public boolean isUserValid() {
		return userValid;
	}

	public void setUserValid(boolean userValid) {
		this.userValid = userValid;
	}
	
	
}

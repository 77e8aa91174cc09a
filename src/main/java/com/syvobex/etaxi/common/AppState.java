/*
 * Holds one client session's state: user identity and token, server address, fee and ad strings,
 * the order, driver and passenger lists, the current, waiting and edited orders, and two message
 * queues. toJson flattens most of these into a string-to-string map. It JSON-encodes each list or
 * object separately before encoding the map itself. fromJson reads the same keys back through
 * ResponseMap, so the key names in both methods must stay in step. The message queues, orderCache
 * and updateRouteRate are never written by toJson, so they are not restored by fromJson. Only
 * setActivityOrder takes the lock; every other accessor reads and writes fields directly.
 */
package com.syvobex.etaxi.common;

import com.syvobex.etaxi.common.Constants.OrderState;
import com.syvobex.etaxi.entity.BaseDriver;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.util.MessageUtil.MessageBody;
import com.syvobex.etaxi.util.ResponseMap;

import unnamed.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AppState {
	private String regionCode;
    private String openFee;
	private String userSid;
	private int userType;
	private String token;
	private int updateRouteRate;
	/**
	 * These are raw lists; fromJson fills bookOrder and history as order lists, drivers as driver
	 * lists and passengers as passenger lists, using the type tokens on ResponseMap.
	 */
	private List bookOrder;
	private List history;
	private List drivers;
	private List passengers;
	private String serverAddress;
	private String appFilePath;
	private String extFee;
	private String adInfo;
	public int getUpdateRouteRate() {
		return updateRouteRate;
	}

	public void setUpdateRouteRate(int updateRouteRate) {
		this.updateRouteRate = updateRouteRate;
	}

	public String getOpenFee() {
		return openFee;

	}

	public void setOpenFee(String openFee) {
		this.openFee = openFee;
	}

	public String getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(String adInfo) {
		this.adInfo = adInfo;
	}

	public OrderState getEditStatus() {
		return editStatus;
	}

	public void setEditStatus(OrderState editStatus) {
		this.editStatus = editStatus;
	}

	/**
	 * Starts false; toJson calls toString on it, so it must not be null when the state is
	 * serialized.
	 */
	private Boolean isDowningAppFlag = false;

	private String isWorking;

	public String getExtFee() {
		return extFee;
	}

	public void setExtFee(String extFee) {
		this.extFee = extFee;
	}

	public String getAppFilePath() {
		return appFilePath;
	}

	public void setAppFilePath(String appFilePath) {
		this.appFilePath = appFilePath;
	}

	private Order activityOrder = null;
	private BaseDriver activityDriver = null;
	private Order waitOrder = null;
	private Order editOrder = null;
	/**
	 * Starts at S1_UNEDIT; toJson stores its name(), so it must be non-null there, and fromJson
	 * turns that name back into the constant.
	 */
	private OrderState editStatus = OrderState.S1_UNEDIT;;
	private int huiheDistance = 50;
	/**
	 * Both queues are handed out by reference through the getters, so callers change them in
	 * place.
	 */
	private List<MessageBody> majorMessageQueue = new LinkedList<MessageBody>();
	private List<MessageBody> minorMessageQueue = new LinkedList<MessageBody>();

	/**
	 * Every value becomes a string: userType 2 is stored as "2", and each list or object is
	 * JSON-encoded on its own, so the result holds them as JSON strings inside the outer object
	 * rather than as nested JSON.
	 */
	public String toJson() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userSid", userSid);
		map.put("userType", String.valueOf(userType));
		map.put("token", token);
		map.put("regionCode", regionCode);
		map.put("bookOrder", JsonUtil.bean2json(bookOrder));
		map.put("history", JsonUtil.bean2json(history));
		map.put("drivers", JsonUtil.bean2json(drivers));
		// fromJson reads the same "passenders" key; renaming it in only one method loses the
		// passenger list on reload.
		map.put("passenders", JsonUtil.bean2json(passengers));
		map.put("serverAddress", serverAddress);
		map.put("appFilePath", appFilePath);
		map.put("activityOrder", JsonUtil.bean2json(activityOrder));
		map.put("activityDriver", JsonUtil.bean2json(activityDriver));

		map.put("waitOrder", JsonUtil.bean2json(waitOrder));
		map.put("editOrder", JsonUtil.bean2json(editOrder));
		map.put("editStatus", editStatus.name());
		map.put("huiheDistance", String.valueOf(huiheDistance));
		map.put("extFee", extFee);
		map.put("isDowningApp", this.isDowningAppFlag.toString());
		map.put("adInfo", adInfo);
		map.put("openFee", this.openFee);
		map.put("isWorking", this.isWorking);
		map.put("newOrdersList", JsonUtil.bean2json(this.newOrdersList));
		return JsonUtil.bean2json(map);

	}

	/**
	 * Overwrites each field that toJson writes; fields it does not write, such as the message
	 * queues and orderCache, keep their current values.
	 */
	public void fromJson(String appStateJson) {
		ResponseMap appStateMap = new ResponseMap(appStateJson);
		if (appStateMap.size() >= 0) {
			userSid = appStateMap.get("userSid");
			// Integer.valueOf throws NumberFormatException unless the stored text is a decimal
			// integer, as toJson writes it; the same holds for huiheDistance below.
			userType = Integer.valueOf(appStateMap.get("userType"));
			token = appStateMap.get("token");
			regionCode = appStateMap.get("regionCode");
			bookOrder = appStateMap.getSubList("bookOrder",
					ResponseMap.orderListType);
			history = appStateMap.getSubList("history",
					ResponseMap.orderListType);
			drivers = appStateMap.getSubList("drivers",
					ResponseMap.baseDriverListType);
			passengers = appStateMap.getSubList("passenders",
					ResponseMap.basePassengerListType);
			serverAddress = appStateMap.get("serverAddress");
			appFilePath = appStateMap.get("appFilePath");

			activityOrder = (Order) appStateMap.get("activityOrder",
					Order.class);
			activityDriver = (BaseDriver) appStateMap.get("activityDriver",
					BaseDriver.class);

			waitOrder = (Order) appStateMap.get("waitOrder", Order.class);
			editOrder = (Order) appStateMap.get("editOrder", Order.class);
			// The stored name must exactly match an OrderState constant, or
			// IllegalArgumentException is thrown.
			editStatus = Enum.valueOf(OrderState.class,
					appStateMap.get("editStatus"));
			huiheDistance = Integer.valueOf(appStateMap.get("huiheDistance"));
			extFee = appStateMap.get("extFee");
			adInfo = appStateMap.get("adInfo");
			openFee = appStateMap.get("openFee");
			// Boolean.valueOf gives true only for "true" in any letter case; any other value, null
			// included, gives false.
			this.isDowningAppFlag = Boolean.valueOf(appStateMap
					.get("isDowningApp"));
			this.isWorking = appStateMap.get("isWorking");
			this.newOrdersList = appStateMap.getSubList("newOrdersList",
					ResponseMap.orderListType);
		}
	}

	/**
	 * Package-private and null until set or loaded; toJson encodes it like the other order lists.
	 */
	List<Order> newOrdersList = null;
	/**
	 * Kept in memory only; neither toJson nor fromJson touches it.
	 */
	private List<Order> orderCache = new ArrayList<Order>();

	/**
	 * Guards only setActivityOrder; getActivityOrder and fromJson use activityOrder without it.
	 */
	private Object lock = new Object();

	public AppState() {
		super();
	}

	public String getUserSid() {
		return userSid;
	}

	public void setUserSid(String userSid) {
		this.userSid = userSid;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public List getBookOrder() {
		return bookOrder;
	}

	public void setBookOrder(List bookOrder) {
		this.bookOrder = bookOrder;
	}

	public List getHistory() {
		return history;
	}

	public void setHistory(List history) {
		this.history = history;
	}

	public List getDrivers() {
		return drivers;
	}

	public void setDrivers(List drivers) {
		this.drivers = drivers;
	}

	public List getPassengers() {
		return passengers;
	}

	public void setPassengers(List passengers) {
		this.passengers = passengers;
	}

	public BaseDriver getActivityDriver() {
		return activityDriver;
	}

	public void setActivityDriver(BaseDriver activityDriver) {
		this.activityDriver = activityDriver;
	}

	public List<MessageBody> getMajorMessageQueue() {
		return majorMessageQueue;
	}

	public void setMajorMessageQueue(List<MessageBody> majorMessageQueue) {
		this.majorMessageQueue = majorMessageQueue;
	}

	public List<MessageBody> getMinorMessageQueue() {
		return minorMessageQueue;
	}

	public void setMinorMessageQueue(List<MessageBody> minorMessageQueue) {
		this.minorMessageQueue = minorMessageQueue;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getHuiheDistance() {
		return huiheDistance;
	}

	public void setHuiheDistance(int huiheDistance) {
		this.huiheDistance = huiheDistance;
	}

	public Order getActivityOrder() {
		return activityOrder;
	}

	public void setActivityOrder(Order order) {
		synchronized (lock) {
			activityOrder = order;
		}
	}

	public Order getWaitOrder() {
		return waitOrder;
	}

	public void setWaitOrder(Order waitOrder) {
		this.waitOrder = waitOrder;
	}

	public Order getEditOrder() {
		return editOrder;
	}

	public void setEditOrder(Order editOrder) {
		this.editOrder = editOrder;
	}

	/**
	 * Recreates an empty list if setOrderCache(null) was called, so callers always get a list.
	 */
	public List<Order> getOrderCache() {
		if (null == this.orderCache) {
			this.orderCache = new ArrayList<Order>();
		}
		return this.orderCache;
	}

	public void setOrderCache(List<Order> orderCache) {
		this.orderCache = orderCache;
	}

	public Boolean getIsDowningApp() {
		return isDowningAppFlag;
	}

	public void setIsDowningApp(Boolean isDowningApp) {
		this.isDowningAppFlag = isDowningApp;
	}

	/**
	 * Returns "" for a null code; toJson reads the field directly, not through this getter.
	 */
	public String getRegionCode() {
		return regionCode == null ? "" : regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getIsWorking() {
		return isWorking;
	}

	public void setIsWorking(String isWorking) {
		this.isWorking = isWorking;
	}

	public List<Order> getNewOrdersList() {
		return newOrdersList;
	}

	public void setNewOrdersList(List<Order> newOrdersList) {
		this.newOrdersList = newOrdersList;
	}

}

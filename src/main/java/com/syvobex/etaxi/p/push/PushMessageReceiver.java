/*
 * Dispatches Baidu push service broadcasts by action. A pass-through message with header stap and
 * type accept or finish updates the matching booked order in the application's shared user data
 * and queues a passenger notice. When MainActivity is in front, it is also restarted with the
 * payload. The accept path additionally refreshes the active driver and saves the driver locally.
 * A bind result stores the push identifiers in the default preferences and registers the user type
 * as a tag. A notification click opens CustomActivity with the notification's fields.
 */
package com.syvobex.etaxi.p.push;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syvobex.etaxi.common.Constants.PassengerNotice;
import com.syvobex.etaxi.entity.BaseDriver;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.util.DateFormatUtil;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.ResponseMap;
import com.syvobex.etaxi.util.StringUtils;
import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

	/** TAG to Log */
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	AlertDialog.Builder dialogBuilder;

	/**
	 * 这是接收透传消息。不同于通知，通知是sdk会将消息放入通知栏中,
	 * 而透传消息，会通过此方法转发给第三方。对于透传消息sdk不会做任何处理。
	 * 这里的透传消息是指：客服端发起的是属于应用自已定义的消息。
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.d(TAG, ">>> Receive intent: \r\n" + intent);
		// The three actions are matched in turn; any other action is ignored.
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {

			String message = intent.getExtras().getString("message_string");
			// 消息格式为"头部(4位):类型:数据",不足5位的消息没有类型,不处理
			if (message.length() < 5) {
				return;
			}

			// Characters 0 to 3 are the header, and index 4 is the separator skipped by
			// substring(5). For example, "stap:accept:{..}" gives header stap, type accept and
			// data {..}. With no colon after index 4, type and data stay empty and no branch below
			// runs.
			String header = message.substring(0, 4);
			
			String messageType = "";
			String data = "";
			if (message.substring(5).indexOf(":")>=0) {
				messageType = message.substring(5).substring(0,
						message.substring(5).indexOf(":"));
				data = message.substring(5).substring(
						message.substring(5).indexOf(":") + 1);
			}
			if (header.equals("stap")) {
				if (messageType.equals("accept")&&!"".equals(data)) {
					try{
						// The data is a ResponseMap; its o entry is copied into a fresh Order and
						// its d entry into a fresh BaseDriver by DateFormatUtil.string2object.
						ResponseMap response = new ResponseMap(data);
						Order cOrder = new Order();
						DateFormatUtil.string2object(
								cOrder, response.get("o"));
						BaseDriver cDriver = new BaseDriver();
						DateFormatUtil
								.string2object(cDriver, response.get("d"));
						if (!StringUtils.isNullorEmpty(cOrder.getSid())) {
							// 在已预约的订单中查找对应订单并更新
							List<Order> allBooking = ((Globel) context
									.getApplicationContext()).getUserData()
									.getBookOrder();
							for (Order order : allBooking) {
								if (cOrder.getSid().equals(order.getSid())) {// 判断订单是否存在，不存在不做处理
									// Returning here ends the whole broadcast, so a repeated push
									// with an unchanged status and driver raises no second notice.
									if(cOrder.getStatus().equals(order.getStatus())&&cOrder.getDriverSid().equals(order.getDriverSid()))
										return;
									order.setStatus(cOrder.getStatus());
									order.setDriverSid(cOrder.getDriverSid());
									order.setAcceptDate(cOrder
											.getAcceptDate());
									// The active driver is replaced only when it is the driver who
									// accepted this order.
									if(((Globel) context
											.getApplicationContext()).getUserData().getActivityDriver()!=null
											&&cDriver.getSid().equals(((Globel) context
											.getApplicationContext()).getUserData().getActivityDriver().getSid())){
										((Globel) context
												.getApplicationContext()).getUserData().setActivityDriver(cDriver);
									}
									DaoUtil util = new DaoUtil(context);
									// Saves the driver into the local driver table under its sid,
									// passing its last login date.
									util.updateObject(cDriver.getSid(), AppConfig.DRIVER_TABLE, cDriver,cDriver.getLastLoginDate());
									((Globel) context
											.getApplicationContext()).getMessageUtil().offer(PassengerNotice.P_DRIVER_ACCEPT_ORDER, "本次招车已被司机接单!", 0,order.getSid());
									((Globel) context
											.getApplicationContext()).getUserData().setWaitOrder(null);
									ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
									// Only the frontmost task is inspected. MainActivity is
									// relaunched with the data only when it is already on top;
									// otherwise the passenger just gets the queued notice.
									List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);//获得当前运行的task
									ActivityManager.RunningTaskInfo topTask = runningTasks.get(0);
									ComponentName component = topTask.topActivity;
									if (component.getShortClassName().equals(".passenger.MainActivity")) {
										Intent intent2 = new Intent(
												"bccsclient.action.ACCEPT_ORDER");
										intent2.putExtra("message", data);
										// NEW_TASK is needed because the receiver's context is not
										// an activity.
										intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent2.setClass(context, MainActivity.class);
										context.startActivity(intent2);
									}
								}
							}

						}
					}catch(Exception e){
						// Any exception from parsing, lookup or the updates drops the message
						// after logging it.
						Log.w(TAG, "accept message dropped", e);
						return;
					}
				} 
				else if (messageType.equals("finish")&&!"".equals(data)) {
					try{
						ResponseMap response = new ResponseMap(data);
						Order cOrder = new Order();
						DateFormatUtil.string2object(
								cOrder, response.get("o"));
						if (!StringUtils.isNullorEmpty(cOrder.getSid())) {
							// 在已预约的订单中查找对应订单并更新
							List<Order> allBooking = ((Globel) context
									.getApplicationContext()).getUserData()
									.getBookOrder();
							for (Order order : allBooking) {
								if (cOrder.getSid().equals(order.getSid())) {// 判断订单是否存在，不存在不做处理
									if (cOrder.getStatus().equals(
											order.getStatus())&&cOrder.getDriverSid().equals(order.getDriverSid())&&cOrder.getDriverResult().equals(order.getDriverResult())) {
										// An identical status, driver and driver result means the
										// push was already applied, so the whole broadcast ends
										// here.
										return;
									}
									order.setStatus(cOrder.getStatus());
									order.setDriverSid(cOrder.getDriverSid());
									order.setDriverResult(cOrder.getDriverResult());
									order.setDrvierReason(cOrder.getDrvierReason());
									order.setAcceptDate(cOrder
											.getAcceptDate());
									((Globel) context
											.getApplicationContext())
											.getMessageUtil()
											.offer(PassengerNotice.P_DRIVER_FINISH_ORDER,
													"司机结束接单!", 0,
													order.getSid());
									ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
									List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);//获得当前运行的task
									ActivityManager.RunningTaskInfo topTask = runningTasks.get(0);
									ComponentName component = topTask.topActivity;
									
									// Uses the same action string as the accept branch, so
									// MainActivity receives both kinds through one action.
									if (component.getShortClassName().equals(".passenger.MainActivity")) {
										Intent intent2 = new Intent(
												"bccsclient.action.ACCEPT_ORDER");
										intent2.putExtra("message", data);
										intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent2.setClass(context, MainActivity.class);
										context.startActivity(intent2);
									}
								}
							}

						}
					}catch(Exception e){
						Log.w(TAG, "finish message dropped", e);
						return;
					}

				}

			}

		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent
					.getStringExtra("method");
			// The error code comes from the int extra named error_msg and defaults to 0, which
			// handleReceiveAction treats as success.
			int errorCode = intent.getIntExtra(
					"error_msg", 0);
			// The content bytes are decoded with the platform's default charset.
			String content = new String(
					intent.getByteArrayExtra("content"));
			handleReceiveAction(context, method, content, errorCode);
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			String custom_content = intent
					.getStringExtra("extra_extra_custom_content");
			String title = intent
					.getStringExtra("notification_title");
			String content = intent
					.getStringExtra("notification_content");
			String extracontent = intent
					.getStringExtra("extra_extra_custom_content");
			// The custom-content extra is forwarded unchanged; CustomActivity parses its url.
			showInCustomActivity(context, title, content, extracontent);
		}
	}

	/**
	 * 暂时只支持http
	 */
	public void showInCustomActivity(Context context, String title, String content,
			String extracontent) {
		Intent aIntent = new Intent();
		// NEW_TASK is required because the context here belongs to the receiver, not to an
		// activity.
		aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		aIntent.setClass(context, CustomActivity.class);
		aIntent.putExtra("notification_title", title);
		aIntent.putExtra("notification_content", content);
		aIntent.putExtra("extra_extra_custom_content",
				extracontent);
		context.startActivity(aIntent);
	}

	// 处理App接收到消息时的动作
	public void handleReceiveAction(Context context, String method,
			String content, int errorCode) {
		// Only bind results are handled; results for other methods are ignored.
		if ("method_bind".equals(method)) {
			if (errorCode == 0) {
				String appid = "";
				String userid = "";
				String channelid = "";
				try {
					JSONObject jsonContent = new JSONObject(content);
					JSONObject params = jsonContent
							.getJSONObject("response_params");
					appid = params.getString("appid");
					channelid = params.getString("channel_id");
					userid = params.getString("user_id");

				} catch (JSONException e) {
					// 绑定回执缺少字段:保留原有的绑定信息
					Log.w(TAG, "Bind response unreadable", e);
					// Returning before the editor runs keeps the previously stored identifiers
					// whenever any of the three fields cannot be read.
					return;
				}
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("appid", appid);
				editor.putString("channel_id", channelid);
				editor.putString("user_id", userid);
				// commit writes synchronously, so the identifiers are saved before the tags are
				// set.
				editor.commit();
				List<String> tags = new ArrayList<String>();
				// The tag is the user type as text; e.g. a userType of 1 registers the tag "1".
				tags.add("" + AppConfig.userType);
				PushManager.setTags(context, tags);
				Log.d("Bind Success", "Bind Success-----!");

			} else {
				String responseString = "Bind Fail, Error Code: " + errorCode;
				
			}
		}
	}

}

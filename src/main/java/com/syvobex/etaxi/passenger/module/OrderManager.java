package com.syvobex.etaxi.passenger.module;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvobex.etaxi.entity.BaseDriver;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.p.passenger.OrderHistoryActivity;
import com.syvobex.etaxi.common.Constants.OrderState;
import com.syvobex.etaxi.common.Constants.PassengerNotice;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.DateFormatUtil;
import com.syvobex.etaxi.util.HttpRequester;
import com.syvobex.etaxi.util.MessageUtil.MessageBody;
import com.syvobex.etaxi.util.ResponseMap;
import com.syvobex.etaxi.util.StringUtils;
import com.syvobex.etaxi.widget.MultiSlidButton;

import unnamed.JsonUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every member reaches shared order state through activity.getApplicationContext() cast to Globel,
 * so the activity's application must be a Globel. Several callback paths also cast the activity to
 * MainActivity and use its views and mapHelper, so those paths need to run with that activity.
 */
public class OrderManager {
	
	/**
	 * Full-window overlay shown while a request is outstanding; showLoadingDialog replaces it and
	 * the callbacks dismiss it.
	 */
	public PopupWindow loadingDialog;
	/**
	 * Single slot shared by every prompt dialog; each show method overwrites it, so only the most
	 * recent popup can be dismissed through this field, and showScrollShowMessagePrompt checks
	 * isShowing here before opening another.
	 */
	public PopupWindow orderDialog;
			
	/**
	 * Built with the same UI handler as this manager; each post passes a numeric request code plus
	 * parameters, and the extra trailing numbers differ per call and are passed as they stand.
	 */
	HttpRequester requestSender;
	/**
	 * Store keyed by sid within a table (AppConfig.ORDER_TABLE or DRIVER_TABLE); orders are read
	 * back from it as JSON when the in-memory list no longer holds them.
	 */
	DaoUtil localStore;
	
	private Activity activity;
	private Handler uiHandler;
	
	/**
	 * Order the latest dialog acts on; button listeners read this field when clicked rather than
	 * the order passed in, so a later dialog that resets it also changes what an earlier,
	 * still-open listener would act on.
	 */
	Order currentOrder;
	
	private OrderManager() {

	}
	
	/**
	 * The handler goes to HttpRequester together with the activity, and the store is opened from
	 * the same activity, so one manager belongs to one activity instance.
	 */
	public OrderManager(Activity activity,Handler handler) {
		this.activity = activity;
		this.uiHandler = handler;
		
		this.localStore = new DaoUtil(activity);
		requestSender = new HttpRequester(activity,uiHandler);
	}
	
	/**
	 * 返回本地挂单
	 */
	public Order getOrderFromLocal(String orderSid){
		// Searches only the in-memory order list, never the local store; a null or empty sid
		// returns null without touching the list, and the first order with an equal sid is
		// returned.
		if(!StringUtils.isNullorEmpty(orderSid)){
			//检查本地内存
				List<Order> orders = ((Globel)activity.getApplicationContext()).getUserData().getBookOrder();
				
				//查找本地缓存
				for(Order o : orders){
					// Calling equals on the argument rather than on o.getSid() means a cached
					// order whose sid is null is skipped instead of throwing.
					if( orderSid.equals(o.getSid()) ){
						return o;
					}
				}
		}
		// Callers that need finished orders fall back to localStore.getValueBySid after this null.
		return null;
	}
	
	
	/**
	 * 删除本地挂单<br>
	 * 已结束的挂单写入本地缓存,并从内存,活动挂单以及等待挂单中移除
	 * @param mOrder
	 */
	public void removeOrderFromLocal(Order mOrder) {
		//更新本地挂单
		if(mOrder!=null){
			// An order is written to the store only when its status is "2" or "3" and both the
			// passenger and the driver result are non-empty; for example status "2" with passenger
			// result "0" and an empty driver result is neither written here nor removed from
			// memory below.
			if(( mOrder.getStatus().equals("2")|| mOrder.getStatus().equals("3"))
					&& !StringUtils.isNullorEmpty(mOrder.getPassengerResult())
					&& !StringUtils.isNullorEmpty(mOrder.getDriverResult())){
				// Stored under the order's sid with its insert date as the last argument, so a
				// later update for the same sid targets the same record.
				localStore.updateObject(
						mOrder.getSid(),
						AppConfig.ORDER_TABLE,
						mOrder,
						mOrder.getInsertDate());
			}
			
			//从内存中删除本地挂单
				if(mOrder.getStatus().equals("0")
							||(mOrder.getStatus().equals("2") || mOrder.getStatus().equals("3"))
							&& !StringUtils.isNullorEmpty(mOrder.getPassengerResult()) 
							&& !StringUtils.isNullorEmpty(mOrder.getDriverResult())){
						
					// Reached when status is "0", or when status is "2"/"3" with both results set;
					// because && binds tighter than ||, a status "0" order is dropped from memory
					// whatever its results are.
					List<Order> orders = ((Globel)activity.
											getApplicationContext()).
												getUserData().getBookOrder();
					
						// Removal happens inside a for-each, so the break right after remove is
						// what keeps the loop from advancing over a list it has just changed and
						// throwing ConcurrentModificationException.
						for(Order o :orders){
							if(o.getSid().equals(mOrder.getSid())){
								((Globel)activity.getApplicationContext())
									.getUserData().getBookOrder().remove(o);
								break;
							}
						}
					}
			
			//活动挂单
			if(((Globel)activity.getApplicationContext()).getUserData().getActivityOrder()!=null &&
					mOrder.getSid().equals(((Globel)activity.getApplicationContext()).getUserData().getActivityOrder().getSid())){
				// Only when the activity order has the same sid: it is cleared for status "1", or
				// for status "2"/"3" once the passenger result is set, without waiting for the
				// driver result.
				if(mOrder.getStatus().equals("1")
						|| ( (mOrder.getStatus().equals("2")||mOrder.getStatus().equals("3"))
								&& !StringUtils.isNullorEmpty(mOrder.getPassengerResult()))){
					((Globel)activity.getApplicationContext()).getUserData().setActivityOrder(null);
				}
			}
		

			// A matching wait order is cleared whatever the status, and the edit status goes back
			// to S1_UNEDIT so a new order can be composed.
			if(((Globel)activity.getApplicationContext()).getUserData().getWaitOrder()!=null &&
					mOrder.getSid().equals(((Globel)activity.getApplicationContext()).getUserData().getWaitOrder().getSid()))
			{
				((Globel)activity.getApplicationContext()).getUserData().setWaitOrder(null);
				//重置编辑状态
				((Globel)activity.getApplicationContext()).getUserData().setEditStatus(OrderState.S1_UNEDIT);
			}
		}
	}
	
	/**
	 * 判断当前新增订单是否可以插入
	 * @param mCurrentOrder
	 * @return
	 */
	public boolean isAllowBookOrder(Order mCurrentOrder) {
		//查询本地的挂单
		List<Order> orders = ((Globel)activity.
				getApplicationContext()).
					getUserData().getBookOrder();
		// Returns false at the first cached order that blocks the new one, after showing a toast
		// naming the reason; true only when no order blocks. Orders with status "2" are skipped
		// entirely.
		for(Order o : orders){
			if("2".equals(o.getStatus())){
				continue;
			}
			// A book type "1" order still at status "0" that carries an outDateBook blocks every
			// new order, whatever its time.
			if("1".equals(o.getBookType()) && "0".equals(o.getStatus()) && o.getOutDateBook()!=null){
				//本地缓存存在未执行预约大厅的订单,不能进行新增下单的操作
				Toast.makeText(activity, "预约大厅存在未被接单的招车信息.\n不能进行下单!", Toast.LENGTH_SHORT).show();
				return false;
			}
			//本地缓存存在即时单,不能进行新的下单
			if("0".equals(o.getBookType())){
				// Any cached book type "0" order that reached this point blocks a new order,
				// whatever its status other than "2".
				Toast.makeText(activity, "存在没有被接单的招车信息.\n不能进行下单!", Toast.LENGTH_SHORT).show();
				return false;
			}
			//预约单
			if("1".equals(o.getBookType())){
				
				//开车时间非常接近当前时间
				if(o.getBookDate().getTime()-(new Date().getTime())<5*60*1000){
					// A book type "1" order due in under five minutes, or already past its book
					// date, blocks; for example a book date four minutes ahead gives 240000 ms,
					// below 300000, so the new order is refused.
					Toast.makeText(activity, "招车订单即将到期.\n不能进行下单!", Toast.LENGTH_SHORT).show();
					return false;
				}
				
				//此单是预约单，检测存在预约单的时间在此预约单时间前后10分钟以内
				if(mCurrentOrder.getBookType().equals("1")){
					// Both orders are type "1": their book dates must differ by at least ten
					// minutes either way; an existing 14:00 and a new 14:08 give 480000 ms, below
					// 600000, and are refused, while 14:10 gives exactly 600000 and passes.
					if(Math.abs(o.getBookDate().getTime()-(mCurrentOrder.getBookDate().getTime()))<10*60*1000){
						Toast.makeText(activity, "在"+DateFormatUtil.getShortDateTime(mCurrentOrder.getBookDate())+
								" 前后十分钟内已经存在订单.\n不能进行下单!", Toast.LENGTH_SHORT).show();
						return false;
					}
				}
				//或者此单为即时单
				else{
					
					//存在预约单时间在当前起+10分钟内
					if(o.getBookDate().getTime()-(new Date().getTime())<10*60*1000){
						// The new order is not type "1": it is refused when an existing booking
						// starts within ten minutes from now; since the five-minute check above
						// already returned, this fires for bookings five to ten minutes ahead.
						Toast.makeText(activity, "在 "+DateFormatUtil.getShortDateTime(o.getBookDate())+
								" 前后十分钟范围内已经存在订单.\n不能进行下单!", Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}
			}
		// Also reached when the in-memory list is empty.
		return true;
	}
	

	/**
	 * 发送此次订单到服务器
	 * @param mCurrentOrder
	 */
	public boolean sendOrderToServer(Order mCurrentOrder) {
		// The local conflict check runs first; when it fails nothing is posted and no overlay is
		// shown.
		if(!isAllowBookOrder(mCurrentOrder)){
			return false;
		}
			// The overlay is shown before posting and is dismissed only by sendOrderCallback or
			// sendOrderFailedCallback.
			showLoadingDialog();
			
			//生成单号
			if(StringUtils.isNullorEmpty(mCurrentOrder.getSid())){
				// A sid is generated only when the order has none: a random UUID with its hyphens
				// removed, 32 hex characters. The resend dialogs set a fresh sid before calling
				// here, so they always reach the server with a new id.
				mCurrentOrder.setSid(UUID.randomUUID().toString().replace("-", ""));
			}
			
			//发送挂单到服务器
			Map<String,String> mMap = new HashMap<String,String>();
			// The whole order is serialized into the single "o" parameter by
			// DateFormatUtil.object2String.
			mMap.put("o", DateFormatUtil.object2String(mCurrentOrder));
			// Request code 100. Returning true means the request was posted, not that the server
			// accepted it; acceptance is decided in sendOrderCallback.
			requestSender.post(100,mMap,150,5);
			return true;
	}
	
	/**
	 * 发送挂单匿名函数回调
	 */
	public boolean sendOrderCallback(Object response) {
		// Dismissed before parsing, so every outcome, including a rejected order, clears the
		// overlay.
		dismissLoadingDialog();
		// The response must be the raw reply string; the cast fails for any other type.
		ResponseMap mRsp = new ResponseMap((String)response);
		boolean isSendSuc = true;
		
			//获得服务器返回的订单
			Order newOrder = new Order();
			// On a rejected order the server's message is shown when present, otherwise a default
			// notice, and no local state changes.
			if(!mRsp.isSuccess()){
				if( StringUtils.isNullorEmpty(mRsp.getMessage()) )
					Toast.makeText(activity, "发送招车信息失败!请重新发送.", 
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(activity, mRsp.getMessage(), 
							Toast.LENGTH_SHORT).show();
				
				isSendSuc =  false;
			}
			else{
				
				// The order stored is the one the server returns in "o", not the one sent. It is
				// appended to the in-memory list and becomes the wait order only when no wait
				// order exists and it has no outDateBook; otherwise only the hall notice is shown.
				// The edit order and edit status are then reset.
				mRsp.getObject("o", newOrder);
				
				//添加到内存中去
				((Globel)activity.getApplicationContext()).getUserData().getBookOrder().add(newOrder);
				
				//判断此单是否为预约大厅的挂单
				//非预约大厅挂单,此次挂单为等待挂单
				if(((Globel)activity.getApplicationContext()).getUserData().getWaitOrder()==null
								&&newOrder.getOutDateBook()==null){
					((Globel)activity.getApplicationContext()).getUserData().setWaitOrder(newOrder);
				}
				else
					//是预约大厅挂单
					Toast.makeText(activity, "您的招车订单已经放入预约大厅,请耐心等待.", 
						Toast.LENGTH_SHORT).show();
				
				//编辑订单重置,编辑状态重置
				((Globel)activity.getApplicationContext()).getUserData().setEditOrder(null);
				((Globel)activity.getApplicationContext()).getUserData().setEditStatus(OrderState.S1_UNEDIT);
				
				isSendSuc =  true;
			}
			return isSendSuc;
	}
	
	
	/**
	 * 发送挂单失败的匿名函数回调
	 */
	public void sendOrderFailedCallback(Object obj) {
		// Transport failure: the overlay is cleared and the user is told to resend; no order was
		// added, so nothing local needs undoing.
		dismissLoadingDialog();
		Log.d("MainActivity", "发送招车信息失败");
		Toast.makeText(activity, 
				"发送招车信息失败!请重新发送.", 
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 用户发送乘客的结束订单信息到服务器
	 */
	public void finishOrder(String orderSid,String finishResult,String finishReason){
		
		// The overlay stays up until finishOrderCallBack or finishOrderFailedCallBack dismisses
		// it.
		showLoadingDialog();
		
		Map<String,String> mMap = new HashMap<String,String>();
		// Payload "c" is "sid,0,result,reason", e.g. "ab12,0,1,late". String.valueOf turns a null
		// sid into the text "null". The callback turns each "$$" in the echoed reason back into a
		// comma, so a reason should carry "$$" in place of its own commas to keep four fields.
		mMap.put("c", new StringBuilder(String.valueOf(orderSid)).append(",")
				.append("0").append(",")
				.append(finishResult).append(",")
				.append(finishReason).toString());
		// Request code 115; the reply is handled by finishOrderCallBack.
		requestSender.post(115,mMap,165,5);
		
		
	}

	
	
	/**
	 * 结束订单回调
     * obj为响应消息的原始数据
     * @return 结束订单是否成功
	 */
	public boolean finishOrderCallBack(Object obj) {
		
		// The overlay and the sid shown in MainActivity.orderSidText are cleared before success is
		// checked, so both happen on failure too.
		dismissLoadingDialog();
		 
		//清空正在查看的挂单号
		if( activity instanceof MainActivity && ((MainActivity)activity).orderSidText!=null){
			((MainActivity)activity).orderSidText.setText("");
		}
			
			ResponseMap mRsp = new ResponseMap((String)obj);
			
			String operateOrderSid = "";
			String operateOrderStatus = "";
			
			// A rejected finish keeps the order untouched and returns false after a toast.
			if(!mRsp.isSuccess()){
				if(StringUtils.isNullorEmpty(mRsp.getMessage())){
					Toast.makeText(activity, 
							"结束订单失败!请稍后重试!", 
							Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(activity, 
							mRsp.getMessage(), 
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
			
			// Reply "r" holds "sid,status", e.g. "ab12,2" gives sid ab12 and new status 2; fewer
			// than two fields throws here.
			String[] ret = mRsp.get("r").split(",");
			operateOrderSid = ret[0];
			operateOrderStatus = ret[1];
			
			
			//内存订单
			Order cachedFinishOrder = null;
			// Memory first, then the order table, since a finished order may already have been
			// persisted and dropped from the list.
			cachedFinishOrder = getOrderFromLocal(operateOrderSid);
			if(cachedFinishOrder==null){
				//内存没有就到本地找
				String jsonOrder = localStore.getValueBySid(operateOrderSid, AppConfig.ORDER_TABLE);
				cachedFinishOrder = (Order)JsonUtil.json2bean(jsonOrder,Order.class);
			}
			// When neither store holds the order, only the notice cleanup in the else branch runs.
			if(cachedFinishOrder!=null){
				//缓存一份原来的乘客结束结果,用于判断提示信息
				String oldFinishResult = cachedFinishOrder.getPassengerResult();
				
				// Reply "c" echoes the finishOrder payload, so index 2 is the passenger result and
				// index 3 the reason.
				ret = mRsp.get("c").split(",");

				//乘客结束日志
				String passengerFinishResult = ret[2];
				String passengerFinishReason = ret[3];
				// Restores the commas that were sent as "$$" inside the comma-separated reply.
				passengerFinishReason = passengerFinishReason.replace("$$", ",");
				
				
				//更新乘客的日志
				cachedFinishOrder.setPassengerResult(passengerFinishResult);
				// Status comes from "r" and the result from "c"; both must be set before
				// removeOrderFromLocal, which tests them.
				cachedFinishOrder.setStatus(operateOrderStatus);
				cachedFinishOrder.setPassengerDate(new Date());
				cachedFinishOrder.setPassengerReason(passengerFinishReason);
				// Status "2" or "3" drops the order from memory, and also persists it only if the
				// driver result is already set, then clears the drawn route through
				// MainActivity.mapHelper.
				if("2".equals(cachedFinishOrder.getStatus()) ||
						"3".equals(cachedFinishOrder.getStatus())
					){
					//同步删除内存和本地文件
					removeOrderFromLocal(cachedFinishOrder);
					//清除路线
					((MainActivity)activity).mapHelper.removePathRoute();
				}
				//删除司机结束订单的消息
				((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(
						PassengerNotice.P_DRIVER_FINISH_ORDER, 
						operateOrderSid);
				((MainActivity)activity).rlFloatLayerClicked(null);
				
				//结束弹出框
				if(orderDialog!=null && orderDialog.isShowing()){
					// The dialog that triggered the finish is closed here, since its OK button
					// does not close it on the passenger-unanswered path.
					orderDialog.dismiss();
				}
				
				// Driver has not answered yet: the toast names what was sent for passenger results
				// "0", "1" and "2"; any other value shows no toast.
				if(StringUtils.isNullorEmpty(cachedFinishOrder.getDriverResult())){
					//司机未响应
					if(cachedFinishOrder.getPassengerResult().equals("0")){
						Toast.makeText(activity, 
								"结束订单成功!\n已向司机发送上车成功信息.", 
								Toast.LENGTH_SHORT).show();
					}
					else if(cachedFinishOrder.getPassengerResult().equals("1")){
						Toast.makeText(activity, 
								"结束订单成功!\n已向司机发送上车失败信息.", 
								Toast.LENGTH_SHORT).show();
					}
					else if(cachedFinishOrder.getPassengerResult().equals("2")){
						Toast.makeText(activity, 
								"结束订单成功!\n已向司机发送取消订单信息.", 
								Toast.LENGTH_SHORT).show();
					}

				}
				//司机已经响应
				else{
					// Driver already answered: every branch below shows the same ended notice.
					if(cachedFinishOrder.getPassengerResult().equals(oldFinishResult)){
						if( cachedFinishOrder.getPassengerResult().equals("0") 
								&& cachedFinishOrder.getDriverResult().equals("0") ){
							Toast.makeText(activity, "本次招车订单已经结束.", 
									Toast.LENGTH_SHORT).show();
						}
						else{
							Toast.makeText(activity, "本次招车订单已经结束.", 
									Toast.LENGTH_SHORT).show();
						}
					}else{
							Toast.makeText(activity, "本次招车订单已经结束.", 
									Toast.LENGTH_SHORT).show();
						
					}
				}

				//双方都上车成功,评价
				if("0".equals(cachedFinishOrder.getPassengerResult()) 
						&& "0".equals(cachedFinishOrder.getDriverResult()) ){
					// The rating dialog opens only when both results are "0"; it replaces
					// orderDialog.
					estimateOrderDialog(cachedFinishOrder );
				}
				
				// The unfinished list is refreshed after all local changes so it shows the updated
				// status.
				if(activity instanceof MainActivity){
					((MainActivity)activity).updateUnfinshOrderList();
				}
				
			}
			else{
				//缓存中不存在此单,仍然要删除司机结束订单的消息
				((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(
						PassengerNotice.P_DRIVER_FINISH_ORDER, 
						operateOrderSid);
				((MainActivity)activity).rlFloatLayerClicked(null);
				
				// Even without a cached order, the driver-finish notice for this sid is removed
				// and any open dialog closed, so the prompt does not return.
				if(orderDialog!=null && orderDialog.isShowing()){
					orderDialog.dismiss();
				}
				
			}
			
		// True whenever the server accepted the finish, whether or not the order was found
		// locally.
		return true;
	}
	
	/**
	 * 结束订单失败后回调
	 */
	public void finishOrderFailedCallBack(Object obj) {
		
		// Mirrors the start of finishOrderCallBack so the overlay and the shown sid are cleared on
		// transport failure as well.
		dismissLoadingDialog();
		
		//清空正在查看的挂单号
		if( activity instanceof MainActivity && ((MainActivity)activity).orderSidText!=null){
			((MainActivity)activity).orderSidText.setText("");
		}
				
		// No local order state is changed, so the user can finish again from the same dialog.
		Toast.makeText(activity, 
				"结束本次招车订单失败."+"请重试..", 
				Toast.LENGTH_SHORT).show();
		
		Log.d("MainActivity", "结束订单失败");
		
	}

	/**
	 * 用户发送乘客的评价信息到服务器
	 *  @param orderSid 订单的ID
	 *  @param score 乘客的评分
	 */
	public void sendEstimateOrder(String orderSid,int score){
		
		// Shown before posting and cleared by sendEstimateOrderCallBack or
		// sendEstimateOrderFailedCallBack.
		showLoadingDialog();
		
		Order order = getOrderFromLocal(orderSid);
		if(order== null){
			//Key:sid,Value:json
			String jsonOrder = localStore.getValueBySid(orderSid, AppConfig.ORDER_TABLE);
			order = (Order)JsonUtil.json2bean(jsonOrder, Order.class);
		}
		
		// Payload carries the sid and the score as decimal text, e.g. "ab12" and "4".
		Map<String,String> mMap = new HashMap<String, String>();
		mMap.put("sid", orderSid);
		mMap.put("score",String.valueOf(score));
		// Request code 105.
		requestSender.post(105,mMap,155,3);
		
	}
	
	/**
	 * 发送乘客评价的回调
	 */
	public void sendEstimateOrderCallBack(Object obj){
		
		// Dismissed first so both outcomes clear the overlay.
		dismissLoadingDialog();
		ResponseMap mRsp = new ResponseMap((String)obj);
	
		// On a rejected rating the rating dialog stays open, since it is dismissed only on success
		// below.
		if(!mRsp.isSuccess()){
			Toast.makeText(activity, 
					"您对本次招车评价失败!请稍后重试.", 
					Toast.LENGTH_SHORT).show();
		}
		else{
			
			// The reply's "sid" is looked up in the order table only, so the score is written only
			// for an order already persisted there.
			String jsonOrder = localStore.getValueBySid(mRsp.get("sid"), AppConfig.ORDER_TABLE);
			
			if(!StringUtils.isNullorEmpty(jsonOrder)){
				
				// The score comes back as "sc" and is parsed with Integer.valueOf, which throws on
				// text that is not a whole number.
				Order order = (Order)JsonUtil.json2bean(jsonOrder,Order.class);
				
					order.setPassengerScore(Integer.valueOf(mRsp.get("sc")));
					order.setPassengerDate(new Date());
					
					//写到本地数据库
					localStore.updateObject(order.getSid(), AppConfig.ORDER_TABLE, order, order.getInsertDate());
					
					//刷新历史订单界面
					if( activity instanceof OrderHistoryActivity){
						((OrderHistoryActivity)activity).updateScoreOfGroupData(order.getSid(), order.getPassengerScore());
					}
				
			}
			
			// On success the rating dialog closes even when no stored order was found to update.
			if(orderDialog!=null && orderDialog.isShowing()){
				orderDialog.dismiss();
			}
					
			Toast.makeText(activity, 
					"您对本次招车评价发送成功.", 
					Toast.LENGTH_SHORT).show();

		}
		
	}
	
	/**
	 * 用户发送评价信息到服务器失败
	 */
	public void sendEstimateOrderFailedCallBack(Object obj) {
		
		// No retry is scheduled; the rating dialog remains so the user can submit again.
		dismissLoadingDialog();
		
		Log.d("MainActivity", "对本次招车进行打分失败");
			
		Toast.makeText(activity, 
				"您对本次招车评价失败!请稍后重试.", 
				Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * 用户取消本次订单
	 * @param orderSid
	 */
	public void sendCancelOrder(String orderSid,boolean dataOut) {
		//发送取消订单的消息到服务器
		Map<String,String> mMap = new HashMap<String, String>();
		
		// With dataOut the payload is "sid,1", otherwise the bare sid; request code 101 and its
		// reply is handled by cancelOrderCallBack.
		if(dataOut){
			mMap.put("c", new StringBuilder(String.valueOf(orderSid))
			.append(",1").toString());
		}else{
			mMap.put("c", orderSid);
		}
		requestSender.post(101,mMap,151,5);
		
		//如果是等待界面，直接切换为等待取消中
		if(activity instanceof MainActivity){
			// No overlay is used here; instead a visible waiting screen switches to the cancelling
			// text until the reply arrives.
			if(((MainActivity)activity).
					waitingBackgroundLayout.getVisibility()==View.VISIBLE){
				((MainActivity)activity).waitMessageText.setText("正在取消接单...");
			}
		}
	}
	
	/**
	 * 发送取消订单匿名函数回调
	 */
	public void cancelOrderCallBack(Object obj) {
		
		// No overlay to dismiss, since sendCancelOrder never shows one.
		ResponseMap mRsp = new ResponseMap((String)obj);
		
		// A rejected cancel or an empty "r" clears only the wait order and hides the waiting
		// screen; the order stays in the in-memory list.
		if(!mRsp.isSuccess()||StringUtils.isNullorEmpty(mRsp.get("r"))){
			//如果响应错误,清空等待挂单
			((Globel)activity.getApplicationContext()).getUserData().setWaitOrder(null);
			
			//取消等待中的界面
			if( activity instanceof MainActivity){
				if(((MainActivity)activity).
						waitingBackgroundLayout.getVisibility()==View.VISIBLE){
					((MainActivity)activity).
						waitingBackgroundLayout.setVisibility(View.GONE);
				}
			}
			return;
		}
		
		// Reply "r" is "result,sid", the reverse of the finish reply; e.g. "0,ab12" gives result 0
		// for sid ab12.
		String[] ret = mRsp.get("r").split(",");
		//原本单号
		String orderSid = ret[1];		
		String result = ret[0];
		
			//司机已经接单
			if(result.equals("1")){
				// Result "1": a driver took the order before the cancel applied, so the server's
				// copy in "o" is turned into an accept entry and the normal accept path runs.
				Order cOrder = new Order();
				DateFormatUtil.string2object(cOrder, mRsp.get("o"));
				//订单信息
				// Laid out like a busType 116 accept entry, [sid, op, status, driverSid, date], with
				// the reply's driver string "d", as driverAcceptOrder reads them.
				String[] orderInfo = new String[5];
				orderInfo[0] = orderSid;
				orderInfo[1] = "1";
				orderInfo[2] = cOrder.getStatus();
				orderInfo[3] = cOrder.getDriverSid();
				orderInfo[4] = DateFormatUtil.fmtDate(cOrder.getAcceptDate());
				driverAcceptOrder(orderInfo,mRsp.get("d"));
				((MainActivity)activity).updateUnfinshOrderList();
			}
			else{
				
				//已成功取消订单
				if("0".equals(result)){
					// Only result "0" gets the success toast; other results still take the cleanup
					// below silently.
					Toast.makeText(activity, 
							"本次招车订单取消成功!", 
							Toast.LENGTH_SHORT).show();
				}
				// Inside this else branch the result is never "1", so this block runs for every
				// other result.
				if(!"1".equals(result)){
					// removeOrderFromLocal ignores null, and it runs before the dialogs, so the
					// order is already out of memory while the resend dialog still holds the same
					// object.
					Order cOrder = getOrderFromLocal(orderSid);
					//删除内存和缓存
					removeOrderFromLocal(cOrder);
					
					if( cOrder!=null ){
						// Book type "0" is offered an immediate resend; other types are offered
						// resend or the hall, but only if they are not already hall orders (no
						// outDateBook).
						if(cOrder.getBookType().equals("0")){
							//即时单:是否重新下单
							showResendOrderDialog(cOrder);
						}
						else{
							//预约单:是否放到预约大厅
							if(cOrder.getOutDateBook()==null){
								showResendBookOrderDialog(cOrder);
							}
						}
						//更新界面
						if(activity instanceof MainActivity){
							((MainActivity)activity).updateUnfinshOrderList();
							((MainActivity)activity).waitRemainTimeText.setText("");
						}
					}
				}

				//取消等待界面
				if( activity instanceof MainActivity){
					// The waiting screen is hidden last, after any resend dialog has been opened.
					if(((MainActivity)activity).
							waitingBackgroundLayout.getVisibility()==View.VISIBLE){
						((MainActivity)activity).waitingBackgroundLayout.setVisibility(View.GONE);
					}
				}
			}
		
	}

	/**
	 * 第一次弹出框，弹出后，删除此订单,等待用户判断是否重新下单
	 * @param cOrder
	 */
	private void showResendOrderDialog(Order cOrder) {
		
		// Stored in the shared field because the OK listener reads currentOrder, not cOrder.
		currentOrder = cOrder;
		
		LayoutInflater mLayoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The same p_order_dialog layout serves several prompts; each caller shows or hides its
		// info rows, rating bar and buttons.
		View popunwindwow = mLayoutInflater.inflate(R.layout.p_order_dialog, null);
		// Full width, content height.
		orderDialog = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView tvOrderDialogTitle = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogTitle);
		tvOrderDialogTitle.setText("订单提示");
		
		//订单的信息显示
		LinearLayout llOrderDialogInfo = (LinearLayout)popunwindwow.findViewById(R.id.llOrderDialogInfo);
		llOrderDialogInfo.setVisibility(View.VISIBLE);
		
		TextView tvOrderInfoTime = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoTime);
		// Book type "1" shows its book date; any other type shows the immediate-departure label.
		if(cOrder.getBookType().equals("1")){
			tvOrderInfoTime.setText(DateFormatUtil.getShortDateTime(cOrder.getBookDate()));
		}
		else{
			tvOrderInfoTime.setText("马上出发");
		}
		
		TextView tvOrderInfoStartPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoStartPlace);
		// Start and end rows are hidden through their parent view when the place is empty, so no
		// empty label row remains.
		if(!StringUtils.isNullorEmpty(cOrder.getStartPlace())){
			tvOrderInfoStartPlace.setText(cOrder.getStartPlace());
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.GONE);
		}
		
		TextView tvOrderInfoEndPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoEndPlace);
		if(!StringUtils.isNullorEmpty(cOrder.getEndPlace())){
			tvOrderInfoEndPlace.setText(cOrder.getEndPlace());
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.GONE);
		}
		
		//内容
		TextView tvOrderDialogContent = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogContent);
		// Question text for the resend choice.
		tvOrderDialogContent.setText("你发送的订单没有司机接单.\n是否重新下单?");
		
		//去除评分框
		RatingBar rbDialogScore = (RatingBar)popunwindwow.findViewById(R.id.rbDialogScore);
		// The rating bar belongs to the shared layout and is used only by the rating dialog.
		rbDialogScore.setVisibility(View.GONE);
		
		Button btnOrderDialogOK = (Button)popunwindwow.findViewById(R.id.btnOrderDialogOK);
		btnOrderDialogOK.setText("是,重新下单");
		// Resending gives the order a new sid so the server sees a new order; sendOrderToServer
		// reruns isAllowBookOrder, and the dialog closes whether or not the send was posted.
		btnOrderDialogOK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				//重新下单操作.
				if(currentOrder==null){
					Toast.makeText(activity, "重新发送订单失败!", Toast.LENGTH_SHORT).show();
				}
				else{
					//生成新的Sid.
					currentOrder.setSid(UUID.randomUUID().toString().replace("-", ""));
					//发送挂单到服务器
					sendOrderToServer(currentOrder);
				}
				//如果发送成功或者不成功.都关闭对话框
				orderDialog.dismiss();
			}
	
		});
		Button btnOrderDialogCancel = (Button)popunwindwow.findViewById(R.id.btnOrderDialogCancel);
		btnOrderDialogCancel.setText("否");
		// Declining only closes the dialog; the order was already removed from memory before the
		// dialog opened.
		btnOrderDialogCancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				orderDialog.dismiss();
			}
			
		});
		// Outside touches do not close this dialog, so the user must choose.
		orderDialog.setOutsideTouchable(false);
		orderDialog.setAnimationStyle(R.anim.tween_out);
		// Anchored to the activity's decor view, at the bottom right.
		orderDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}

	/**
	 * 第一次弹出框，弹出后，删除此订单,等待用户判断是否重新下单或放入预约大厅
	 * @param cOrder
	 */
	private void showResendBookOrderDialog(Order cOrder) {
		
		// Shared field read by both button listeners of this dialog.
		currentOrder = cOrder;
		
		LayoutInflater mLayoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Separate layout that adds the hall button and the expiry slider.
		View popunwindwow = mLayoutInflater.inflate(R.layout.p_order_book_resend_dialog, null);
		orderDialog = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		//订单的信息显示
		LinearLayout llOrderDialogInfo = (LinearLayout)popunwindwow.findViewById(R.id.llOrderDialogInfo);
		llOrderDialogInfo.setVisibility(View.VISIBLE);
		
		TextView tvOrderInfoTime = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoTime);
		if(cOrder.getBookType().equals("1")){
			tvOrderInfoTime.setText(DateFormatUtil.getShortDateTime(cOrder.getBookDate()));
		}
		else{
			tvOrderInfoTime.setText("马上出发");
		}
		
		TextView tvOrderInfoStartPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoStartPlace);
		if(!StringUtils.isNullorEmpty(cOrder.getStartPlace())){
			tvOrderInfoStartPlace.setText(cOrder.getStartPlace());
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.GONE);
		}
		
		TextView tvOrderInfoEndPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoEndPlace);
		if(!StringUtils.isNullorEmpty(cOrder.getEndPlace())){
			tvOrderInfoEndPlace.setText(cOrder.getEndPlace());
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.GONE);
		}
		
		//内容
		TextView tvOrderDialogContent = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogContent);
		tvOrderDialogContent.setText("你发送的订单没有司机接单.\n是否重新下单?");
	
		// Same resend behaviour as the immediate-order dialog: fresh sid, then sendOrderToServer.
		Button btnResendBookOrderOK = (Button)popunwindwow.findViewById(R.id.btnResendBookOrderOK);
		btnResendBookOrderOK.setText("重新下单");
		btnResendBookOrderOK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				//重新下单操作.
				if(currentOrder==null){
					Toast.makeText(activity, "重新发送订单失败!", Toast.LENGTH_SHORT).show();
				}
				else{
					//生成新的Sid.
					currentOrder.setSid(UUID.randomUUID().toString().replace("-", ""));
					//发送挂单到服务器
					sendOrderToServer(currentOrder);
				}
				//如果发送成功或者不成功.都关闭对话框
				orderDialog.dismiss();
			}
	
		});
		
		//放入预约大厅的按钮
		Button btnResendBookOrderPutHall = (Button)popunwindwow.findViewById(R.id.btnResendBookOrderPutHall);
		btnResendBookOrderPutHall.setText("放入预约大厅");
		// Puts the order in the booking hall with an expiry computed from now plus the slider
		// choice.
		btnResendBookOrderPutHall.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				//根据选择计算过期时间
				//订单时间需在半小时后,并且过期时间不能晚于订单时间.否则--> 提示
				Calendar cal = Calendar.getInstance();
				int idx;
				MultiSlidButton msbInvaildDateTime = (MultiSlidButton)
					(orderDialog.getContentView().findViewById(R.id.msbInvaildDateTime));
				// Slider index to expiry offset: 0 is 30 minutes, 1 is one hour, 2 two hours, 3
				// three hours, 4 five hours, anything else 30 minutes.
				idx = msbInvaildDateTime.getCurrentIndex();
				switch(idx){
				case 0:{cal.add(Calendar.MINUTE, 30);break;}
				case 1:{cal.add(Calendar.HOUR_OF_DAY, 1);break;}
				case 2:{cal.add(Calendar.HOUR_OF_DAY, 2);break;}
				case 3:{cal.add(Calendar.HOUR_OF_DAY, 3);break;}
				case 4:{cal.add(Calendar.HOUR_OF_DAY, 5);break;}
				default:{cal.add(Calendar.MINUTE, 30);}
				}
				
				if(currentOrder==null){
					Toast.makeText(activity, "订单放入预约大厅失败!", Toast.LENGTH_SHORT).show();
				}
				else{
					// The book date must be at least 30 minutes away; 25 minutes gives 1500000 ms,
					// below 1800000, and the early return keeps the dialog open.
					if(currentOrder.getBookDate().getTime()-(new Date().getTime())<30*60*1000){
						Toast.makeText(activity, 
								"只能将预约半小时后的订单放入预约大厅!", 
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					// The expiry may not fall after the book date: a booking 90 minutes away
					// refuses index 2 (120 minutes) and accepts index 1 (60 minutes).
					if(cal.getTime().getTime() > currentOrder.getBookDate().getTime()){
						Toast.makeText(activity, 
								"过期时间不能晚于预约时间!", 
								Toast.LENGTH_SHORT).show();
						return;
					}

					//生成新的Sid.
					currentOrder.setSid(UUID.randomUUID().toString().replace("-", ""));
					// A set outDateBook is what marks a hall order: sendOrderCallback then does
					// not make it the wait order.
					currentOrder.setOutDateBook(cal.getTime());
					//发送挂单到服务器
					sendOrderToServer(currentOrder);
				}
				// Reached only after a send or the null-order notice; the two validation returns
				// above leave the dialog open for another choice.
				orderDialog.dismiss();
			}
	
		});
		
		Button btnResendBookOrderCancel = (Button)popunwindwow.findViewById(R.id.btnResendBookOrderCancel);
		btnResendBookOrderCancel.setText("否");
		btnResendBookOrderCancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				orderDialog.dismiss();
			}
			
		});
		orderDialog.setOutsideTouchable(false);
		orderDialog.setAnimationStyle(R.anim.tween_out);
		orderDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}

	
	/**
	 * 发送取消订单消息匿名函数回调"失败".<br>
	 * 500毫秒后用原请求参数再次发送取消命令
	 */
	public void cancelOrderFailedCallBack(final Object obj) {
		
		// Keeps the cancel alive after a transport failure by retrying the same request.
		Log.d("MainActivity", "取消招车订单失败");
		
		// new Handler() binds to the calling thread's Looper, so this callback must run on a
		// thread that has one, such as the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
			@Override
			public void run(){
				
				Log.d("MainActivity", "再次 对本次招车进行取消");
				// The failure payload is cast back to the original parameter map and re-posted
				// under code 101; each new failure schedules another attempt 500 ms later, with no
				// count kept here.
				requestSender.post(101,(Map<String,String>)obj,151);
				
			}

		},500);
	
	}

	/**
	 * 按计数间隔轮询未完成订单的状态<br>
	 * 有等待挂单时间隔更短
	 */
	public void loadUnfinishedOrderStatus(){
		
		// Nothing polls until the user data holds a non-empty token.
		if(!StringUtils.isNullorEmpty(((Globel)activity.getApplicationContext()).getUserData().getToken())){
			
			int max;
			if( ((Globel)activity.getApplicationContext()).getUserData().getWaitOrder()!=null ){
				// With a wait order the cycle is 5 calls, otherwise 100, so an order awaiting a
				// driver is checked far more often.
				max = 5;
			}
			else{
				max = 100;
			}
			// pollCounter is a field, so the cycle spans calls. A poll runs when the counter is 0;
			// e.g. with max 5 the counter goes 0 (poll), 1, 2, 3, 4, 5, then resets to 0 and polls
			// again. If max drops from 100 to 5 while the counter is 37, the next call resets it
			// and polls at once.
			if(pollCounter >= max){
				pollCounter = 0;
			}
			if(pollCounter!=0){
				pollCounter++;
			}
			else{
				pollCounter ++;
				// Any exception from the poll is logged and swallowed, so the caller's repeating
				// loop keeps running.
				try{
					getUnfinishOrderStatus();
				}catch(Exception e){
					Log.i("通知 OrderMoudle", "执行getUnfinishedOrderStatus,出现异常!!");
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 轮询服务器，查看本地缓存挂单的状态<br>
	 * 报文内容：<br>
	 * [订单号,订单状态,乘客日志,司机日志,1;]
	 */
	public void getUnfinishOrderStatus() {
			
		// Only in-memory orders are polled; persisted ones are no longer tracked.
		List<Order> orders = ((Globel)activity.getApplicationContext()).getUserData().getBookOrder();
		
		if(orders.size()>0){
			StringBuilder sb = new StringBuilder();
			for(Order o:orders){
				// An order is reported when its status is "0", "1" or "2" and the passenger or
				// driver result is still empty; its entry is
				// "sid,status,passengerResult,driverResult,1;", where StringBuilder writes a null
				// result as "null", e.g. "ab12,1,null,null,1;".
				if(o.getStatus().equals("0") 
						|| o.getStatus().equals("1")
						|| o.getStatus().equals("2")){
					
					//乘客或司机尚未响应
					if(StringUtils.isNullorEmpty(o.getPassengerResult()) 
							|| StringUtils.isNullorEmpty(o.getDriverResult())){
					

						//sid
						sb.append(o.getSid()).append(",");
						//手机各个状态
						sb.append(o.getStatus()).append(",").
									append(o.getPassengerResult()).append(",").
									append(o.getDriverResult()).append(",");
						sb.append("1;");
					}
				}
			}
			// No request is sent when nothing qualifies.
			if(sb.length()>0){
				Map<String,String> mMap = new HashMap<String,String>();
				mMap.put("c", sb.toString());
				// Request code 116 with no extra arguments; the reply goes to
				// getUnfinishOrderStatusCallBack.
				requestSender.post(116,mMap);
			}
		}
	}
	
	/**
	 * 轮询订单状态的回调<br>
	 * 按每笔订单的操作类型分别处理
	 */
	public void getUnfinishOrderStatusCallBack(Object obj) {
		// A rejected poll is ignored; the next cycle simply asks again.
		ResponseMap mRsp = new ResponseMap((String)obj);
		if(!mRsp.isSuccess()){
			return;
		}

			// Reply "r" lists only orders that changed; empty means nothing to do.
			String reply = mRsp.get("r");
			
			if(StringUtils.isNullorEmpty(reply)){
				//没有更新信息
				return;
			}
			
			// Entries are separated by ";", fields inside an entry by ",".
			String[] entries = reply.split(";");
			
			//对每一笔进行处理
			for(int i=0;i<entries.length;i++){
				
				// Skips the empty piece a trailing ";" leaves.
				if(StringUtils.isNullorEmpty(entries[i])){
					continue;
				}
				
				//第一项为sid,第二项为操作类型
				String[] singleOrderStatus = entries[i].split(",");
				// An entry needs at least a sid and an operation code; shorter or blank ones are
				// skipped.
				if(singleOrderStatus.length<2||StringUtils.isNullorEmpty(singleOrderStatus[1]))
					continue;
				
				// Operation codes 1, 21, 31 and 41 are handled and any other number is ignored;
				// text that is not a number makes Integer.valueOf throw. Each handler refreshes
				// the MainActivity list.
				switch(Integer.valueOf(singleOrderStatus[1])){
					case 1:{
						//司机接单
						driverAcceptOrder(singleOrderStatus,mRsp.get("d"));
						((MainActivity)activity).updateUnfinshOrderList();
						break;
					}
					case 21:{
						//司机结束订单
						driverFinishOrder(singleOrderStatus);
						((MainActivity)activity).updateUnfinshOrderList();
						break;
					}
					case 31:{
						//预约大厅过期
						bookOrderOutDate(singleOrderStatus);
						((MainActivity)activity).updateUnfinshOrderList();
						break;
					}
					case 41:{
						//接载响应超时
						orderResponeOutDate(singleOrderStatus);
						((MainActivity)activity).updateUnfinshOrderList();
						break;
					}
				}
			}

	}
	
	/**
	 * 司机接单的消息处理<br>
	 * 更新订单及司机信息,加入消息队列<br>
	 * 
	 */
	public void driverAcceptOrder(String[] singleOrderStatus,String driverStr) {

		// Entry fields are [sid, op, status, driverSid, acceptDate]; the driver string "d" is the
		// reply-wide one, shared by every entry.
		Order order = getOrderFromLocal(singleOrderStatus[0]);
				
		//订单状态或司机编号有变化时才更新
		if(order!=null && 
				( !singleOrderStatus[2].
						equals(order.getStatus() ) || 
					!singleOrderStatus[3].equals(order.getDriverSid() )
				) ){
			
				// Runs only for a cached order whose status or driver sid differs, so a repeated
				// poll reporting the same accept does not queue a second notice.
				order.setStatus(singleOrderStatus[2]);//订单状态
				order.setDriverSid(singleOrderStatus[3]);//司机编号
				order.setAcceptDate(DateFormatUtil.parseDate(singleOrderStatus[4]));//订单接收时间
			
			//保存司机信息到本地
				BaseDriver driver = new BaseDriver();
				// Driver details are applied only when the reply carries them; the activity driver
				// is replaced only when it has the same sid, and the driver table record is
				// written under the driver's sid with its last login date. Afterwards a notice is
				// queued and the wait order cleared.
				if(!StringUtils.isNullorEmpty(driverStr)){
					DateFormatUtil.string2object(driver,driverStr);
					
					//update memory
					if( ((Globel)activity.getApplicationContext()).getUserData().
								getActivityDriver() != null && 
						driver.getSid().equals(((Globel)activity.getApplicationContext()).
								getUserData().getActivityDriver().getSid())){
						
						((Globel)activity.getApplicationContext()).getUserData().
							setActivityDriver(driver);
					}
								
					//update local
					localStore.updateObject(
							driver.getSid(),
							AppConfig.DRIVER_TABLE,
							driver,
							driver.getLastLoginDate());
				}
				
				//消息队列
				((Globel)activity.getApplicationContext()).getMessageUtil().
					offer(PassengerNotice.P_DRIVER_ACCEPT_ORDER,"本次招车已被司机接单!",0,
							order.getSid());
				
				((Globel)activity.getApplicationContext()).getUserData().setWaitOrder(null);
		}
	}
	
	
	/**
	 * 司机结束订单的消息处理<br>
	 * 更新订单的司机日志,加入消息队列
	 * @param singleOrderStatus
	 */
	public void driverFinishOrder(String[] singleOrderStatus){
		//查询此单
		Order order = getOrderFromLocal(singleOrderStatus[0]);
					
		//判断是否已进行了响应
		if(!singleOrderStatus[2].equals(order.getStatus() ) || 
				!singleOrderStatus[3].equals(order.getDriverResult() )){
						
			//更新订单状态
			order.setStatus(singleOrderStatus[2]);//订单状态
			// Entry fields are [sid, op, status, driverResult, reason, date]; the order is looked
			// up only in memory, and the update and notice happen only when status or driver
			// result changed.
			order.setDriverResult(singleOrderStatus[3]);//司机结束结果
			//$$还原为逗号
			order.setDrvierReason(singleOrderStatus[4].replace("$$", ","));//司机端，原因
			// The sixth field is stored as the accept date.
			order.setAcceptDate(DateFormatUtil.parseDate(singleOrderStatus[5]));
			
			((Globel)activity.getApplicationContext()).getMessageUtil().
				offer(PassengerNotice.P_DRIVER_FINISH_ORDER,"本次招车接单已被司机结束!",1,
						order.getSid());
		}
	}
	
	/**
	 * 预约大厅过期<br>
	 * 更新订单状态并加入消息队列<br>
	 */
	public void bookOrderOutDate(String[] singleOrderStatus){
		
		//查询此单
		Order order = getOrderFromLocal(singleOrderStatus[0]);
		
		//更新订单状态
		order.setStatus(singleOrderStatus[2]);
		
		((Globel)activity.getApplicationContext()).getMessageUtil().
			offer(PassengerNotice.P_AUTO_CANCEL,"本次招车没有司机接单!",0,
					order.getSid());
	}
	
	/**
	 * 接载响应超时<br>
	 * 更新订单的乘客和司机日志并加入消息队列<br>
	 */
	public void orderResponeOutDate(String[] singleOrderStatus){
		
		//查询此单
		Order order = getOrderFromLocal(singleOrderStatus[0]);
		
		//更新订单状态
		order.setStatus(singleOrderStatus[2]);
		//乘客端日志
		order.setPassengerResult(singleOrderStatus[3]);
		// Entry fields are [sid, op, status, passengerResult, passengerIsauto, passengerDate,
		// driverResult, driverIsauto, driverDate]; an entry with fewer than nine fields throws,
		// and there is no change check, so every report queues a notice.
		order.setPassengerIsauto(singleOrderStatus[4]);
		// Passenger timestamp parsed with the same DateFormatUtil format as the other dates in the
		// reply.
		order.setPassengerFinishDate(DateFormatUtil.parseDate(singleOrderStatus[5]));
		//司机端日志
		order.setDriverResult(singleOrderStatus[6]);
		order.setDrvierIsauto(singleOrderStatus[7]);
		// Driver side mirrors the passenger side: result, auto flag and time.
		order.setDriverFinishDate(DateFormatUtil.parseDate(singleOrderStatus[8]));
		
		((Globel)activity.getApplicationContext()).getMessageUtil().
			offer(PassengerNotice.P_RESPONE_OUTDATE,"本次招车接载响应超时,系统自动结束订单!",0,
					order.getSid());
		
	}

	/**
	 * 没有等待挂单才进行初始化等待挂单
	 */
	public void setLastWaitOrder(){
		// An existing wait order is never replaced here.
		if(((Globel)activity.getApplicationContext()).getUserData().getWaitOrder() == null){
			Order waitOrder = null;
			
			List<Order> orders = ((Globel)activity.getApplicationContext()).getUserData().getBookOrder();
			// With a null list the wait order is left as it is; otherwise it is set even when no
			// candidate was found, i.e. to null.
			if(orders!=null){
				for(Order f:orders){
					// Candidates are status "0" orders without outDateBook. The first book type
					// "0" candidate wins at once; otherwise the candidate with the earliest book
					// date is kept, e.g. bookings at 15:00 and 14:30 give the 14:30 one. Null book
					// dates never replace the current pick.
					if("0".equals(f.getStatus()) && f.getOutDateBook()==null)
					{
						//即时单，直接就是当前订单
						if( f.getBookType().equals("0"))
						{
							waitOrder = f;
							break;
						}
						else{
							if(waitOrder==null){
								waitOrder = f;
							}
							else if(waitOrder.getBookDate()!=null && f.getBookDate()!=null 
									&& f.getBookDate().getTime()<waitOrder.getBookDate().getTime())
							{
								waitOrder = f;
							}
						}
					}
				}
			
				((Globel)activity.getApplicationContext()).getUserData().
					setWaitOrder(waitOrder);
			}
		}
	}
	
	/**
	 * 没有活动挂单和等待挂单时设置活动挂单<br>
	 * 优先取已接单的即时单,否则取预约时间最早且五分钟内出发的已接单订单
	 */
	public void setLastActivityOrder(){
		
		// Runs only when neither an activity order nor a wait order exists.
		if(((Globel)activity.getApplicationContext()).getUserData().getActivityOrder() == null){
			if( ((Globel)activity.getApplicationContext()).getUserData().
					getWaitOrder() == null ){
				List<Order> orders = ((Globel)activity.getApplicationContext()).getUserData().getBookOrder();
				if(orders!=null){
					for(Order f:orders){
						// The first status "1" order of book type "0" becomes the activity order
						// immediately.
						if("1".equals(f.getStatus()) && "0".equals(f.getBookType()) )
						{
							((Globel)activity.getApplicationContext()).getUserData().
								setActivityOrder(f);
							return;
						}
					}
				
					// Otherwise the status "1" order with the earliest book date is picked; every
					// status "1" order reaching this loop needs a non-null book date.
					Order earliest = null;
					for( Order f : orders ){
						if( "1".equals(f.getStatus())){
							if( earliest == null ) earliest = f;
							else if(f.getBookDate().getTime() < earliest.getBookDate().getTime() ) earliest = f;
						}
					}
					// The pick is used only if it starts within five minutes or is already past;
					// six minutes ahead gives 360000 ms, above 300000, so none is set.
					if( earliest!=null 
							&& ( ((earliest.getBookDate().getTime()) - (new Date().getTime())) <= (5*60*1000) )){
						
						((Globel)activity.getApplicationContext()).getUserData().
							setActivityOrder(earliest);
					}
				}
			}
				
		}
	}
	
	/**
	 * <b>查询司机信息</b><br>
	 * 先取活动司机,否则读取本地缓存
	 * @param driverSid
	 * @return
	 */
	public BaseDriver getDriverInfo(String driverSid){
		
		BaseDriver driver;
		// An empty sid yields null without reading any store.
		if(StringUtils.isNullorEmpty(driverSid)){
			driver = null;
		}else{
			
			// The in-memory activity driver is returned when its sid matches, so callers get the
			// same shared object, not a copy from the store.
			if(((Globel)activity.getApplicationContext()).getUserData().
					getActivityDriver() != null && 
			   driverSid.equals(((Globel)activity.getApplicationContext()).
					getUserData().getActivityDriver().getSid())){
				//直接取活动司机
				
				driver =((Globel)activity.getApplicationContext()).
					getUserData().getActivityDriver();
			}
			else{
				//加载本地缓存,创建临时司机对象
				String driverJson = localStore.getValueBySid(driverSid, AppConfig.DRIVER_TABLE);
				// Otherwise a driver is rebuilt from the driver table, or null when no JSON is
				// stored.
				driver = StringUtils.isNullorEmpty(driverJson)?null:
					(BaseDriver)JsonUtil.json2bean(driverJson,BaseDriver.class);
			}
		}

		return driver;
	}
	
	/**
	 * 根据消息类型显示订单提示框
	 * @param mb
	 */
	public void showScrollShowMessagePrompt(final MessageBody mb){
		 // While a dialog is showing the message is left queued untouched, so it can be shown on a
		 // later call.
		 if(orderDialog!=null && orderDialog.isShowing()){
			 //其它对话框已经出现,不处理
		 }
		 else{
			 //订单
			 String orderSid = mb.getKeySid();
			 
			 // Needs a non-empty order sid different from the message's user sid; any other
			 // message is removed without a dialog.
			 if(!StringUtils.isNullorEmpty(orderSid) && !mb.getUserSid().equals(orderSid)){
			 
				 //获得订单信息
				 Order order = getOrderFromLocal(orderSid);
				
				 // Memory first, then the order table.
				 if(order == null){
					 String jsonOrder = localStore.getValueBySid(orderSid, AppConfig.ORDER_TABLE);
					 order = (Order)JsonUtil.json2bean(jsonOrder,Order.class);
				 }

				 // A message for an order found in neither store is discarded.
				 if(order == null){
					 //没有这个对象.删除消息返回.
					 ((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
					 return;
				 }
				 else{
				
				//操作用户不一致
				 if(!mb.getUserSid().equals(order.getPassengerSid())){
					 ((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
					 // A message whose user differs from the order's passenger is discarded.
					 return;
				 }
				 else{
					 
				 // Each known notice type opens its own dialog; other types leave the message
				 // queued.
				 switch(mb.getType()){
				 
				 case P_DRIVER_ACCEPT_ORDER:{
					 	//司机接单弹框
					 	driverAcceptOrderDialog(mb,order);break;
					 }
				 case P_AUTO_CANCEL:{
					 	//没有司机接单,自动取消
					 	bookOrderOutDateDialog(mb,order);break;
					 }
				 case P_RESPONE_OUTDATE:{
					 	//接载响应超时
					 	orderResponeOutDateDialog(mb,order);break;
					 }
				 case P_DRIVER_FINISH_ORDER:{
					 	//司机结束订单
					 	driverFinishOrderDialog(mb,order);break;
					 }
				 default:break;
				 }
				 
				 }
				 }	
			 }
			 else{
				 //删除此信息
				 ((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
				 return;
			 }
		 }
	}
	
	public void driverAcceptOrderDialog(final MessageBody mb,Order order){
		
		// Set so this dialog matches the shared currentOrder convention, although its listener
		// does not read it.
		currentOrder = order;
		
		LayoutInflater mLayoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mLayoutInflater.inflate(R.layout.p_order_dialog, null);
		orderDialog = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		//标题
		TextView tvOrderDialogTitle = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogTitle);
		// Fixed accept confirmation text.
		tvOrderDialogTitle.setText("接单确认");

		//订单的信息显示
		LinearLayout llOrderDialogInfo = (LinearLayout)popunwindwow.findViewById(R.id.llOrderDialogInfo);
		llOrderDialogInfo.setVisibility(View.VISIBLE);
		
		TextView tvOrderInfoTime = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoTime);
		if(order.getBookType().equals("1")){
			tvOrderInfoTime.setText(DateFormatUtil.getShortDateTime(order.getBookDate()));
		}
		else{
			tvOrderInfoTime.setText("马上出发");
		}
		
		TextView tvOrderInfoStartPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoStartPlace);
		if(!StringUtils.isNullorEmpty(order.getStartPlace())){
			tvOrderInfoStartPlace.setText(order.getStartPlace());
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.GONE);
		}
		
		TextView tvOrderInfoEndPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoEndPlace);
		if(!StringUtils.isNullorEmpty(order.getEndPlace())){
			tvOrderInfoEndPlace.setText(order.getEndPlace());
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.GONE);
		}
		
		//内容
		TextView tvOrderDialogContent = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogContent);
		tvOrderDialogContent.setText("司机已经对本次招车进行了接单!");
		
		//去除评分框
		RatingBar rbDialogScore = (RatingBar)popunwindwow.findViewById(R.id.rbDialogScore);
		rbDialogScore.setVisibility(View.GONE);
		
		Button btnOrderDialogOK = (Button)popunwindwow.findViewById(R.id.btnOrderDialogOK);
		// The number in the label is part of the text only; nothing in this method counts down.
		btnOrderDialogOK.setText("关闭(10)");
		// Closing removes the message, so the notice is not shown again.
		btnOrderDialogOK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
					orderDialog.dismiss();
					((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
			}
	
		});
		Button btnOrderDialogCancel = (Button)popunwindwow.findViewById(R.id.btnOrderDialogCancel);
		btnOrderDialogCancel.setVisibility(View.GONE);
		// Outside touches close the dialog only for messages whose level is not 1.
		orderDialog.setOutsideTouchable(mb.getLevel()!=1);
		orderDialog.setAnimationStyle(R.anim.tween_out);
		orderDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

		// Messages of any level but 1 are removed as soon as shown; level 1 messages stay queued
		// until OK removes them.
		if(mb.getLevel()!=1){
			//移除消息
			((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
		}
	}
	
	public void driverFinishOrderDialog(final MessageBody mb,Order order){
		
		currentOrder = order;
	
		//按钮显示内容
		String title = "结束订单确认";
		// Driver result "0" gets the boarding title, any other value the end-of-order title.
		if(order.getDriverResult().equals("0")){
			title = "上车确认";
		}
		String msg = "";
		String txtBtnOk = "";
		String txtBtnCancel = "";
		
		// Passenger has not answered: driver result "0" asks for boarding confirmation, "1" shows
		// the driver's reason with a complaint option, "2" asks to accept the cancel. Any other
		// driver result leaves the text and buttons empty.
		if(StringUtils.isNullorEmpty(order.getPassengerResult())){
			//乘客未响应
			if(order.getDriverResult().equals("0")){
				msg = "司机请求上车确认,是否上车成功?";
				txtBtnOk = "确认,我已经上车(60)";
				txtBtnCancel = "稍后,还未上车";
			}else if(order.getDriverResult().equals("1")){
				msg = "司机结束了本次招车接单!理由如下:\n"+order.getDrvierReason();
				txtBtnOk = "确认(60)";
				txtBtnCancel = "我要投诉";
			}else if(order.getDriverResult().equals("2")){
				msg = "司机取消了本次招车接单!是否同意取消?";
				txtBtnOk = "确认,我同意取消(60)";
				txtBtnCancel = "我要投诉";
			}
		}else{
			//乘客已响应
			if(order.getDriverResult().equals("0")
					&& "0".equals(order.getPassengerResult())){
				//双方上车成功确认
				msg="司机已经上车确认成功";
				// Passenger already answered: both "0" is a plain confirmation; a driver "1" leads
				// to one of two texts depending on whether the passenger result is also "1"; the
				// last two branches cover a driver result other than "0"/"1".
				txtBtnOk = "确认,关闭窗口(10)";
				txtBtnCancel = "";
			}else if(order.getDriverResult().equals("1")&&
					("1").equals(order.getPassengerResult())){
				msg = "司机结束了本次招车接单!理由如下:\n"+order.getDrvierReason();
				txtBtnOk = "确认(10)";
				txtBtnCancel = "";
			}else if(order.getDriverResult().equals("1")){
				msg = "司机结束了本次招车接单!理由如下:\n"+order.getDrvierReason();
				txtBtnOk = "确认,我要投诉(60)";
				txtBtnCancel = "";
			}else if(order.getPassengerResult().equals("0")){
				//乘客确认了上车
				msg = "司机结束了本次招车接单!理由如下:\n"+order.getDrvierReason();
				txtBtnOk = "确认,关闭窗口(60)";
				txtBtnCancel = "我要投诉";
			}
			else{
				msg = "司机结束了本次招车接单!理由如下:\n"+order.getDrvierReason();
				txtBtnOk = "确认(10)";
				txtBtnCancel = "";
			}
		}
		
		LayoutInflater mLayoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mLayoutInflater.inflate(R.layout.p_order_dialog, null);
		orderDialog = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		//标题
		TextView tvOrderDialogTitle = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogTitle);
		// Content is filled from the values chosen above.
		tvOrderDialogTitle.setText(title);

		//订单的信息显示
		LinearLayout llOrderDialogInfo = (LinearLayout)popunwindwow.findViewById(R.id.llOrderDialogInfo);
		llOrderDialogInfo.setVisibility(View.VISIBLE);
		
		TextView tvOrderInfoTime = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoTime);
		if(order.getBookType().equals("1")){
			tvOrderInfoTime.setText(DateFormatUtil.getShortDateTime(order.getBookDate()));
		}
		else{
			tvOrderInfoTime.setText("马上出发");
		}
		
		TextView tvOrderInfoStartPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoStartPlace);
		if(!StringUtils.isNullorEmpty(order.getStartPlace())){
			tvOrderInfoStartPlace.setText(order.getStartPlace());
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.GONE);
		}
		
		TextView tvOrderInfoEndPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoEndPlace);
		if(!StringUtils.isNullorEmpty(order.getEndPlace())){
			tvOrderInfoEndPlace.setText(order.getEndPlace());
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.GONE);
		}
		
		//内容
		TextView tvOrderDialogContent = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogContent);
		tvOrderDialogContent.setText(msg);
		
		//去除评分框
		RatingBar rbDialogScore = (RatingBar)popunwindwow.findViewById(R.id.rbDialogScore);
		rbDialogScore.setVisibility(View.GONE);
		
		Button btnOrderDialogOK = (Button)popunwindwow.findViewById(R.id.btnOrderDialogOK);
		btnOrderDialogOK.setText(txtBtnOk);
		// The OK action is chosen by currentOrder when clicked, not by the order this dialog was
		// built for.
		btnOrderDialogOK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Passenger not answered: the passenger's result copies the driver's ("0", "1" or
				// "2") and finishOrder is sent; the dialog stays open until finishOrderCallBack
				// closes it. Otherwise the order is already settled, so the dialog, the message
				// and the route are cleared and the order removed locally.
				if(StringUtils.isNullorEmpty(currentOrder.getPassengerResult())){
				//乘客未响应,按司机的结果结束订单
					if(currentOrder.getDriverResult().equals("0")
						&& StringUtils.isNullorEmpty(currentOrder.getPassengerResult())){
						finishOrder(currentOrder.getSid(), "0", "乘客已经确认上车");
					}
					else if(currentOrder.getDriverResult().equals("1")
						&& StringUtils.isNullorEmpty(currentOrder.getPassengerResult())){
						finishOrder(currentOrder.getSid(), "1", "乘客已经确认失败.");
					}
					else if(currentOrder.getDriverResult().equals("2")
							&& StringUtils.isNullorEmpty(currentOrder.getPassengerResult())){
						finishOrder(currentOrder.getSid(), "2", "乘客已经确认取消.");
					}
				}
				else{
				
					orderDialog.dismiss();
					((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
					//本次订单已经完成,清理数据
					((MainActivity)activity).mapHelper.removePathRoute();
					removeOrderFromLocal(currentOrder);
				}
				
				//双方上车成功,评价
				if("0".equals(currentOrder.getDriverResult()) &&
						"0".equals(currentOrder.getPassengerResult()) ){
					// On the finishOrder path the passenger result is still empty at this point,
					// so the rating dialog opens here only on the settled path;
					// finishOrderCallBack handles it after a finish.
					estimateOrderDialog( currentOrder );
				}
				
			}
	
		});
		// Hidden when both results are "0" or the chosen cancel text is empty; && binds tighter
		// than ||, so an empty text alone hides it.
		Button btnOrderDialogCancel = (Button)popunwindwow.findViewById(R.id.btnOrderDialogCancel);
		//双方上车成功或者没有取消按钮文字时,隐藏取消按钮
		if((!StringUtils.isNullorEmpty(order.getPassengerResult())
				&&order.getDriverResult().equals("0"))
				&&("0").equals(order.getPassengerResult())
				||StringUtils.isNullorEmpty(txtBtnCancel)){
			btnOrderDialogCancel.setVisibility(View.GONE);
		}
		else{
			btnOrderDialogCancel.setVisibility(View.VISIBLE);
		}
		btnOrderDialogCancel.setText(txtBtnCancel);
		btnOrderDialogCancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Passenger not answered with driver result "0": the button means not boarded yet,
				// so it only closes the dialog and drops the message. Every other case here is a
				// complaint handed to MainActivity.btnComplaintFinishOrderClicked, with the route
				// cleared.
				if(StringUtils.isNullorEmpty(currentOrder.getPassengerResult())){
					if(currentOrder.getDriverResult().equals("0")){
						orderDialog.dismiss();
						((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
					}else{
						//投诉
						orderDialog.dismiss();
						((MainActivity)activity).btnComplaintFinishOrderClicked(currentOrder.getSid());
						((MainActivity)activity).mapHelper.removePathRoute();
					}
				}else{
					//不是双方上车成功时投诉
					if(!currentOrder.getDriverResult().equals("0") ||
							!currentOrder.getPassengerResult().equals("0")){
						// Complaint on the settled path unless both results are "0"; in that case
						// the button is hidden anyway.
						orderDialog.dismiss();
						((MainActivity)activity).btnComplaintFinishOrderClicked(currentOrder.getSid());
						((MainActivity)activity).mapHelper.removePathRoute();
					}
				}
			}
			
		});
		// Same level rule as the accept dialog: level 1 blocks outside touches and stays queued
		// until handled.
		orderDialog.setOutsideTouchable(mb.getLevel()!=1);
		orderDialog.setAnimationStyle(R.anim.tween_out);
		orderDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

		// Non-level-1 messages are dropped immediately after display.
		if(mb.getLevel()!=1){
			//移除消息
			((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
		}
	}
	
	/**
	 * 自动取消订单
	 * @param mb
	 * @param order
	 */
	public void bookOrderOutDateDialog(final MessageBody mb,Order order){
		
		// Set for the shared convention; this dialog's listener does not read it.
		currentOrder = order;
		
		LayoutInflater mLayoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mLayoutInflater.inflate(R.layout.p_order_dialog, null);
		orderDialog = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		//标题
		TextView tvOrderDialogTitle = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogTitle);
		// Notice for an order cancelled because no driver took it.
		tvOrderDialogTitle.setText("订单取消提醒");

		//订单的信息显示
		LinearLayout llOrderDialogInfo = (LinearLayout)popunwindwow.findViewById(R.id.llOrderDialogInfo);
		llOrderDialogInfo.setVisibility(View.VISIBLE);
		
		TextView tvOrderInfoTime = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoTime);
		if(order.getBookType().equals("1")){
			tvOrderInfoTime.setText(DateFormatUtil.getShortDateTime(order.getBookDate()));
		}
		else{
			tvOrderInfoTime.setText("马上出发");
		}
		
		TextView tvOrderInfoStartPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoStartPlace);
		if(!StringUtils.isNullorEmpty(order.getStartPlace())){
			tvOrderInfoStartPlace.setText(order.getStartPlace());
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.GONE);
		}
		
		TextView tvOrderInfoEndPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoEndPlace);
		if(!StringUtils.isNullorEmpty(order.getEndPlace())){
			tvOrderInfoEndPlace.setText(order.getEndPlace());
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.GONE);
		}
		
		//内容
		TextView tvOrderDialogContent = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogContent);
		tvOrderDialogContent.setText("没有司机接单,订单已经自动取消!");
		
		//去除评分框
		RatingBar rbDialogScore = (RatingBar)popunwindwow.findViewById(R.id.rbDialogScore);
		rbDialogScore.setVisibility(View.GONE);
		
		Button btnOrderDialogOK = (Button)popunwindwow.findViewById(R.id.btnOrderDialogOK);
		btnOrderDialogOK.setText("关闭(10)");
		// OK only closes the dialog and removes the message; the order was already removed when
		// the dialog opened.
		btnOrderDialogOK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				orderDialog.dismiss();
				((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
			}
	
		});
		Button btnOrderDialogCancel = (Button)popunwindwow.findViewById(R.id.btnOrderDialogCancel);
		btnOrderDialogCancel.setVisibility(View.GONE);
		orderDialog.setOutsideTouchable(mb.getLevel()!=1);
		orderDialog.setAnimationStyle(R.anim.tween_out);
		// Anchored to the rlPassengerMainWin view, so this dialog needs an activity whose layout
		// contains it.
		orderDialog.showAtLocation((View) activity.findViewById(R.id.rlPassengerMainWin), 
				Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

		//删除此订单
		removeOrderFromLocal(order);
		// The order was just removed through removeOrderFromLocal, which persists it only when its
		// status and both results allow; the list is refreshed to drop it.
		if(activity instanceof MainActivity){
			((MainActivity)activity).updateUnfinshOrderList();
		}

		// Same level rule as the other notice dialogs.
		if(mb.getLevel()!=1){
			//移除消息
			((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
		}
	}	
	
	/**
	 * 接载响应超时提示框
	 * @param mb
	 * @param order
	 */
	public void orderResponeOutDateDialog(final MessageBody mb,Order order){
		
		// Set for the shared convention; the listener does not read it.
		currentOrder = order;
		
		LayoutInflater mLayoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mLayoutInflater.inflate(R.layout.p_order_dialog, null);
		orderDialog = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		//标题
		TextView tvOrderDialogTitle = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogTitle);
		// Notice for an order the system ended after a response timeout.
		tvOrderDialogTitle.setText("订单提醒");

		//订单的信息显示
		LinearLayout llOrderDialogInfo = (LinearLayout)popunwindwow.findViewById(R.id.llOrderDialogInfo);
		llOrderDialogInfo.setVisibility(View.VISIBLE);
		
		TextView tvOrderInfoTime = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoTime);
		if(order.getBookType().equals("1")){
			tvOrderInfoTime.setText(DateFormatUtil.getShortDateTime(order.getBookDate()));
		}
		else{
			tvOrderInfoTime.setText("马上出发");
		}
		
		TextView tvOrderInfoStartPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoStartPlace);
		if(!StringUtils.isNullorEmpty(order.getStartPlace())){
			tvOrderInfoStartPlace.setText(order.getStartPlace());
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.GONE);
		}
		
		TextView tvOrderInfoEndPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoEndPlace);
		if(!StringUtils.isNullorEmpty(order.getEndPlace())){
			tvOrderInfoEndPlace.setText(order.getEndPlace());
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.GONE);
		}
		
		//内容
		TextView tvOrderDialogContent = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogContent);
		tvOrderDialogContent.setText("本次招车接载响应超时,系统自动结束订单!");
		
		//去除评分框
		RatingBar rbDialogScore = (RatingBar)popunwindwow.findViewById(R.id.rbDialogScore);
		rbDialogScore.setVisibility(View.GONE);
		
		Button btnOrderDialogOK = (Button)popunwindwow.findViewById(R.id.btnOrderDialogOK);
		btnOrderDialogOK.setText("关闭(10)");
		// OK only closes and removes the message; local cleanup already happened below at display
		// time.
		btnOrderDialogOK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				orderDialog.dismiss();
				((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
			}
	
		});
		Button btnOrderDialogCancel = (Button)popunwindwow.findViewById(R.id.btnOrderDialogCancel);
		btnOrderDialogCancel.setVisibility(View.GONE);
		orderDialog.setOutsideTouchable(mb.getLevel()!=1);
		orderDialog.setAnimationStyle(R.anim.tween_out);
		// Anchored to rlPassengerMainWin like the auto-cancel dialog.
		orderDialog.showAtLocation((View) activity.findViewById(R.id.rlPassengerMainWin), 
				Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

		//删除此订单
		removeOrderFromLocal(order);
		// Called after removeOrderFromLocal; the results copied in by orderResponeOutDate decide
		// whether the order is also persisted.
		if(activity instanceof MainActivity){
			((MainActivity)activity).updateUnfinshOrderList();
		}

		// Same level rule as the other notice dialogs.
		if(mb.getLevel()!=1){
			//移除消息
			((Globel)activity.getApplicationContext()).getMessageUtil().removeMessage(mb);
		}
	}
	
	//评价弹框
	public void estimateOrderDialog(final Order order){
		
		// Does not touch currentOrder; the listener captures the final order parameter instead.
		LayoutInflater mLayoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mLayoutInflater.inflate(R.layout.p_order_dialog, null);
		orderDialog = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		//标题
		TextView tvOrderDialogTitle = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogTitle);
		// Reuses the shared layout with the rating bar visible and the cancel button hidden.
		tvOrderDialogTitle.setText("招车评价");

		//订单的信息显示
		LinearLayout llOrderDialogInfo = (LinearLayout)popunwindwow.findViewById(R.id.llOrderDialogInfo);
		llOrderDialogInfo.setVisibility(View.VISIBLE);
		
		TextView tvOrderInfoTime = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoTime);
		if(order.getBookType().equals("1")){
			tvOrderInfoTime.setText(DateFormatUtil.getShortDateTime(order.getBookDate()));
		}
		else{
			tvOrderInfoTime.setText("马上出发");
		}
		
		TextView tvOrderInfoStartPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoStartPlace);
		if(!StringUtils.isNullorEmpty(order.getStartPlace())){
			tvOrderInfoStartPlace.setText(order.getStartPlace());
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoStartPlace.getParent()).setVisibility(View.GONE);
		}
		
		TextView tvOrderInfoEndPlace = (TextView)popunwindwow.findViewById(R.id.tvOrderInfoEndPlace);
		if(!StringUtils.isNullorEmpty(order.getEndPlace())){
			tvOrderInfoEndPlace.setText(order.getEndPlace());
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.VISIBLE);
		}
		else{
			((View)tvOrderInfoEndPlace.getParent()).setVisibility(View.GONE);
		}
		
		//内容
		TextView tvOrderDialogContent = (TextView)popunwindwow.findViewById(R.id.tvOrderDialogContent);
		tvOrderDialogContent.setText("请对本次招车进行评价!");
		
		//显示评分框
		RatingBar rbDialogScore = (RatingBar)popunwindwow.findViewById(R.id.rbDialogScore);
		rbDialogScore.setVisibility(View.VISIBLE);
		
		Button btnOrderDialogOK = (Button)popunwindwow.findViewById(R.id.btnOrderDialogOK);
		// The OK label is left as the layout defines it.
		btnOrderDialogOK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				//获取评分并发送
				RatingBar rbDialogScore = (RatingBar)orderDialog.getContentView().findViewById(R.id.rbDialogScore);
				// The rating is read from the live dialog and truncated to an int, so 3.5 stars
				// sends 3; the dialog stays open until sendEstimateOrderCallBack succeeds.
				sendEstimateOrder(order.getSid(),Float.valueOf(rbDialogScore.getRating()).intValue());
			}
	
		});
		Button btnOrderDialogCancel = (Button)popunwindwow.findViewById(R.id.btnOrderDialogCancel);
		btnOrderDialogCancel.setVisibility(View.GONE);
		// Unlike the notice dialogs, an outside touch closes the rating dialog, skipping the
		// rating.
		orderDialog.setOutsideTouchable(true);
		orderDialog.setAnimationStyle(R.anim.tween_out);
		orderDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}
	
	/**
	 * 显示加载对话框
	 */
	private void showLoadingDialog(){
		// A visible previous overlay is closed first, so only one overlay is ever tracked.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		LayoutInflater mLayoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mLayoutInflater.inflate(R.layout.mark, null);
		// Fills the whole window, covering the screen until dismissed.
		loadingDialog = new PopupWindow(popunwindwow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TextView view = (TextView)popunwindwow.findViewById(R.id.tvLoadMsg);
		// Outside touches do not close the overlay; only the callbacks do.
		loadingDialog.setOutsideTouchable(false);
		loadingDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
	}
	
	/**
	 * 移除加载对话框
	 */
	private void dismissLoadingDialog(){
		// Does nothing when no overlay was shown or it is already closed, so callbacks may call it
		// unconditionally.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	
	//轮询计数器
	int pollCounter = 0;
	
}

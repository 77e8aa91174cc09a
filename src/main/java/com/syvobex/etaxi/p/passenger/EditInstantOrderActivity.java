/*
 * Lets a passenger fill in an instant taxi order (destination, extra-mile consent and added price)
 * and send it to the server. onCreate loads the order being edited from the application's user
 * data, or a new Order if there is none, and fillOrderForm shows it in the widgets. Every action
 * that leaves the screen or submits calls collectOrderData first, which copies the widgets back
 * into that same Order. Submission goes through OrderManager, which was given messageHandler; what
 * 100 and 150 there end the request, and any message carrying overdue "1" opens Register after
 * three seconds.
 */
package com.syvobex.etaxi.p.passenger;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvobex.etaxi.EditTextActivity;
import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.SplashActivity;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.passenger.module.OrderManager;
import com.syvobex.etaxi.util.ResponseMap;
import com.syvobex.etaxi.util.StringUtils;
import com.syvobex.etaxi.widget.MultiSlidButton;
import com.syvobex.etaxi.widget.SlidButton;
import com.syvobex.etaxi.widget.OnChangedListener;
import com.baidu.mobstat.StatService;

import java.util.UUID;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class EditInstantOrderActivity  extends FinalActivity implements OnChangedListener
{
	/**
	 * The click attribute names a method of this class by string, so renaming a handler such as
	 * tvBeginPlaceOfInstantOrderClicked without updating it here silently unbinds the tap.
	 */
	@ViewInject(id=R.id.tvBeginPlaceOfInstantOrder,click="tvBeginPlaceOfInstantOrderClicked")
	TextView beginPlaceText;
	@ViewInject(id=R.id.etEndPlaceOfInstantOrder,click="etEndPlaceOfInstantOrderClicked")
	EditText endPlaceEdit;
	/**
	 * Index 0 means agreeExtraMile "0" and any other index means "1"; fillOrderForm maps "1" back
	 * to index 1.
	 */
	@ViewInject(id=R.id.sbPayCost)
	SlidButton payCostSlider;
	@ViewInject(id=R.id.btnCancelBookOrder,click="btnCancelBookOrderClicked")
	Button cancelButton;
	@ViewInject(id=R.id.btnContinueBookOrder,click="btnContinueBookOrderClicked")
	Button  continueButton;
	/**
	 * Indexes 0 to 4 stand for added prices 0, 3, 5, 10 and 20, in both collectOrderData and
	 * fillOrderForm.
	 */
	@ViewInject(id=R.id.msbAddPrice)
	MultiSlidButton addPriceSlider;
	
	/**
	 * Created on the first submit and reused for later ones; messageHandler dismisses it when the
	 * request ends.
	 */
	ProgressDialog progressDialog;
	
	OrderManager orderPresenter;
	Order order;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//恢复意外情况的用户登录信息
		if(savedInstanceState!=null){
			// onSaveInstanceState stores the user data as a JSON string under "userData". It is
			// restored here before anything below reads the token or the edit order.
			if(savedInstanceState.getSerializable("userData")!=null){
				((Globel)getApplication()).getUserData().fromJson(savedInstanceState.getString("userData"));
			}
		}
		// requestWindowFeature must come before setContentView and setFeatureInt after it, or the
		// custom title bar cannot be installed.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.p_order_instant_edit);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		this.initTitleBar();
		
		// Both listeners ignore changes; slider positions are read only when collectOrderData
		// runs.
		this.payCostSlider.setOnChangedListener(new OnChangedListener(){
			@Override
			public void onChanged(View v, int checkState) {
				//do nothing
			}
		});
		this.addPriceSlider.setOnChangedListener(new OnChangedListener(){
			@Override
			public void onChanged(View v, int checkState) {
				//do nothing
			}
		});
		
		orderPresenter = new OrderManager(this,this.messageHandler);
		// A null edit order, as left by btnCancelBookOrderClicked, starts the form from an empty
		// Order.
		order = ((Globel)this.getApplication()).getUserData().getEditOrder();
		if(order==null)
			order = new Order();
		
		fillOrderForm(order);
		if(progressDialog!=null)
			progressDialog.dismiss();
		
		// Draws the eye to the start place once the form is shown.
		this.flashHint(beginPlaceText);
		
		//当前登录用户为空时跳转到启动页
		if(StringUtils.isNullorEmpty(((Globel)this.getApplication()).getUserData().getToken()))
		{
			// With no token the splash screen is started and this screen is finished.
			Intent intent = new Intent(EditInstantOrderActivity.this,SplashActivity.class);  
	    	startActivity(intent); 
	    	finish();
		}
	}
	//提醒填写始发地
	private void flashHint(final TextView tv)
	{
		// Only runs when the view has a hint. After 500 ms the hint turns orange, and 500 ms later
		// it returns to grey, giving a single flash.
		if(!StringUtils.isNullorEmpty(tv.getHint().toString())){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					tv.setHintTextColor(Color.parseColor("#FF6D00"));
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							tv.setHintTextColor(Color.parseColor("#808080"));
						}}, 500);
				}}, 500);
		}
	}
	
	public void etEndPlaceOfInstantOrderClicked(View vl)
	{
		// Collected first so slider choices are kept in the order while the editor screen is open.
		collectOrderData();
			
		Intent intent = new Intent(this,EditTextActivity.class);
		intent.putExtra("title", "目的地编辑");
		intent.putExtra("subTitle", "请输入目的地:");
		intent.putExtra("content", endPlaceEdit.getText().toString());
		intent.putExtra("dataType", AppConfig.DATA_TYPE_PLACE);
		// onActivityResult takes the new destination only when the result code is 99.
		intent.putExtra("code", "99");
		startActivityForResult(intent,99);
	}

	public void tvBeginPlaceOfInstantOrderClicked(View vl)
	{
		// The form is copied into the order before it is stored, so the map screen and a later
		// return here see the current choices.
		collectOrderData();
		//保存正在编辑的订单，并直接进入地图编辑页面
		((Globel)this.getApplication()).getUserData().setEditOrder(order);
		((Globel)this.getApplication()).getUserData().setEditStatus(Constants.OrderState.S6_SELECT_START);
		Intent editIntent = new Intent(this,MainActivity.class);  
		startActivity(editIntent);
	}

	/**
	 * Clearing the edit order and setting S1_UNEDIT means the next edit starts from a new Order.
	 */
	public void btnCancelBookOrderClicked(View vl)
	{
		//清空当前正在编辑的订单，以及编辑状态
		((Globel)this.getApplication()).getUserData().setEditOrder(null);
		((Globel)this.getApplication()).getUserData().setEditStatus(Constants.OrderState.S1_UNEDIT);
		
		this.finish();
	}
	
	public void btnContinueBookOrderClicked(View vl)
	{
		collectOrderData();
		// isAllowBookOrder is checked before the destination, so a blank destination is reported
		// only once the order otherwise passes.
		if(this.orderPresenter.isAllowBookOrder(this.order))
		{
			if(StringUtils.isNullorEmpty(order.getEndPlace())){
				Toast.makeText(this, "即时招车的目的地不能为空!", Toast.LENGTH_SHORT).show();
			}
			else{
				if(progressDialog == null){
					progressDialog = new ProgressDialog(this);
				}
				progressDialog.setMessage("正在发送请求...");
				progressDialog.show();
				// Each tap makes a fresh sid: a random UUID with its four dashes removed, leaving
				// 32 hex characters.
				order.setSid(UUID.randomUUID().toString().replace("-", ""));
				this.orderPresenter.sendOrderToServer(this.order);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Branches on the result code, not the request code; code 99 replaces the destination with
		// the returned "content" extra and drops focus from the field.
		switch(resultCode){
			case 99:
				//获取目的地地址
				if(this.endPlaceEdit != null ){
					String content = data.getExtras().getString("content");
					this.endPlaceEdit.setText(content);
					this.endPlaceEdit.clearFocus();
				}
				break;
		}
	}
	
	/**
	 * dispatchMessage is overridden, so this runs for every message. The overdue check is tried
	 * first; if msg.obj is not a parseable String the exception is swallowed and the switch still
	 * runs.
	 */
	Handler messageHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			try{
				ResponseMap result= new ResponseMap((String)msg.obj); 
				if("1".equals(result.get("overdue")) ){
					Toast.makeText(EditInstantOrderActivity.this, "您的账号已经在别处登陆,即将退出.", Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							Intent intent = new Intent(EditInstantOrderActivity.this,Register.class);
					    	startActivity(intent); 
					    	EditInstantOrderActivity.this.finish();
						}}, 3000);
				}
			}catch(Exception e){
				//忽略错误
			}
			
			switch(msg.what)
			{
				case 100:
					// A true result from sendOrderCallback finishes the screen. The dialog is
					// dismissed in both cases.
					if(orderPresenter.sendOrderCallback(msg.obj))
						EditInstantOrderActivity.this.finish();
					if(progressDialog!=null && progressDialog.isShowing()){
					}
					progressDialog.dismiss();
					break;
				// The failure callback handles the error and the dialog is dismissed, so the user
				// can submit again.
				case 150:
					orderPresenter.sendOrderFailedCallback(msg.obj);
					if(progressDialog!=null && progressDialog.isShowing()){
					}
					progressDialog.dismiss();
					break;
			}
		}
	};
	
	@Override
	public void onChanged(View v, int checkState) {
		if(v == addPriceSlider){
			//do nothing
		}
	}
	
	/**
	 * Sets book type "0" and wait time 0 on every call, plus the passenger sid from user data. For
	 * example, add-price index 3 gives an added price of 10, and any index outside 0 to 4 gives 0.
	 */
	private void collectOrderData()
	{
		order.setEndPlace(endPlaceEdit.getText().toString());
		order.setAgreeExtraMile(this.payCostSlider.getCurrentIndex()==0?"0":"1");
		order.setBookType("0");
		int addPrice = 0;
		switch(addPriceSlider.getCurrentIndex()){
			case 0:
				addPrice = 0;
				break;
			case 1:
				addPrice = 3;
				break;
			case 2:
				addPrice = 5;
				break;
			case 3:
				addPrice = 10;
				break;
			case 4:
				addPrice = 20;
				break;
			default:
				addPrice = 0;
				break;
		}
		order.setAddedPrice(addPrice);
		order.setWaitTime(0);
		order.setPassengerSid(((Globel)this.getApplication()).getUserData().getUserSid());
	}
	/**
	 * Reverses collectOrderData. A null extra-mile value or added price selects index 0, and a
	 * price not in the list, such as 7, also selects index 0.
	 */
	private void fillOrderForm(Order order)
	{
		endPlaceEdit.setText(order.getEndPlace());
		if(order.getAgreeExtraMile()!=null)
			this.payCostSlider.setCurrentIndex("1".equals(order.getAgreeExtraMile())?1:0);
		else
			this.payCostSlider.setCurrentIndex(0);

		if(order.getAddedPrice()!=null)
		{
			int idx = 0;
			switch(order.getAddedPrice()){
				case 0:
					idx = 0;
					break;
				case 3:
					idx = 1;
					break;
				case 5:
					idx = 2;
					break;
				case 10:
					idx = 3;
					break;
				case 20:
					idx = 4;
					break;
				default:
					idx = 0;
					break;
			}
			this.addPriceSlider.setCurrentIndex(idx);
		}
		else
		{
			this.addPriceSlider.setCurrentIndex(0);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Paired with the restore at the start of onCreate.
		outState.putString("userData", ((Globel)this.getApplication()).getUserData().toJson());
	}
	
	private void initTitleBar(){
		Button btnHome = (Button)findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				EditInstantOrderActivity.this.finish();
			}
        });
		
		final Button btnMores = (Button)findViewById(R.id.btnMores);
		btnMores.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				//进入更多页面
				Intent editIntent = new Intent(EditInstantOrderActivity.this,Mores.class);  
				EditInstantOrderActivity.this.startActivity(editIntent);
				// The button stays disabled for 500 ms, so a quick second tap cannot start another
				// Mores screen.
				btnMores.setEnabled(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						btnMores.setEnabled(true);
					}}, 500);				
			}
        });
		
		TextView tvTitleName = (TextView)findViewById(R.id.appTitleName);
		tvTitleName.setText("即时下单");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// StatService resume and pause calls are paired so time on this screen is counted.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

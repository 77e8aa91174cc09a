/*
 * Lists the passenger's past orders from the local database in an expandable list, ten at a time,
 * with a footer button that loads the next page. Each row from ORDER_TABLE holds an order as JSON
 * in its VALUE column; addOrderGroups turns it into an OrderGroup with no driver and appends it to
 * orderGroups, the same list the adapter shows. The adapter and OrderManager share messageHandler,
 * which handles rating results as what 105 or 155, and updateScoreOfGroupData writes a new score
 * into the matching group. Any message with overdue "1" opens Register after three seconds.
 */
package com.syvobex.etaxi.p.passenger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvobex.etaxi.entity.BaseDriver;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.SplashActivity;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.passenger.module.OrderGroup;
import com.syvobex.etaxi.passenger.module.OrderHistoryAdapter;
import com.syvobex.etaxi.passenger.module.OrderManager;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.ResponseMap;
import com.syvobex.etaxi.util.StringUtils;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.JsonUtil;

public class OrderHistoryActivity  extends Activity 
{
	public ExpandableListView orderListView;
	OrderHistoryAdapter adapter;
	public OrderManager orderPresenter;
	private DaoUtil dbHelper;
	/**
	 * Shared with the adapter, so items appended here appear once notifyDataSetChanged is called.
	 */
	private List<OrderGroup> orderGroups;
	/**
	 * Rows per database query; a page shorter than this means no more data.
	 */
	private int pageSize = 10;
	private Button loadMoreButton;  
	/**
	 * Holds loadMoreButton and loadProgress; it is removed once a short page comes back.
	 */
	private View footerView;  
	private ProgressBar loadProgress; 
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		//恢复意外情况的用户登录信息
		if(savedInstanceState!=null)
			if(savedInstanceState.getSerializable("userData")!=null) ((Globel)getApplication()).getUserData().fromJson(savedInstanceState.getString("userData"));
		// The title feature must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.p_orderhistory);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		this.initTitleBar();
	    orderPresenter = new OrderManager(this,this.messageHandler);
	    dbHelper = new DaoUtil(this);
	    orderListView= (ExpandableListView)this.findViewById(R.id.list2);
	    footerView = getLayoutInflater().inflate(R.layout.p_orderhistory_moredata, null);   
	    loadMoreButton = (Button) footerView.findViewById(R.id.bt_load); 
	    loadProgress = (ProgressBar)footerView.findViewById(R.id.pg);
	    // The footer is added before setAdapter, because on older Android versions adding a footer
	    // after the adapter is set throws.
	    orderListView.addFooterView(footerView);
	    if(orderGroups==null){
			orderGroups = new ArrayList<OrderGroup>();
		}
	    // At this point adapter is still null, so loadOrders uses offset 0 and loads the first
	    // page.
	    loadOrders(false);
	    
	    loadMoreButton.setOnClickListener(new OnClickListener(){
	    	@Override
	        public void onClick(View v) {
                loadProgress.setVisibility(View.VISIBLE); 
                loadMoreButton.setVisibility(View.GONE); 
                // After 500 ms the next page is read at offset equal to the current group count;
                // for example, with 10 groups loaded it reads rows from offset 10. The button then
                // comes back and the adapter is refreshed.
                new Handler().postDelayed(new Runnable(){
                	@Override
                	public void run() {  
                		loadOrders(false);
	                    loadMoreButton.setVisibility(View.VISIBLE);  
	                    loadProgress.setVisibility(View.GONE);  
	                    adapter.notifyDataSetChanged();
                }}, 500);
	    }});
	    
	    // Receives the list already filled by the first loadOrders call.
	    adapter = new OrderHistoryAdapter(this,orderGroups,this.messageHandler);
	    orderListView.setAdapter(adapter);
	    orderListView.setGroupIndicator(null); 
	    orderListView.setDivider(new ColorDrawable(Color.parseColor("#DEDBD9")));
	    orderListView.setDividerHeight(2);
	    //当前登录用户为空时跳转到启动页
		if(StringUtils.isNullorEmpty(((Globel)this.getApplication()).getUserData().getToken())){
			Intent intent = new Intent(OrderHistoryActivity.this,SplashActivity.class);  
	    	startActivity(intent); 
	    	finish();
		}
	}
	//加载订单数据
	private void loadOrders(boolean isInit)
	{
		int offset = 0;
		// Passing true restarts from offset 0. Otherwise, once the adapter exists, paging
		// continues after the groups already shown.
		if(adapter!=null && isInit==false)
			offset = adapter.getGroupCount();
		List<Map<String,String>> list = dbHelper.query(AppConfig.ORDER_TABLE, this.pageSize, offset );
		//数据初始化
		addOrderGroups(list);
		//列表数据没有更多数据了,去掉loadmore button
	    if(list.size() < this.pageSize){
	    	try{
	    		// Any exception from removing the footer, for example when it is already gone, is
	    		// ignored.
	    		orderListView.removeFooterView(footerView);
	    	}catch(Exception e){
	    		
	    	}
	    	if(offset > this.pageSize){
		    	Toast.makeText(this, "数据全部加载完成，没有更多数据！", Toast.LENGTH_SHORT).show();
	    	}
	    }
	}
	
	//添加更多的订单数据
	private void addOrderGroups(List<Map<String, String>> list)
	{
		if(orderGroups==null){
			orderGroups = new ArrayList<OrderGroup>();
		}
		for (Iterator<Map<String, String>> iterator = list.iterator(); iterator.hasNext();) {
			Map<String, String> map = iterator.next();
			// Each row's VALUE is parsed as an Order. The group gets a null driver, because none
			// is read from this table.
			Order order = (Order) JsonUtil.json2bean(map.get("VALUE"), Order.class);
			//driver对象为空
			BaseDriver driver = null;
			orderGroups.add(new OrderGroup(order,driver));
		}
	}
	
	/**
	 * Sets the score on the first group whose order sid equals orderSid and on that group's first
	 * child order, then stops. Each group needs at least one child or get(0) throws. The adapter
	 * is refreshed even when no sid matches.
	 */
	public void updateScoreOfGroupData(String orderSid,int score){
		if(orderGroups!=null){
			for (Iterator<OrderGroup> iterator = orderGroups.iterator(); iterator.hasNext();) {
				OrderGroup group = iterator.next();
				if(group.getOrder().getSid().equals(orderSid)){
					group.getOrder().setPassengerScore(score);
					group.getChild().get(0).getOrder().setPassengerScore(score);
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	Handler messageHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// Runs for every message; a msg.obj that is not a parseable String makes the overdue
			// check throw, the exception is ignored, and the switch below still runs.
			try{
				ResponseMap result= new ResponseMap((String)msg.obj); 
				if("1".equals(result.get("overdue")) ){
					Toast.makeText(OrderHistoryActivity.this, "您的账号已经在别处登陆,即将退出.", Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							Intent intent = new Intent(OrderHistoryActivity.this,Register.class);
					    	startActivity(intent); 
					    	OrderHistoryActivity.this.finish();
						}}, 3000);
				}
			}catch(Exception e){
				//忽略错误
			}
			switch(msg.what){
				// 105 and 155 carry the success and failure results of sending a rating, and both
				// go to the matching OrderManager callback.
				case 105:
					orderPresenter.sendEstimateOrderCallBack(msg.obj);
					break;
				case 155:
					orderPresenter.sendEstimateOrderFailedCallBack(msg.obj);
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}	
	
	private void initTitleBar(){
		Button btnHome = (Button)findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				OrderHistoryActivity.this.finish();
			}
        });
		
		Button btnMores = (Button)findViewById(R.id.btnMores);
		// Hidden, so this screen's title bar offers no route to the Mores menu.
		btnMores.setVisibility(View.INVISIBLE);
		
		TextView tvTitleName = (TextView)findViewById(R.id.appTitleName);
		tvTitleName.setText("订单历史");
	}
}

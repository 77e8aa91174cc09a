/*
 * Shows the "more" menu, where each row opens another screen, checks for a newer app version,
 * shares the app or opens the offline map. The profile, trips and feedback rows pass through
 * checkLoggedIn, which starts Register instead when the stored token is empty. Version checks go
 * through UpdateManager, which was built with messageHandler, so its results come back there as
 * what codes 7, 13, 1000 and 1001. The share client and its menu UI are set up at the end of
 * onCreate and used only when the share row is tapped.
 */
package com.syvobex.etaxi.p.passenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvobex.etaxi.FeedbackActivity;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.util.StringUtils;
import com.syvobex.etaxi.util.UpdateManager;
import com.baidu.mobstat.StatService;
import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.BaiduSocialShare;
import com.baidu.sharesdk.ShareContent;
import com.baidu.sharesdk.ShareListener;
import com.baidu.sharesdk.SocialShareLogger;
import com.baidu.sharesdk.ui.BaiduSocialShareUserInterface;

/*
 * 功能：更多页面
 */
public class Mores  extends Activity
{
	/**
	 * Built with messageHandler and the app's user type. Results of checkLatestVersion come back
	 * through that handler, and what 7 is handed back to checkLatestVersionCallback.
	 */
	UpdateManager versionChecker;
	//分享相关
	private BaiduSocialShare socialShare;
	/**
	 * Assigned at the end of onCreate; the share row's click handler relies on it, which holds
	 * because taps arrive only after onCreate returns.
	 */
	private BaiduSocialShareUserInterface shareUi;
	private ShareContent shareContent;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		//恢复意外情况的用户登录信息
		if(icicle!=null){
			// Restores the user data JSON written by onSaveInstanceState, so the login checks
			// below see the saved token.
			if(icicle.getSerializable("userData")!=null){
				((Globel)getApplication()).getUserData().fromJson(icicle.getString("userData"));
			}
		}		
		 // The window feature must be requested before setContentView, and the title layout set
		 // after it.
		 this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	     setContentView(R.layout.p_mores);
		 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
		this.initTitleBar();
		versionChecker = new UpdateManager(this,messageHandler,AppConfig.userType);
		//设置列表的点击事件的监听
		LinearLayout profileItem=(LinearLayout) findViewById(R.id.btnComplainAndEstimate);//个人资料
		profileItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// When this is false, checkLoggedIn has already started Register, so nothing else
				// is opened.
				if(checkLoggedIn()){
					Intent editIntent = new Intent(Mores.this,UserInfoActivity.class);  
					Mores.this.startActivity(editIntent);
	            }
			}
		});
		
		LinearLayout tripsItem=(LinearLayout) findViewById(R.id.button2);//我的行程
		tripsItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(checkLoggedIn()){
					Intent editIntent = new Intent(Mores.this,OrderHistoryActivity.class);  
					Mores.this.startActivity(editIntent);
	            }
			}
		});
		LinearLayout helpItem=(LinearLayout) findViewById(R.id.button3);//打车帮助
		helpItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent editIntent = new Intent(Mores.this,TaxiHelpActivity.class);  
				Mores.this.startActivity(editIntent);
			}
		});
		LinearLayout updateItem=(LinearLayout) findViewById(R.id.button4);//立即更新
		updateItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//检查最新可用版本
				versionChecker.checkLatestVersion();
			}
		});
		
		LinearLayout shareItem=(LinearLayout) findViewById(R.id.button5);//分享应用
		shareItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new ShareContent is built on each tap. The listener's callbacks are empty, so
				// this screen does nothing with the share result.
				shareContent = new ShareContent();
				shareContent.setContent(getString(R.string.wb_p));
				shareContent.setTitle("示例出行");
				shareContent.setUrl("http://app.example/");
				shareUi.showShareMenu(Mores.this, shareContent, "theme_style",new ShareListener(){
					@Override
					public void onAuthComplete(Bundle bundle) { }
					@Override
					public void onApiComplete(String content) { }
					@Override
					public void onError(BaiduShareException exception) { }
				});
			}
		});
		
		LinearLayout feedbackItem=(LinearLayout) findViewById(R.id.button6);//意见反馈
		feedbackItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(checkLoggedIn()){
					Intent editIntent = new Intent(Mores.this,FeedbackActivity.class);  
					Mores.this.startActivity(editIntent);
	            }
			}
		});
		
		LinearLayout aboutItem=(LinearLayout) findViewById(R.id.button7);//关于我们
		aboutItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) { 
				Intent editIntent = new Intent(Mores.this,About.class);
				Mores.this.startActivity(editIntent);
			}
		});
		
		//-------离线地图的单独处理--------
		LinearLayout offlineMapItem=(LinearLayout) findViewById(R.id.button8);//离线地图
		offlineMapItem.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// The action and the "message" extra both carry "offlinemap". setClass makes the
				// intent explicit, so it always goes to MainActivity, in a new task because of
				// FLAG_ACTIVITY_NEW_TASK.
				Intent offlineMapIntent = new Intent("offlinemap");
				offlineMapIntent.putExtra("message", "offlinemap");
				offlineMapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				offlineMapIntent.setClass(Mores.this, MainActivity.class);
				Mores.this.startActivity(offlineMapIntent);
			}});
		
		//分享
		socialShare = BaiduSocialShare.getInstance(this,AppConfig.clientKey);
		socialShare.supportWeixin("YOUR_WEIXIN_APP_ID");
		socialShare.supportQQSso("YOUR_QQ_APP_ID");
		socialShare.supportWeiBoSso("YOUR_WEIBO_APP_KEY");
		// Must run after the supported platforms are registered above, since the share menu built
		// from it is what the share row shows.
		shareUi = socialShare.getSocialShareUserInterfaceInstance();
		SocialShareLogger.on();
		((Globel)this.getApplication()).addActivity(this);
	}
	
	Handler messageHandler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			// Codes 13 and 1000 show the same failure toast, and 1001 reports that the app is up
			// to date. Any other code is ignored.
			switch(msg.what){
				case 13:
					Toast.makeText(Mores.this,"检查最新版本信息失败!请稍后重试.", Toast.LENGTH_SHORT).show();
					break;
				case 7:
					versionChecker.checkLatestVersionCallback(msg.obj);
					break;
				case 1001:
					Toast.makeText(Mores.this,"已经是最新版本.", Toast.LENGTH_SHORT).show();
					break;
				case 1000:
					Toast.makeText(Mores.this,"检查最新版本信息失败!请稍后重试.", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userData", ((Globel)this.getApplication()).getUserData().toJson());
	}	
	//检查用户登录
	private boolean checkLoggedIn(){
		// Returns false after starting Register when the token is null or empty. Mores is not
		// finished, so returning from Register comes back to this menu.
		boolean status = true;
		//未登录
		if(StringUtils.isNullorEmpty(((Globel)this.getApplication()).getUserData().getToken())){
			Intent intent = new Intent(Mores.this,Register.class);
	    	startActivity(intent); 
	    	status = false;
		}
		return status;
	}
	
	private void initTitleBar(){
		Button btnHome = (Button)findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Mores.this.finish();
			}
        });
		
		Button btnMores = (Button)findViewById(R.id.btnMores);
		// INVISIBLE keeps the button's space in the shared title layout; the empty listener makes
		// taps do nothing.
		btnMores.setVisibility(View.INVISIBLE);
		btnMores.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				//无动作
			}
        });
		TextView tvTitleName = (TextView)findViewById(R.id.appTitleName);
		tvTitleName.setText("更多");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause for page statistics.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

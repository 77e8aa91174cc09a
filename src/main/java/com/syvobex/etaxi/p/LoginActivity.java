/*
 * Runs the login screen, which checks that username and password are not empty, shows a progress
 * dialog and passes the credentials and the application's user type to LoginManager. LoginManager
 * reports back through this activity's handler. Message 2 carries the login result: on success
 * MainActivity opens and this screen finishes, and in every case the dialog is dismissed. The
 * register and find-password buttons open Register, and the back key must be pressed twice to
 * exit. User data is saved as JSON across recreation, and a name and password passed in the intent
 * extras are prefilled.
 */
package com.syvobex.etaxi.p;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvobex.etaxi.common.LoginManager;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.p.passenger.Register;
import com.syvobex.etaxi.util.StringUtils;
import com.baidu.mobstat.StatService;

public class LoginActivity extends Activity {
	
	// 输入
	EditText usernameInput = null;
	EditText passwordInput = null;

	/**
	 * Built in onCreate with this activity's handler, so its results arrive in dispatchMessage
	 * below; released in onDestroy before super.
	 */
	LoginManager loginManager;
	
	@SuppressLint("ShowToast")
	Handler handler =new Handler() {
        @Override  
        public void dispatchMessage(Message msg) {
	        // Only codes 26 and 2 are handled and both leave loadingDialog dismissed and null, so
	        // the next showLoadingDialog starts clean; other codes are ignored.
	        switch (msg.what) {
	        case 26:
	        	Toast.makeText(LoginActivity.this, "登录失败!请检查网络连接是否正常.", Toast.LENGTH_SHORT).show();
				// 关闭加载Dialog
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
	        	break;
	        case 2: // 登录结果
	        	// The callback judges msg.obj; only a true result moves on, so on false the user
	        	// stays here with both fields still filled.
	        	if(loginManager.loginByUsernameCallBack(msg.obj)) {
					// 关闭加载Dialog
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(mainIntent);
					// Finishing removes the login screen from the back stack, so back from
					// MainActivity does not return here.
					finish();
	        	} else {
					// 关闭加载Dialog
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
	        	}
	        	break;
	        }
		}
    };
    

	private Dialog loadingDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the user data saved as JSON in onSaveInstanceState is loaded back into the
        // application object before LoginManager is built on it.
        if (savedInstanceState != null && savedInstanceState.getSerializable("userData") != null) {
            ((Globel) getApplication()).getUserData().fromJson(savedInstanceState.getString("userData"));
        }
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
		loginManager = new LoginManager(this, (Globel) getApplication(), handler);
		usernameInput = (EditText) findViewById(R.id.editTextName);
		passwordInput = (EditText) findViewById(R.id.editTextPWD);
		Button loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The username is checked first, so an empty form shows only the username toast.
				if (StringUtils.isNullorEmpty(usernameInput.getText().toString())) {
					Toast.makeText(LoginActivity.this, "账号不能为空!", Toast.LENGTH_LONG).show();
				} else if (StringUtils.isNullorEmpty(passwordInput.getText().toString())) {
					Toast.makeText(LoginActivity.this, "密码不能为空!", Toast.LENGTH_LONG).show();
				} else {
	    			// 显示加载Dialog
	    			showLoadingDialog();
					// The numeric user type from the application's user data is sent as its
					// decimal string.
					loginManager.loginByUsername(usernameInput.getText().toString(), passwordInput.getText().toString(), String.valueOf(((Globel) getApplication()).getUserData().getUserType()));
				}
			}

		});
		//跳转到注册
		Button mBtnRegister = (Button) findViewById(R.id.btn_regist);
		mBtnRegister.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// When AppConfig.userType is 1 the tap does nothing.
				if(AppConfig.userType != 1){
					Intent intent = new Intent(LoginActivity.this,Register.class);					
					startActivity(intent);
				
				}
			}
		});
		//找回密码
		Button btn_findpwd = (Button) findViewById(R.id.btn_findpwd);
		btn_findpwd.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(AppConfig.userType != 1){
					Intent intent = new Intent(LoginActivity.this,Register.class);
					// Opens the same Register screen as registration, but with the extra "findpwd"
					// set to "1".
					intent.putExtra("findpwd","1");
					startActivity(intent);
				
				}
			}
		});
		//获取注册登录后的用户名及密码
		Bundle bundle = getIntent().getExtras();
		String uname=null ;
		String pwd = null;
		if(bundle!=null)
		{
			uname = bundle.getString("name");
			pwd = bundle.getString("pwd");
			
		}
		// The password is filled only when a name was passed.
		if(uname!=null){
			usernameInput.setText(uname);
			passwordInput.setText(pwd);
			}
		
	}
	private  Dialog createLoadingDialog(Context context, String tip) {
	    ProgressDialog pd = new ProgressDialog(context);
	    pd.setCanceledOnTouchOutside(false);
	    pd.setMessage(tip);
	    return pd;
	}
	
	private void showLoadingDialog() {
		// Any dialog still showing is dismissed first, so repeated login taps keep a single dialog
		// referenced.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = createLoadingDialog(this, "正在登陆中...");
		loadingDialog.show();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	 /**
	  * True for 3000 ms after a first back press; a second press in that window exits.
	  */
	 private boolean exitPending = false;
		/**
	       * 监听退出事件
	       */
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        if(keyCode == KeyEvent.KEYCODE_BACK) {        //exitPending控制状态，有两次keyEvent，第一次为true，连续第二次就会执行if里面的内容
	            if(exitPending) {
	                Intent intent = new Intent(Intent.ACTION_MAIN);  
	                intent.addCategory(Intent.CATEGORY_HOME);  
	                startActivity(intent);  
	                // After the home intent is started, the whole process is ended, not only this
	                // activity.
	                System.exit(0);  
	            } else {
	                exitPending = true;
	                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
	                Handler handler = new Handler();  
	                handler.postDelayed(new Runnable() {  
	                    @Override
	                    public void run() {  
	                        exitPending = false;  
	                    }  
	                },3000); 
	            }  
	            // For back, super.onKeyDown is skipped, so the first press does not close this
	            // screen.
	            return false;
	        }
	        return super.onKeyDown(keyCode, event);  
	    }
	    
	    @Override
	    protected void onDestroy() {
	    	// LoginManager is released before the dialog is dismissed and before super.onDestroy.
	    	loginManager.release();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
	    	super.onDestroy();
	    }
	

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);  
			// Read back as the "userData" string in onCreate.
			outState.putString("userData", ((Globel) getApplication()).getUserData().toJson());
		}
		
	    @Override
	    protected void onResume() {
	    	super.onResume();
			// 百度统计工具
			StatService.onResume(this);
	    }

	    @Override
	    protected void onPause() {
	    	super.onPause();
			// 百度统计工具
			StatService.onPause(this);
	    }
}

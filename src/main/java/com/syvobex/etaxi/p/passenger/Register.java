/*
 * Runs a sign-in screen where the user enters a phone number, asks the server for a captcha and
 * then logs in with it; when the launching intent carries findpwd="1" the name and email sections
 * are hidden and the submit button reads "确认". Tapping the captcha button starts a 50-step
 * countdown on the button label and posts the number through HttpRequester. A repeating
 * AlarmManager broadcast, turned into label updates by MyReceiver, drives that countdown. Server
 * replies arrive on the shared handler: a captcha reply becomes a notification, and the
 * LoginManager result opens MainActivity on success. The alarm and receiver set up in onCreate are
 * released in onDestroy.
 */
package com.syvobex.etaxi.p.passenger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvobex.etaxi.common.LoginManager;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.util.HttpRequester;
import com.syvobex.etaxi.util.ResponseMap;
import com.syvobex.etaxi.util.StringUtils;
import com.baidu.mobstat.StatService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Register extends Activity implements View.OnClickListener {

	/**
	 * Section containers looked up in initView; only nameLayout and emailLayout change visibility
	 * here, and only in find-password mode.
	 */
	LinearLayout tipLayout;
	LinearLayout accountLayout;
	LinearLayout nameLayout;
	LinearLayout passwordLayout;
	LinearLayout password2Layout;
	LinearLayout emailLayout;
	LinearLayout captchaLayout;

	/**
	 * Countdown machinery: alarmIntent broadcasts the action MyReceiver listens for, and calendar
	 * supplies the start time when a countdown begins.
	 */
	AlarmManager alarmManager;
	PendingIntent alarmIntent;
	Calendar calendar;

	boolean findPwdMode = false;

	/**
	 * Built with the activity so the same instance can be registered in onCreate and unregistered
	 * in onDestroy.
	 */
	MyReceiver receiver = new MyReceiver();

	LoginManager loginManager;

	/**
	 * Message codes handed to HttpRequester for the captcha reply and its failure; handler
	 * dispatches on both.
	 */
	private static final int MSG_REG_CAPTCHA_REQUEST = 40;
	private static final int MSG_REG_CAPTCHA_ERROR = 25;

	private Button captchaButton;
	private Button submitButton;
	private EditText reg_email;
	private EditText reg_name;
	private EditText reg_password;
	private EditText reg_password2;
	private EditText reg_account;
	private EditText reg_captcha;

	public Activity getAc() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.p_register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_titlebar);

		// Must run before the find-password branch and the title setup, which use the views it
		// looks up.
		initView();
		Intent intent = getIntent();
		
		String findpwd = intent.getStringExtra("findpwd");
		if("1".equals(findpwd)){
			findPwdMode = true;
			nameLayout.setVisibility(View.GONE);
			emailLayout.setVisibility(View.GONE);
			submitButton.setText("确认");
		}
		initTitleBar();
		captchaButton.setText("获取");

		// LoginManager reports through this same handler, so its codes 35 and 36 are handled there
		// next to the captcha codes.
		loginManager = new LoginManager(this, (Globel) getApplication(),
				handler);

		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// the alarm fires once a second to count down the captcha button
		intent = new Intent("SPLASHACTIVITY.ALARM_ALERT1");

		// The same PendingIntent instance is later given to setRepeating and to every cancel call,
		// so cancelling stops exactly this alarm.
		alarmIntent = PendingIntent
				.getBroadcast(getApplicationContext(), 0, intent, 0);

		IntentFilter filter = new IntentFilter("SPLASHACTIVITY.ALARM_ALERT1");

		registerReceiver(receiver, filter);

	}

	public void initView() {
		captchaButton = (Button) findViewById(R.id.register_btn);
		submitButton = (Button) findViewById(R.id.register_btn2);
		captchaButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		reg_email = (EditText) findViewById(R.id.reg_email);
		reg_name = (EditText) findViewById(R.id.reg_name);
		reg_password = (EditText) findViewById(R.id.reg_password);
		reg_password2 = (EditText) findViewById(R.id.reg_password2);
		reg_account = (EditText) findViewById(R.id.reg_account);
		reg_captcha = (EditText) findViewById(R.id.reg_captcha);

		TextView sagresstxt = (TextView) findViewById(R.id.sagresstxt);
		// Offsets 6 to 15 cover the bracketed terms title, from the opening 《 through the closing
		// 》 at the end of the 15-character string.
		SpannableString sp = new SpannableString("已阅读并同意《壹招车服务条款》");
		sp.setSpan(new UnderlineSpan(), 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		final CheckBox sagress = (CheckBox) findViewById(R.id.sagress);
		sagresstxt.setText(sp);
		sagresstxt.setMovementMethod(LinkMovementMethod.getInstance());
		sagresstxt.setOnClickListener(this);
		// Submit is enabled only while the agreement box is checked; unchecking it disables submit
		// again.
		sagress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				submitButton.setEnabled(isChecked);
			}
		});

		tipLayout = (LinearLayout) findViewById(R.id.Lay_register_tip);
		accountLayout = (LinearLayout) findViewById(R.id.lay_account);
		nameLayout = (LinearLayout) findViewById(R.id.lay_name);
		passwordLayout = (LinearLayout) findViewById(R.id.lay_password);
		password2Layout = (LinearLayout) findViewById(R.id.lay_password2);
		emailLayout = (LinearLayout) findViewById(R.id.lay_email);
		captchaLayout = (LinearLayout) findViewById(R.id.lay_captcha);
	}

	public void showHintDialog(Context context, String title, String hint) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(hint)
				.setPositiveButton("确定", null).create().show();
	}

	private Dialog progressDialog = null;

	/**
	 * Touching outside does not close the dialog; it stays until a response handler dismisses it.
	 */
	private Dialog createProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(msg);
		return dialog;
	}

	/**
	 * Any dialog still on screen is dismissed first, so progressDialog refers to at most one
	 * visible dialog.
	 */
	private void showLoginDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = createProgressDialog(this, "正在登陆中...");
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			// The countdown starts before the number is checked, so requestCaptcha and both
			// captcha failure paths must restore "获取", re-enable the button and cancel the alarm.
			// With a 1000 ms period the label goes 50, 49, and so on down to 0, then resets on the
			// next tick.
			captchaButton.setText("获取(50)");
			captchaButton.setEnabled(false);
			calendar = Calendar.getInstance();
			alarmManager
					.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 1000,
							alarmIntent);
			requestCaptcha();
			break;
		case R.id.register_btn2:
			submitRegister();
			break;
		case R.id.sagresstxt:
			showProtocolDialog(this);
			break;
		default:
			break;
		}
	}

	private void showProtocolDialog(Context context) {
		LayoutInflater li = getLayoutInflater();
		View view = li.inflate(R.layout.registerprotocol, null);
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setView(view);
		dlg.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	/**
	 * Posts the typed number with userType "0" and action "login"; the reply comes back on handler
	 * as MSG_REG_CAPTCHA_REQUEST or MSG_REG_CAPTCHA_ERROR. An empty number only shows a hint and
	 * undoes the countdown.
	 */
	private void requestCaptcha() {
		String username = reg_account.getText().toString();

		if (!username.equals("")) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", username);
			params.put("userType", String.valueOf(0));
			params.put("action", "login");
			params.put("action", "login");
			new HttpRequester(getAc(), handler).post(
					MSG_REG_CAPTCHA_REQUEST, params, MSG_REG_CAPTCHA_ERROR, 4);
		} else {
			showHintDialog(getAc(), "提示", "手机号码不能为空");
			captchaButton.setText("获取");
			captchaButton.setEnabled(true);
			alarmManager.cancel(alarmIntent);
		}
	}

	/**
	 * Network-level failure: clears any progress dialog, shows a toast and ends the countdown so
	 * the user can ask again at once.
	 */
	private void handleCaptchaError() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		Toast.makeText(getAc(), "获取验证码失败!请稍后重试.", Toast.LENGTH_SHORT).show();
		captchaButton.setText("获取");
		captchaButton.setEnabled(true);
		alarmManager.cancel(alarmIntent);

	}

	/**
	 * On success the countdown is left running, so the button stays disabled until it reaches 0.
	 * The captcha value from the reply is shown as a notification. On failure the server message
	 * is shown, or a fallback if there is none, and the button is reset.
	 */
	private void handleCaptchaResponse(Object obj) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		ResponseMap response = new ResponseMap((String) obj);
		if (!response.isSuccess()) {
			if (response.getMessage() != null) {
				showHintDialog(getAc(), "提示", response.getMessage());
			} else {
				showHintDialog(getAc(), "提示", "获取验证码失败,请稍后重试!");
			}
			captchaButton.setText("获取");
			captchaButton.setEnabled(true);
			alarmManager.cancel(alarmIntent);
		} else {
			showCaptchaNotification(response.get("captcha"));
		}
	}

	/**
	 * Checks that account and captcha are non-empty, in that order, and shows a toast for the
	 * first one missing. It then shows the progress dialog and starts the LoginManager captcha
	 * login, whose result comes back on handler as code 35 or 36.
	 */
	private void submitRegister() {
		String username = reg_account.getText().toString();
		String captchaCode = reg_captcha.getText().toString();
		if (StringUtils.isNullorEmpty(username)) {
			Toast.makeText(this, "账号不能为空!", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isNullorEmpty(captchaCode)) {
			Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
		} else {
			showLoginDialog();
			loginManager.loginByCaptcha(username, captchaCode,
					AppConfig.userType);
		}
	}

	/**
	 * Parses a login reply the same way the captcha reply is parsed. Failure shows the server
	 * message or a fallback; success opens MainActivity and finishes this screen.
	 */
	private void handleLoginResponse(Object obj) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		ResponseMap response = new ResponseMap((String) obj);
		if (!response.isSuccess()) {
			if (response.getMessage() != null) {
				showHintDialog(getAc(), "提示", response.getMessage());
			} else {
				showHintDialog(getAc(), "提示", "登陆失败,请稍后重试!");
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * True for 3 seconds after a first back press; a second press in that window exits the whole
	 * app through Globel.exit.
	 */
	private boolean exitPending = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPending) {
				Globel app = (Globel) getApplication();
				app.exit();
			} else {
				exitPending = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						exitPending = false;
					}
				}, 3000);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// The back key is never passed to super, so the default back handling that would finish
		// this activity does not run.
		return false;
	}

	@SuppressLint("ShowToast")
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_REG_CAPTCHA_REQUEST:
				handleCaptchaResponse(msg.obj);
				break;

			case MSG_REG_CAPTCHA_ERROR:
				handleCaptchaError();
				break;
			// login by captcha answered
			case 35:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Only a true result from LoginManager leads to MainActivity; otherwise the screen
				// stays for another attempt.
				if (loginManager.loginByCaptchaCallBack(msg.obj)) {
					Intent intent = new Intent(Register.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			// login by captcha failed
			case 36:
				Toast.makeText(Register.this, "登陆失败!请检查网络连接是否正常.",
						Toast.LENGTH_SHORT).show();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs each alarm tick. It reads the remaining count back out of the button label, so the
	 * label text is the countdown's only state.
	 */
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("SPLASHACTIVITY.ALARM_ALERT1")) {
				try {
					// For example, "获取(12)" strips to "12" and becomes "获取(11)". At "获取(0)" the
					// button is reset and the alarm cancelled. A plain "获取" label cannot be
					// parsed, so a stray tick throws and is ignored.
					int timeleft = Integer.valueOf(captchaButton.getText().toString()
							.replace("获取(", "").replace(")", ""));
					if (timeleft > 0) {
						captchaButton.setText("获取(" + String.valueOf(timeleft - 1) + ")");
					}
					if (timeleft <= 0) {
						captchaButton.setText("获取");
						captchaButton.setEnabled(true);
						alarmManager.cancel(alarmIntent);
					}
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * Does nothing for a null or empty captcha. Otherwise it posts an auto-cancelling notification
	 * with sound whose text contains the code; tapping it opens Register.
	 */
	private void showCaptchaNotification(String captcha) {
		if (!StringUtils.isNullorEmpty(captcha)) {
			CharSequence contentTitle = "验证码-壹招车";
			CharSequence contentText = "您的验证码是:" + captcha + " 【壹招车】";
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = R.drawable.ic_launcher;
			Notification notification = new Notification(icon, contentText,
					System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			Intent notificationIntent = new Intent(this, Register.class);
			PendingIntent mContentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);
			Notification.Builder.recoverBuilder(this, notification).setContentTitle(contentTitle)
					.setContentText(contentText).setContentIntent(mContentIntent).build();
			// Fixed id 0, so a newer captcha notification replaces the previous one.
			mNotificationManager.notify(0, notification);
		}
	}

	/**
	 * The home button is hidden, so its finish listener cannot be reached while it stays
	 * invisible; the title reads "用户登陆".
	 */
	private void initTitleBar() {
		Button btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setVisibility(View.INVISIBLE);
		btnHome.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnMores = (Button) findViewById(R.id.btnMores);
		btnMores.setVisibility(View.INVISIBLE);
		TextView txtTitle = (TextView) findViewById(R.id.appTitleName);
		txtTitle.setText("用户登陆");

	}

	@Override
	protected void onDestroy() {
		// Cancel the alarm before unregistering: the system-held PendingIntent would keep
		// broadcasting after the activity is gone.
		alarmManager.cancel(alarmIntent);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService is told about every resume and pause so it can pair them per screen.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

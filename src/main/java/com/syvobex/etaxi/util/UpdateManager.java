/*
 * Checks a service for a newer app version, asks the user whether to download it, downloads the
 * APK in the background and opens the installer. checkLatestVersion posts the request, and
 * checkLatestVersionCallback takes the response string. It then reports to the parent handler or
 * shows a dialog whose buttons call startDownload. During a download, DownloadTask writes the
 * volatile progress and idle fields from a worker thread, while updateRunnable polls them every
 * 300 ms on progressHandler to refresh the notification and forward the percentage. The
 * application's isDowningApp flag is set before a forced download and cleared when a download ends
 * or cannot start.
 */
package com.syvobex.etaxi.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.syvobex.etaxi.R;
import com.syvobex.etaxi.common.BaseGlobel;
import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.common.CustomAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SdCardPath")
public class UpdateManager {
	private Activity activity = null;
	private Handler handler = null;// 父窗体的handler
	/**
	 * Bound to the looper of the thread that constructs this object; updateRunnable is posted on
	 * it.
	 */
	Handler progressHandler = new Handler();
	private Notification notification;// 更新通知
	private PendingIntent pendingIntent; // 更新点击事件
	private NotificationManager notificationManager;
	// 是否空闲(未在下载APK)
	private volatile boolean idle = true;

	private Runnable updateRunnable; // 刷新下载进度通知
	/**
	 * A percentage written by the download thread and read by updateRunnable; it stays 0 while the
	 * content length is unknown.
	 */
	private volatile int progress; // 更新进度
	DownloadTask downloadTask;
	private String downloadUrl; // 下载地址
	private int userType; // 客户类型
	private String apkFilePath; // 文件保存路径

	private UpdateManager() {
	}

	/**
	 * The save path depends on the user type stored in the application, not on the userType
	 * argument, which only fills the service URL.
	 */
	public UpdateManager(Activity activity, Handler handler, int userType) {
		this.activity = activity;
		this.handler = handler;
		// 获取客户端更新文件保存路径(sdcard)
		this.apkFilePath = StorageUtil.getAppCachePath(((BaseGlobel) this.activity
				.getApplication()).getUserData().getUserType());
		// 缓存apk文件路径
		((BaseGlobel) this.activity.getApplication()).getUserData()
				.setAppFilePath(this.apkFilePath);
		// 初使设置开始下载app标识为false
		((BaseGlobel) this.activity.getApplication()).getUserData()
				.setIsDowningApp(false);
		this.userType = userType;
	}

	// 检查最新版本
	public void checkLatestVersion() {
		// 实例化更新连接操作对像
		HttpRequester httpUtil = new HttpRequester(this.activity, handler);
		Map<String, String> map = new HashMap<String, String>();
		map.put("clientType",
				String.valueOf(((BaseGlobel) this.activity.getApplication())
						.getUserData().getUserType()));
		// The current version code is sent with the request; getVersionCode returns 0 when the
		// package info cannot be read.
		map.put("code", String.valueOf(getVersionCode()));

		// {clientType} is filled with the constructor's userType and {os} with 0; the same string
		// later serves as downloadUrl.
		String url = Constants.serviceUrl.replace("{clientType}",
				String.valueOf(this.userType)).replace("{os}", "0");
		// In debug mode the post overload without a URL is called.
		if (Constants.debugMode) {// debug模式
			httpUtil.post(7, map, 13);// 获取新版本信息（假）
		} else {
			httpUtil.post(url, 7, map, 13);// 获取新版本信息
		}
	}

	// 检查更新回调函数
	public void checkLatestVersionCallback(Object result) {
		// The response is cast to String, and an empty response counts as up to date, so the
		// parent continues as on success.
		if (StringUtils.isNullorEmpty((String) result)) {
			// 返回为空时按检查成功处理
			checkLatestVersionSuccess();
		} else {
			// 接受返回服务接口
			ResponseMap responseMap = new ResponseMap((String) result);
			// 获取版本号
			String code = responseMap.get("versionCode");
			// 判断是否取到版本号
			if (StringUtils.isNullorEmpty(code)) {
				sendFailureMessage();
			} else {
				// 版本号
				int versionCode = Integer.parseInt(code);
				// Example: server 12 and local 12 report success; server 13 against local 12 goes
				// on to the update prompt.
				if (versionCode <= getVersionCode()) {
					// 无需更新
					checkLatestVersionSuccess();
				} else {
					// A non-empty url only replaces the server address in user data; the download
					// address is still built from Constants.serviceUrl below.
					if (!StringUtils.isNullorEmpty(responseMap
							.get("url"))) {
						// 如果有取到URL地址，覆盖服务器地址
						((BaseGlobel) this.activity.getApplication())
								.getUserData().setServerAddress(
										responseMap.get("url"));
					}
					String message = responseMap.get("updateLog");
					downloadUrl = Constants.serviceUrl.replace("{clientType}",
							String.valueOf(this.userType)).replace("{os}", "0");// 下载地址
					// 判断是否有新版本发布
					if (versionCode > getVersionCode()
							&& "1".equals(responseMap.get("level"))) {
						// 获取下载路径,为空
						if (StringUtils.isNullorEmpty(this.downloadUrl)) {
							sendFailureMessage();
						} else {
							String enforceMsg = "检查到新版本有重要更新,\n更新后才能继续使用.\n是否开始下载?";
							if (!StringUtils.isNullorEmpty(message)) {
								enforceMsg += "\n\n" + message;
							}
							// For level "1" the dialog offers only quitting or downloading, and
							// setCancelable(false) keeps it from being dismissed any other way.
							new CustomAlertDialog.AlertBuilder(this.activity)
									.setTitle("提示").setMessage(enforceMsg)
									.setIcon(R.drawable.ic_launcher)
									.setPositiveButton("退出",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													activity.finish();
												}
											})
									.setNegativeButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													if (!StorageUtil
															.hasSdcard()) {
														Toast.makeText(
																activity,
																"没有检测到有效的SD卡,不能进行下载更新!",
																Toast.LENGTH_SHORT)
																.show();
														// 退出程序
														activity.finish();
													} else {
														// The isDowningApp flag keeps repeated taps from
														// starting a second download; DownloadTask clears it
														// when the download ends.
														if (!((BaseGlobel) activity
																.getApplication())
																.getUserData()
																.getIsDowningApp()) {
															// 设置开始下载app标识为true
															((BaseGlobel) activity
																	.getApplication())
																	.getUserData()
																	.setIsDowningApp(
																			true);
															startDownload();
														}
													}
												}
											}).setCancelable(false).show();
						}

					} else if (versionCode > getVersionCode()
							&& !"1".equals(responseMap.get("level"))) {
						// 获取下载路径,为空
						if (StringUtils.isNullorEmpty(this.downloadUrl)) {
							sendFailureMessage();
						} else {
							String enforceMsg = "检查到新版本,是否更新?";
							if (!StringUtils.isNullorEmpty(message)) {
								enforceMsg += "\n\n" + message;
							}
							new CustomAlertDialog.AlertBuilder(this.activity)
									.setTitle("提示").setMessage(enforceMsg)
									.setIcon(R.drawable.ic_launcher)
									.setPositiveButton("以后再说",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Postponing is reported like being up to date, so
													// the parent continues.
													checkLatestVersionSuccess();
												}
											})
									.setNegativeButton("  确定    ",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													if (!StorageUtil
															.hasSdcard()) {
														Toast.makeText(
																activity,
																"没有检测到有效的SD卡,不能进行下载更新!",
																Toast.LENGTH_SHORT)
																.show();
													} else {
														// Unlike the forced path, this button neither checks
														// nor sets isDowningApp before starting.
														startDownload();
													}
												}
											}).setCancelable(false).show();
						}
					} else {
						// 无需更新
						checkLatestVersionSuccess();
					}
				}
			}
		}
	}

	// 通知父窗体版本检查成功
	public void checkLatestVersionSuccess() {
		// Message code 1001 goes to the parent handler on each outcome that needs no download,
		// including postponing.
		Message msg = handler.obtainMessage();
		msg.what = 1001;
		handler.sendMessage(msg);
	}

	// 更新异常处理
	private void sendFailureMessage() {
		// Message code 13 goes to the parent handler when the response lacks a version code or no
		// download address was built.
		Message msg = handler.obtainMessage();
		msg.what = 13;
		handler.sendMessage(msg);
	}

	// 获取版本号
	private int getVersionCode() {
		int versionCode = 0;
		PackageManager pm = activity.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);// 获取客户端一些配置数据
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// 获取系统识别码
	private String getDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = "";
		try {
			// Any exception from the telephony service leaves the empty string as the result.
			deviceID = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		return deviceID;
	}

	// 停止下载并关闭通知
	public void stopDownloadTask() {
		// Setting idle ends DownloadTask's read loop at its next check and stops updateRunnable
		// from re-posting unless progress already reached 100.
		idle = true;
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
	}

	/**
	 * Setting idle to false lets both the read loop and the polling runnable run; an empty
	 * downloadUrl only clears the isDowningApp flag.
	 */
	private void startDownload() {
		// 判断下载地址是否为空
		if (StringUtils.isNullorEmpty(downloadUrl)) {
			// 设置开始下载app标识为false
			((BaseGlobel) this.activity.getApplication()).getUserData().setIsDowningApp(false);
		} else {

			idle = false;

			notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);

			notification = new Notification(
					R.drawable.ic_launcher, "壹招车更新中...", System
							.currentTimeMillis());
			
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.number = 1;

			Intent intent = new Intent();
			pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
			sendProgress(0);
			Notification.Builder.recoverBuilder(activity, notification).setContentTitle("壹招车更新").setContentText("正在下载中...0%").setContentIntent(pendingIntent).build();
			// Every notify call uses id 0, so each refresh replaces the same notification;
			// FLAG_AUTO_CANCEL removes it when tapped.
			notificationManager.notify(0, notification);

			updateRunnable = new Runnable() {
				public void run() {
					// The download sets idle once done, so a finished download (100%) still gets here.
					if (!idle || progress == 100) {
						// Polling continues below 99. At 99 or above the runnable switches to the
						// finished state and stops re-posting, so 98 re-posts while 99 shows 100%
						// with a tap opening the Install activity.
						if (progress < 99) {
							Notification.Builder.recoverBuilder(activity, notification).setContentTitle("壹招车更新")
									.setContentText("正在下载中..." + progress + "%").setContentIntent(pendingIntent).build();
							notificationManager.notify(0, notification);
							sendProgress(progress);// progressBar显示
							progressHandler.postDelayed(updateRunnable, 300);
						} else {// 下载完毕
							Intent installIntent = new Intent(activity,
									Install.class);
							pendingIntent = PendingIntent.getActivity(activity,
									0, installIntent, 0);
							Notification.Builder.recoverBuilder(activity, notification).setContentTitle("壹招车更新")
									.setContentText("正在下载中...100%").setContentIntent(pendingIntent).build();
							sendProgress(100);// progressBar显示
							// 执行notificationManager
							notificationManager.notify(0, notification);
						}

					}
				}
			};
			// 定时刷新下载进度
			progressHandler.postDelayed(updateRunnable, 300);
			downloadTask = new DownloadTask();
			try {
				// A malformed downloadUrl is caught and printed, and no download task runs.
				downloadTask.execute(new URL[] { new URL(downloadUrl) });
			} catch (MalformedURLException e) {

				e.printStackTrace();
			}
		}
	}

	class DownloadTask extends AsyncTask<URL, Integer, Object> {

		@Override
		protected Object doInBackground(URL... params) {
			return downloadFile(params);
		}

		protected Object downloadFile(URL... params) {
			InputStream in = null;
			FileOutputStream out = null;
			try {
				// Only an HTTP 200 response is saved; the cast means a URL that does not open an
				// HTTP connection ends in the catch block below.
				URLConnection conn = params[0].openConnection();
				// open
				if (HttpURLConnection.HTTP_OK == ((HttpURLConnection) conn)
						.getResponseCode()) {
					in = conn.getInputStream();
					// getContentLength returns -1 when the server sends no length, which keeps
					// progress at 0 in the loop.
					int fileLen = conn.getContentLength();
					System.out.println(fileLen);
					// 读取服务器端文件保存到APK
					File file = new File(apkFilePath);
					// Missing parent directories and the file are created first; FileOutputStream
					// truncates an existing file, so an earlier APK is overwritten.
					if (!file.exists()) {
						file.getParentFile().mkdirs();
						file.createNewFile();
					}
					out = new FileOutputStream(file);
					byte[] buf = new byte[1024]; // 1024byte
					int readLength = 0;
					int fileReadLen = 0;

					// The idle check lets stopDownloadTask abort between 1024-byte reads.
					while (!idle && (readLength = in.read(buf)) != -1) {
						fileReadLen += readLength;
						out.write(buf, 0, readLength);
						// Multiplying by 100L keeps the product in long range, since 21,474,837
						// bytes times 100 would exceed Integer.MAX_VALUE in int. Example: 500,000
						// of 2,000,000 bytes gives 25.
						progress = fileLen > 0 ? (int) (fileReadLen * 100L / fileLen) : 0;
					}
					in.close();
					out.close();

					// 下载完毕,安装
					if (!idle) {
						// idle still being false means the loop ended at end of stream rather than
						// by a stop. Progress is forced to 100 so updateRunnable's progress check
						// lets it finish after idle is set.
						progress = 100;
						installApk();
					}
					// 下载完毕,设置开始下载app标识为false
					idle = true;
					((BaseGlobel) activity.getApplication()).getUserData().setIsDowningApp(false);
				} else { // 连接失败
					idle = true;
					Log.i("Main", "connection failed");
					// 设置开始下载app标识为false
					((BaseGlobel) activity.getApplication()).getUserData().setIsDowningApp(false);
				}
			} catch (Exception ex) {
				// Setting idle stops updateRunnable from re-posting, and the streams are closed
				// quietly because the normal-path close may not have run.
				ex.printStackTrace();
				// 下载失败,停止刷新进度并关闭流
				idle = true;
				try {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				} catch (Exception e) {
				}
				// 设置开始下载app标识为false
				((BaseGlobel) activity.getApplication()).getUserData().setIsDowningApp(false);
			}
			return null;
		}
	}

	private void sendProgress(int percent) {
		// Percentages reach the parent handler as message code 1310001 with the value in arg1.
		Message msg = handler
				.obtainMessage(1310001);
		msg.arg1 = percent;
		handler.sendMessage(msg);
	}

	// 安装apk
	private void installApk() {
		File apkfile = new File(apkFilePath);
		Intent i = new Intent();
		// The installer is started from outside an activity task context, so
		// FLAG_ACTIVITY_NEW_TASK is added; the APK MIME type makes the package installer handle
		// the file.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		i.setDataAndType(Uri.fromFile(apkfile), type);
		activity.startActivity(i);
	}

}

/*
 * Shows the signed-in passenger's profile and lets them change their photo, nickname and password,
 * or sign in as someone else. onCreate reads the passenger record from the local store, keyed by
 * the global user sid, and wires all views only when that record is present. Each edit is posted
 * through HttpRequester with a success and a failure message code. The replies come back to
 * messageHandler, which routes each code to its result method. On success, those methods update
 * the shared passenger object and write it back to the local store. Photo changes take an extra
 * trip through onActivityResult: a camera shot is saved to disk, sent to the system crop screen,
 * and then returned as a cropped bitmap for upload.
 */
package com.syvobex.etaxi.p.passenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvobex.etaxi.common.LoginManager;
import com.syvobex.etaxi.entity.BasePassenger;
import com.syvobex.etaxi.p.LoginActivity;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.SplashActivity;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.util.Base64Utils;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.HttpRequester;
import com.syvobex.etaxi.util.ImageLoader;
import com.syvobex.etaxi.util.Md5Utils;
import com.syvobex.etaxi.util.ResponseMap;
import com.syvobex.etaxi.util.StorageUtil;
import com.syvobex.etaxi.util.StringUtils;
import com.baidu.mobstat.StatService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.JsonUtil;

public class UserInfoActivity extends Activity {
	ImageView photoView;
	EditText aliasInput;
	TextView aliasText;
	TextView passwordInput;
	TextView passwordConfirmInput;
	Button modifyPasswordButton;
	Button confirmPasswordButton;
	Button cancelPasswordButton;

	RelativeLayout passwordPanel;

	/**
	 * Passenger record loaded in onCreate and changed in place by the alias and photo callbacks,
	 * which then persist it with dataStore.updateObject.
	 */
	BasePassenger passenger;
	DaoUtil dataStore;
	HttpRequester requestSender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the global user data from the JSON string that onSaveInstanceState stores under
		// "userData", so the sid lookup below still works after the process is recreated.
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("userData") != null) {
			((Globel) this.getApplication()).getUserData().fromJson(
					savedInstanceState.getString("userData"));
		}

		/** 自定义标题栏 */
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.p_userinfo);
		getWindow()
				.setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						R.layout.custom_titlebar);
		initTitleBar();

		/** 创建数据存储对象 */
		dataStore = new DaoUtil(this);

		/** HTTP请求 */
		requestSender = new HttpRequester(this, messageHandler);

		/** 检测并加载登陆用户信息 */
		String userSid = ((Globel) this.getApplication()).getUserData()
				.getUserSid();
		// The rest of the setup sits inside three guards: a non-empty sid, a stored JSON string
		// and a successful parse. If any of them fails, the layout shows but no listeners are
		// attached and the activity is not registered with the application.
		if (!StringUtils.isNullorEmpty(userSid)) {
			String json = dataStore.getValueBySid(userSid,
					AppConfig.PASSENGER_KEY);
			if (!StringUtils.isNullorEmpty(json)) {
				passenger = (BasePassenger) JsonUtil.json2bean(json,
						BasePassenger.class);

				if (passenger != null) {
					photoView = (ImageView) findViewById(R.id.ivUserPhoto);
					if (!StringUtils.isNullorEmpty(passenger.getPhoto())) {
						// The photo URL is the server address followed by "app/deal.action?p=" and
						// the stored photo value. If no bitmap comes back, the default user
						// picture is used as the background.
						new ImageLoader().loadImage(
										((Globel) this.getApplication())
												.getUserData().getServerAddress()
												+ "app/deal.action?p="
												+ passenger.getPhoto(),
								new ImageLoader.ImageLoadListener() {

									@Override
									public void onLoadImage(Bitmap bm,
											String imageUrl) {
										if (bm != null) {
											photoView.setImageBitmap(bm);
										} else {
											photoView
													.setBackgroundResource(R.drawable.p_user_photo);
										}
									}
								});
					}

					photoView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							showImageChooser();
						}
					});

					TextView tvUserName = (TextView) findViewById(R.id.tvUserName);
					tvUserName.setText(passenger.getUsername());

					aliasText = (TextView) findViewById(R.id.tvAlias);
					if (passenger.getAlias() == null
							|| "".equals(passenger.getAlias())) {
						aliasText.setText("");
					} else {
						aliasText.setText(passenger.getAlias());
					}
					aliasInput = (EditText) findViewById(R.id.tvUserAlias);
					if (passenger.getAlias() == null
							|| "".equals(passenger.getAlias())) {
						aliasInput.setText("");
					} else {
						aliasInput.setText(passenger.getAlias());
					}

					// Two-step toggle, shared with ibModify below. The first tap swaps the label
					// for the edit box. The second tap sends the text unless it is empty. The
					// views swap back only in updatePassengerAliasCallBack, once the server has
					// confirmed the change.
					aliasText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (aliasInput.getVisibility() == View.GONE) {
								aliasInput.setVisibility(View.VISIBLE);
								aliasText.setVisibility(View.GONE);
							} else {
								if (aliasInput.getText().toString()
										.equals("")) {
									Toast.makeText(UserInfoActivity.this,
											"昵称不能为空!", Toast.LENGTH_SHORT)
											.show();
								} else {
									updatePassengerAlias(passenger.getSid(),
											aliasInput.getText().toString());
								}
							}
						}
					});

					ImageButton ibModify = (ImageButton) findViewById(R.id.ibModify);
					ibModify.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (aliasInput.getVisibility() == View.GONE) {
								aliasInput.setVisibility(View.VISIBLE);
								aliasText.setVisibility(View.GONE);
							} else {
								if (aliasInput.getText().toString()
										.equals("")) {
									Toast.makeText(UserInfoActivity.this,
											"昵称不能为空!", Toast.LENGTH_SHORT)
											.show();
								} else {
									updatePassengerAlias(passenger.getSid(),
											aliasInput.getText().toString());
								}
							}
						}
					});

					TextView tvCredit = (TextView) findViewById(R.id.tvCredit);
					// getSorce holds the credit score. A null value is shown as "0".
					if (passenger.getSorce() != null) {
						tvCredit.setText(passenger.getSorce().toString());
					} else {
						tvCredit.setText("0");
					}

					TextView tvAccountStatus = (TextView) findViewById(R.id.tvAccountStatus);
					// An isInvalid value of "1" shows the account as suspended in red. Any other
					// value, null included, shows it as normal in green.
					tvAccountStatus.setText("1".equals(passenger
							.getIsInvalid()) ? "停用" : "正常");
					tvAccountStatus
							.setTextColor("1".equals(passenger.getIsInvalid()) ? Color.RED
									: Color.GREEN);

					// Sum of the two nullable order counts, with a null treated as 0. For example,
					// 3 immediate orders and a null booking count display "3".
					int count = 0;
					TextView tvBookOrderCount = (TextView) findViewById(R.id.tvBookOrderCount);
					if (passenger.getImTakingCount() != null) {
						count += passenger.getImTakingCount().intValue();
					}
					if (passenger.getBookTakingCount() != null) {
						count += passenger.getBookTakingCount().intValue();
					}
					tvBookOrderCount.setText(String.valueOf(count));

					TextView tvFailOrderBook = (TextView) findViewById(R.id.tvFailOrderBook);
					if (passenger.getFailCount() != null) {
						tvFailOrderBook
								.setText(passenger.getFailCount().toString());
					} else {
						tvFailOrderBook.setText("0");
					}

					// 修改密码
					modifyPasswordButton = (Button) findViewById(R.id.btnModifyPassword);
					// passwordPanel is assigned a few lines below, but this listener only reads it
					// on a tap, after onCreate has finished. A GONE panel counts as not visible,
					// so the next tap shows it again.
					modifyPasswordButton
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (passwordPanel.getVisibility() == View.VISIBLE) {
										passwordPanel
												.setVisibility(View.INVISIBLE);
									} else {
										passwordPanel
												.setVisibility(View.VISIBLE);
									}
								}
							});
					passwordPanel = (RelativeLayout) findViewById(R.id.rlModifyPasswordWin);
					passwordPanel.setVisibility(View.INVISIBLE);
					passwordPanel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 此处占位，防止事件穿透
						}
					});
					passwordInput = (TextView) findViewById(R.id.tvUserPassword);
					passwordConfirmInput = (TextView) findViewById(R.id.tvUserPassword2);
					confirmPasswordButton = (Button) findViewById(R.id.btnModifyOk);
					confirmPasswordButton
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									changePassword();
								}
							});
					cancelPasswordButton = (Button) findViewById(R.id.btnModifyCancel);
					cancelPasswordButton
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									passwordPanel.setVisibility(View.INVISIBLE);
								}
							});

					Button btRelogin = (Button) findViewById(R.id.btRelogin);

					btRelogin.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// Clears the active user through LoginManager and then opens the
							// Register screen. This activity is not finished here.
							LoginManager loginModule = new LoginManager(
									UserInfoActivity.this,
									getApplication(), messageHandler);
							loginModule.removeActivityUser();

							Intent intent = new Intent(UserInfoActivity.this,
									Register.class);
							UserInfoActivity.this.startActivity(intent);
						}
					});

					// A missing token sends the user to the splash screen and finishes this
					// activity. This check runs after the views are wired, and addActivity below
					// still runs in this case.
					if (StringUtils.isNullorEmpty(((Globel) this
							.getApplication()).getUserData().getToken())) {
						Intent intent = new Intent(this, SplashActivity.class);
						this.startActivity(intent);
						this.finish();
					}

					((Globel) this.getApplication()).addActivity(this);
				}
			}
		}
	}

	private void showImageChooser() {
		// Item 0 opens a gallery chooser that asks for a square 150x150 crop returned inline,
		// using request code 1. Item 1 opens the camera with request code 2. onActivityResult
		// branches on these codes.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("设置图像")
				.setItems(new String[] { "选择本地图片", "拍照" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									Intent intent = new Intent(
											Intent.ACTION_GET_CONTENT);
									intent.setType("image/*");
									intent.putExtra("crop", "true");
									intent.putExtra("aspectX", 1);
									intent.putExtra("aspectY", 1);
									intent.putExtra("outputX", 150);
									intent.putExtra("outputY", 150);
									intent.putExtra("return-data", true);
									UserInfoActivity.this.startActivityForResult(
											Intent.createChooser(intent,
													"选择图片..."), 1);
								}
								if (which == 1) {
									Intent intentCamera = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									UserInfoActivity.this.startActivityForResult(
											intentCamera, 2);
								}

								dialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * reqCode 2: 拍照返回的缩略图先保存到缓存目录，再交给系统裁剪；
	 * 其他: 裁剪后的图片从 "data" 中取出，显示并上传。
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// The branch chosen depends only on reqCode; resultCode is not read.
		if (data == null) {
			// 防止选择或拍照没有填加照片传入空的data，在后面的Bitmap时会产生空指针，导致程序Force Close
			return;
		}
		if (reqCode == 2) {
			// 拍照：保存缩略图后进行裁剪
			Bitmap bm = (Bitmap) data.getParcelableExtra("data");
			if (bm != null) {
				String localPath = StorageUtil.getCachePath();
				String path = localPath + "/"
						+ UUID.randomUUID().toString().replace("-", "")
						+ ".jpg";

				// Without an SD card, the thumbnail is neither saved nor cropped, and the user
				// sees no message. Any write error shows the upload-failed toast.
				if (bm != null && StorageUtil.hasSdcard()) {
					BufferedOutputStream bos = null;
					try {
						bos = new BufferedOutputStream(
								new FileOutputStream(path));
						bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
						bos.close();
						// The crop result comes back with request code 1 and lands in the else
						// branch, which shows and uploads it.
						cropImage(path);
					} catch (Exception e) {
						onUploadPhotoFailed();
					} finally {
						try {
							if (bos != null) {
								bos.close();
							}
						} catch (IOException e) {
						}
					}
				}
			}
		} else {
			// 新的图库可能只返回图片的Uri,不带"data"
			Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().getParcelable("data");
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
				uploadPhoto(bitmap);
			}
		}
	}

	/**
	 * Sends the saved file to the system crop activity with the same 1:1, 150x150 inline-data
	 * extras as the gallery request. The result uses request code 1.
	 */
	protected void cropImage(String path) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 1);
	}

	/**
	 * Re-encodes the bitmap as JPEG at quality 50 and Base64-encodes it into the "pd" field.
	 * userType "0" is sent by every request in this class. The reply arrives as message 6, or as
	 * message 20 on failure.
	 */
	private void uploadPhoto(Bitmap bitmap) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
		byte[] photoData = bos.toByteArray();

		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", ((Globel) this.getApplication()).getUserData().getUserSid());
		map.put("userType", "0");
		map.put("pd", Base64Utils.encode(photoData));

		requestSender.post(6, map, 20, 3);
	}

	/**
	 * 处理网络请求的回调消息
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			/** 处理抛出至主线程的消息 */
			try {
				// Any reply flagged "overdue" = "1" triggers a toast, and after 3000 ms this
				// activity opens LoginActivity and finishes. A reply that is not a string, or
				// cannot be parsed, is ignored by the empty catch. Routing by msg.what below
				// happens either way.
				String result = (String) msg.obj;
				ResponseMap map = new ResponseMap(result);
				if ("1".equals(map.get("overdue"))) {
					// 因别处登录而失效
					Toast.makeText(UserInfoActivity.this, "您的账号已经在别处登陆,即将退出.",
							Toast.LENGTH_SHORT).show();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(UserInfoActivity.this,
									LoginActivity.class);
							UserInfoActivity.this.startActivity(intent);
							UserInfoActivity.this.finish();
						}
					}, 3000);

				}
			} catch (Exception e) {
			}
			// The codes pair with the post calls. The first argument is the success code and the
			// third is the failure code: 6/20 for the photo, 23/24 for the password, 5/19 for the
			// nickname.
			switch (msg.what) {
			case 6:
				onUploadPhotoResult(msg.obj);
				break;
			case 20:
				onUploadPhotoFailed();
				break;
			case 23:
				onChangePasswordResult(msg.obj);
				break;
			case 24:
				onChangePasswordFailed();
				break;
			case 5:
				updatePassengerAliasCallBack(msg.obj);
				break;
			case 19:
				updatePassengerAliasFailedCallBack();
				break;
			default:
				break;
			}
		}
	};

	private void onUploadPhotoResult(Object obj) {
		ResponseMap response = new ResponseMap((String) obj);
		if (!response.isSuccess()) {
			onUploadPhotoFailed();
		} else {
			// The server's "path" becomes the photo value. The record is saved with its existing
			// last-login date.
			passenger.setPhoto(response.get("path"));
			dataStore.updateObject(passenger.getSid(),
					AppConfig.PASSENGER_KEY, passenger,
					passenger.getLastLoginDate());

			// 从上传后的ImageView中获取图片缓存保存至本地缓存目录
			photoView.setDrawingCacheEnabled(true);
			// The uploaded image is read back from photoView's drawing cache. It is saved in the
			// photo cache under the server path, so the next load can find it locally.
			Bitmap bm = photoView.getDrawingCache();
			String localPath = StorageUtil.getPhotoImageCachePath();
			String path = localPath + "/" + passenger.getPhoto();

			// The file is written only if its canonical path lies inside the cache directory. A
			// returned path such as "../x.jpg" resolves outside it and is skipped. Write errors
			// are swallowed, and the success toast shows regardless.
			if (bm != null && StorageUtil.hasSdcard()
					&& isWithinDirectory(localPath, path)) {
				try {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(path));
					bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
					bos.close();
				} catch (Exception e) {
				}
			}

			Toast.makeText(this, "用户照片上传成功!", Toast.LENGTH_SHORT).show();
		}
	}

	private void onUploadPhotoFailed() {
		Toast.makeText(this, "用户照片上传失败!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Compares canonical paths, so "." and ".." segments are resolved first. The base always ends
	 * with a separator before the prefix test, so for base "/c/photos" the path "/c/photos2/a.jpg"
	 * is rejected while "/c/photos/a.jpg" is accepted. An IOException from either lookup returns
	 * false.
	 */
	private static boolean isWithinDirectory(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private void initTitleBar() {
		// 后退按钮
		Button btnHome = (Button) findViewById(R.id.btnHome);
		// The back button just finishes this screen.
		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoActivity.this.finish();
			}
		});

		// 其他按钮
		Button btnMores = (Button) findViewById(R.id.btnMores);
		// The extra title-bar button is hidden on this screen.
		btnMores.setVisibility(View.INVISIBLE);
		// 应用名称
		TextView appName = (TextView) findViewById(R.id.appTitleName);
		appName.setText("用户信息");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the global user data as JSON for onCreate to restore after the activity is
		// recreated.
		outState.putString("userData", ((Globel) this.getApplication())
				.getUserData().toJson());
	}

	/**
	 * 修改乘客昵称
	 */
	public void updatePassengerAlias(String passengerSid, String alias) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("sid", passengerSid);
		map.put("userType", "0");
		map.put("alias", alias);

		// A new requester is created for each call. The reply arrives as message 5, or as 19 on
		// failure.
		HttpRequester sender = new HttpRequester(this, messageHandler);
		sender.post(5, map, 19, 3);
	}

	/**
	 * 昵称修改结果回调
	 */
	public void updatePassengerAliasCallBack(Object obj) {
		ResponseMap response = new ResponseMap((String) obj);
		if (!response.isSuccess()) {
			updatePassengerAliasFailedCallBack();
		} else {
			// Stores whatever the edit box holds when the reply arrives, not the value that was
			// sent. It then switches back to the read-only label.
			passenger.setAlias(aliasInput.getText().toString());
			aliasText.setText(aliasInput.getText().toString());
			dataStore.updateObject(passenger.getSid(),
					AppConfig.PASSENGER_KEY, passenger,
					passenger.getLastLoginDate());

			aliasInput.setVisibility(View.GONE);
			aliasText.setVisibility(View.VISIBLE);

			Toast.makeText(this, "修改昵称成功!", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 昵称修改失败
	 */
	public void updatePassengerAliasFailedCallBack() {
		Toast.makeText(this, "修改昵称失败!请稍后重试.", Toast.LENGTH_SHORT).show();
	}

	private void changePassword() {
		// Validation happens on the device. An empty first field gives one toast, and a mismatch
		// such as "abc" against "abd" gives another. Only the MD5 digest of the password is sent.
		// The reply arrives as 23, or as 24 on failure.
		if (passwordInput.getText().toString().equals("")) {
			Toast.makeText(this, "密码不能为空!请输入密码.", Toast.LENGTH_SHORT).show();
		} else if (!passwordInput.getText().toString()
				.equals(passwordConfirmInput.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不同!请重新输入.", Toast.LENGTH_SHORT)
					.show();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("sid", passenger.getSid());
			map.put("userType", "0");
			map.put("pwd", Md5Utils.MD5(passwordInput.getText().toString()));

			HttpRequester sender = new HttpRequester(this, messageHandler);
			sender.post(23, map, 24, 3);
		}
	}

	private void onChangePasswordResult(Object obj) {
		ResponseMap response = new ResponseMap((String) obj);
		if (!response.isSuccess()) {
			onChangePasswordFailed();
		} else {
			// 关闭“修改密码”面板
			passwordPanel.setVisibility(View.GONE);

			Toast.makeText(this, "修改密码成功!", Toast.LENGTH_SHORT).show();
		}
	}

	private void onChangePasswordFailed() {
		Toast.makeText(this, "修改密码失败!请稍后重试.", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume here is paired with StatService.onPause in onPause, so the
		// statistics SDK can time each visit to the page.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

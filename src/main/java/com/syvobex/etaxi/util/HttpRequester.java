/*
 * Builds request parameters for the app's server endpoint, compresses them as JSON into a single
 * "d" field, and sends them by POST or GET through RequestManager. Results come back as Handler
 * messages. On success, what is the business type and obj is the decompressed reply. On the last
 * failure, what is the fail code and obj is the sent parameters. A set of in-flight business
 * types, shared by the POST and GET paths, drops a new request while one of the same type is
 * pending. Failed requests are retried by recursion with a falling count.
 */
package com.syvobex.etaxi.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syvobex.etaxi.common.BaseGlobel;
import com.syvobex.etaxi.common.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.GetRequest;
import unnamed.JsonUtil;
import unnamed.NameValuePair;
import unnamed.PostRequest;
import unnamed.RequestException;
import unnamed.RequestManager;
import unnamed.ResponseCallback;

/**
 *@Description:  http请求类
 */

public class HttpRequester {

	private Activity activity = null;
	private Handler handler = null;
	/**
	 * Read once at construction from the application's user data; relative paths given to
	 * postRequest and getRequest are appended to it with no separator inserted.
	 */
	private String serverAddress = null;
	
	
	/** 正在请求中的请求代码集合 */
	private Set<Integer> pendingRequestCodes;
	Dialog dialog;
	public HttpRequester(){}
	public HttpRequester(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Only this constructor sets activity, which post(int, ...) and get(int, ...) read for the
		// token and current position.
		serverAddress = ((BaseGlobel) this.activity.getApplication()).getUserData().getServerAddress();
		pendingRequestCodes = new HashSet<Integer>();
	}

	public HttpRequester(Context context, Handler handler) {
		this.handler = handler;
		// activity stays null here; of the sending methods, only postSendPPS and the url-taking
		// post overloads do not read it.
		serverAddress = ((BaseGlobel) context.getApplicationContext()).getUserData().getServerAddress();
		pendingRequestCodes = new HashSet<Integer>();
	}

	/**
	 * 发送位置请求
	 */
	public void postSendPPS(final String urlPrefix, final String token, final int latitudeE6, final int longitudeE6, final int retryCount) {

		// With a null or empty token nothing is sent. This method uses neither the pending set nor
		// the handler, so its results are only logged.
		if (!StringUtils.isNullorEmpty(token)) {
			Map<String, String> param = new HashMap<String, String>();
			// Business type 200 is fixed here; l is "latitudeE6,longitudeE6", e.g. 31230000 and
			// 121470000 give "31230000,121470000".
			param.put("P", String.valueOf(200));
			param.put("t", token);
			param.put("l", String.valueOf(latitudeE6) + "," + String.valueOf(longitudeE6));
			List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
			parameterList.add(new NameValuePair("d", CompressUtil.compress(JsonUtil.bean2json(param))));
			PostRequest httppost = new PostRequest(null, urlPrefix + "app/deal.action", parameterList, new ResponseCallback() {
				@Override
				public void onSuccess(Object obj) {
					Log.i("HttpPost", "postSendPPS  onSuccess .");
				}

				@Override
				public void onFail(Exception e) {
					Log.i("HttpPost", "postSendPPS   onFail :" + ((RequestException) e).getMessage());
					// Each retry passes retryCount - 1 and stops once the count is negative, so a
					// call with 2 can be followed by retries with 1, 0 and -1: three more
					// attempts.
					if (retryCount >= 0) {
						postSendPPS(urlPrefix, token, latitudeE6, longitudeE6, retryCount - 1);
						Log.i("HttpPost", "HttpPost successCode:" + "重试次数:" + (retryCount - 1));
					}
				}
			});
			RequestManager.getInstance().execute(httppost);
		}

	}

	
	/**
	 * 异步请求
	 * 
	 * @param urlPostfix url后缀
	 * @param parameterList 参数列表
	 * @param successCode 成功代码
	 * @param failCode 失败代码
	 * @param retryCount 重试次数
	 */
	private void postRequest(final String urlPostfix, final List<NameValuePair> parameterList,
			final int successCode, final int failCode, final int retryCount) {
		// The success code doubles as the key for duplicate suppression: while a request with the
		// same code is in flight, a second call returns without sending or messaging.
		if (this.pendingRequestCodes.contains(successCode)) {
			return;
		} else {
			this.pendingRequestCodes.add(successCode);
		}
		// A postfix containing "http" anywhere is used as the full URL; otherwise
		// "app/deal.action" becomes serverAddress + "app/deal.action".
		PostRequest httppost = new PostRequest(null, urlPostfix.indexOf("http") >= 0 ? urlPostfix : this.serverAddress + urlPostfix,
				parameterList, new ResponseCallback() {
					@Override
					public void onSuccess(Object obj) {
						Log.i("HttpPost", "HttpPost  request   onSuccess .");
						Message msg = handler.obtainMessage();
						msg.what = successCode;
						// Business type 7 passes the raw reply string through unless
						// Constants.debugMode is set; every other reply is decompressed first.
						if (successCode == 7 && !Constants.debugMode) {
							msg.obj = (String) obj;
						} else {
							msg.obj = CompressUtil.uncompress((String) obj);
						}
						handler.sendMessage(msg);
						// Removing the code lets the next request of this type through.
						if (pendingRequestCodes.contains(successCode)) {
							pendingRequestCodes.remove(successCode);
						}
					}

					@Override
					public void onFail(Exception e) {
						Log.i("HttpPost", "HttpPost  request   onFail :" + ((RequestException) e).getMessage());
						// The code is cleared before the retry below so the recursive call is not
						// dropped as a duplicate of itself.
						if (pendingRequestCodes.contains(successCode)) {
							pendingRequestCodes.remove(successCode);
						}
						// Only the final failure reaches the handler; earlier failures retry with
						// retryCount - 1, so retryCount 2 gives three attempts in all.
						if (retryCount == 0) {
							Message msg = handler.obtainMessage();
							msg.what = failCode;
							// obj carries the sent parameters decoded back into a map, so the
							// handler can see what failed; without a leading "d" parameter, obj is
							// left unset.
							if (parameterList.size() > 0 && parameterList.get(0).getName().equals("d")) {
								ResponseMap sentParams = new ResponseMap(CompressUtil.uncompress(parameterList.get(0).getValue()));
								msg.obj = sentParams.getMap();
							}
							handler.sendMessage(msg);
						} else {
							postRequest(urlPostfix, parameterList, successCode, failCode, retryCount - 1);
							Log.i("HttpPost", "HttpPost successCode:" + successCode + "重试次数:" + (retryCount - 1));
						}
					}
				});
		RequestManager.getInstance().execute(httppost);
	}
	
	/**
	 * Defaults to fail code 99 and no retries.
	 */
	public void post(int busType, Map<String, String> param) {
		post(busType, param, 99);
	}

	/**
	 * Fills P, t and l only where the caller left them out, writing into the caller's map. t comes
	 * from the stored user token, and l from the application's current point when one is set.
	 */
	public void post(int busType, Map<String, String> param, int failCode, int retryCount) {
		if (param == null)
			param = new HashMap<String, String>();
		if (!param.containsKey("P"))
			param.put("P", String.valueOf(busType));
		if (!param.containsKey("t"))
			param.put("t", ((BaseGlobel) activity.getApplication()).getUserData().getToken());
		if (!param.containsKey("l")) {
			if (((BaseGlobel) activity.getApplication()).currentPoint != null)
				param.put("l", String.valueOf(((BaseGlobel) activity.getApplication()).currentPoint.getLatitudeE6()) + ","
						+ String.valueOf(((BaseGlobel) activity.getApplication()).currentPoint.getLongitudeE6()));
		}

		// 无token时只允许部分业务类型请求
		if (StringUtils.isNullorEmpty(param.get("t")) && busType != 1
				&& busType != 21 && busType != 40
				&& busType != 2 && busType != 3
				&& busType != 35 && busType != 4
				&& busType != 110 && busType != 7) {
			// Without a token, any busType outside 1, 2, 3, 4, 7, 21, 35, 40 and 110 returns here
			// silently, with no message to the handler.
			return;
		}
		// The whole map travels as one compressed JSON string in field d; the business type also
		// serves as the success code.
		List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
		parameterList.add(new NameValuePair("d", CompressUtil.compress(JsonUtil.bean2json(param))));
		postRequest("app/deal.action", parameterList, busType, failCode, retryCount);
	}

	public void post(int busType, Map<String, String> param, int failCode) {
		this.post(busType, param, failCode, 0);
	}
	
	
	
	/**
	 * Sends to the given url, or serverAddress plus it, with only P added; no token or location is
	 * filled in and activity is not read.
	 */
	public void post(final String url, int busType, Map<String, String> param, int failCode, int retryCount) {
		if (param == null)
			param = new HashMap<String, String>();
		if (!param.containsKey("P"))
			param.put("P", String.valueOf(busType));
		List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
		parameterList.add(new NameValuePair("d", CompressUtil.compress(JsonUtil.bean2json(param))));
		this.postRequest(url, parameterList, busType, failCode, retryCount);
	}

	public void post(final String url, int busType, Map<String, String> param, int failCode) {
		this.post(url, busType, param, failCode, 0);
	}
	
	
	
	/**
	 * Defaults to fail code 99 and no retries. GET shares the pending set with POST, so a GET and
	 * a POST of the same business type block each other.
	 */
	public void get(int busType, Map<String, String> param) {
		get(busType, param, 99);
	}

	/**
	 * Same parameter filling and token rule as post, except that type 110 is not let through
	 * without a token.
	 */
	public void get(int busType, Map<String, String> param, final int failCode, final int retryCount) {
		if (param == null)
			param = new HashMap<String, String>();
		if (!param.containsKey("P"))
			param.put("P", String.valueOf(busType));
		if (!param.containsKey("t"))
			param.put("t", ((BaseGlobel) activity.getApplication()).getUserData().getToken());
		if (!param.containsKey("l")) {
			if (((BaseGlobel) activity.getApplication()).currentPoint != null)
				param.put("l", String.valueOf(((BaseGlobel) activity.getApplication()).currentPoint.getLatitudeE6()) + ","
						+ String.valueOf(((BaseGlobel) activity.getApplication()).currentPoint.getLongitudeE6()));
		}

		// 无token时只允许部分业务类型请求
		if (StringUtils.isNullorEmpty(param.get("t")) && busType != 1
				&& busType != 21 && busType != 40
				&& busType != 2 && busType != 3
				&& busType != 35 && busType != 4
				&& busType != 7) {
			return;
		}
		List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
		parameterList.add(new NameValuePair("d", CompressUtil.compress(JsonUtil.bean2json(param))));
		getRequest("app/deal.action", parameterList, busType, failCode, retryCount);
		// The caller's map is emptied once the request is queued, so it cannot be reused to resend
		// or inspect the parameters; the compressed copy in parameterList is unaffected.
		param.clear();
	}

	public void get(int busType, Map<String, String> param, int failCode) {
		this.get(busType, param, failCode, 0);
	}
	
	
	/**
	 * Mirrors postRequest over GET, with the same URL rule, pending check, retry countdown and
	 * failure message.
	 */
	private void getRequest(final String urlPostfix, final List<NameValuePair> parameterList,
			final int successCode, final int failCode, final int retryCount) {
		if (this.pendingRequestCodes.contains(successCode)) {
			return;
		} else {
			this.pendingRequestCodes.add(successCode);
		}
		GetRequest httpget = new GetRequest(null, urlPostfix.indexOf("http") >= 0 ? urlPostfix : this.serverAddress + urlPostfix,
				parameterList, new ResponseCallback() {
					@Override
					public void onSuccess(Object obj) {
						Log.i("HttpGet", "HttpGet  request   onSuccess .");
						Message msg = handler.obtainMessage();
						msg.what = successCode;
						// Unlike the POST path, type 7 is passed through raw regardless of
						// Constants.debugMode.
						if (successCode == 7) {
							msg.obj = (String) obj;
						} else {
							msg.obj = CompressUtil.uncompress((String) obj);
						}
						handler.sendMessage(msg);
						if (pendingRequestCodes.contains(successCode)) {
							pendingRequestCodes.remove(successCode);
						}
					}

					@Override
					public void onFail(Exception e) {
						Log.i("HttpGet", "HttpGet  request   onFail :" + ((RequestException) e).getMessage());
						if (pendingRequestCodes.contains(successCode)) {
							pendingRequestCodes.remove(successCode);
						}
						if (retryCount == 0) {
							Message msg = handler.obtainMessage();
							msg.what = failCode;
							if (parameterList.size() > 0 && parameterList.get(0).getName().equals("d")) {
								ResponseMap sentParams = new ResponseMap(CompressUtil.uncompress(parameterList.get(0).getValue()));
								msg.obj = sentParams.getMap();
							}
							handler.sendMessage(msg);
						} else {
							getRequest(urlPostfix, parameterList, successCode, failCode, retryCount - 1);
						}
					}
				});
		RequestManager.getInstance().execute(httpget);
	}
}

/*
 * Shows a tapped push notification. It reads the title, the content and a JSON extra from the
 * launching intent. If that JSON carries a non-empty url, the page is loaded in a WebView;
 * otherwise a layout found by name shows the title and content. Either way a custom title bar is
 * installed, and its home button leaves this screen. The WebView client watches each finished page
 * for a login result and forwards the access token to PushDemoActivity.
 */
package com.syvobex.etaxi.p.push;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.passenger.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomActivity extends Activity {
	
	
	private WebView webView;
	private static final String OOB_PREFIX = "oob";
	
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	
	    // This must be requested before any setContentView call: both branches below set content
	    // afterwards, and the setFeatureInt call at the end relies on this request.
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

	    // 获取服务端传输过来的 消息内容
	    Intent intent = getIntent();
	    String title = intent.getStringExtra("notification_title");
	    String content = intent.getStringExtra("notification_content");
	    String customContentString = intent.getStringExtra("extra_extra_custom_content");
	    // url stays empty when the extra is missing or empty, is not JSON, or lacks url (getString
	    // then throws and url keeps ""). An empty url selects the layout branch.
	    String url = "";
	    
	    // 自定义内容的json串
	    if(customContentString != null && !customContentString.equals("")) {
	        JSONObject customJson = null;
	        try {
	            customJson = new JSONObject(customContentString);
	            
	            // 获取自定义内容中的 url
	             url = customJson.getString("url");
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	    }
	    
	    if (url != null && !url.equals("")) {
	    	 webView = new WebView(this);
	         setContentView(webView);
	         configureWebView(webView);
	      // 使用应用内的网页浏览界面
	         StringBuilder sb = new StringBuilder();
	         sb.append("http");
	         sb.append("://");
	         sb.append(url);
	         webView.loadUrl(sb.toString());
	    } else {
		 // 使用默认布局资源
	        Resources resource = this.getResources();
	        String pkgName = this.getPackageName();
	        // The layout and view ids are resolved by name at runtime, so the layout must define
	        // views with ids title and content for the setText calls below to have a view to work
	        // on.
	        setContentView(resource.getIdentifier("pushcustom_activity", "layout", pkgName));
	        TextView titleTv = (TextView)findViewById(resource.getIdentifier("title", "id", pkgName));
	        TextView contentTv = (TextView)findViewById(resource.getIdentifier("content", "id", pkgName));
	        
	     // 将服务端传输过来的 消息内容，赋给 titleTv  contentTv
	        titleTv.setText(title);
	        contentTv.setText(content);
	    }
	 
	    // This is applied after setContentView in both branches, so the title views exist before
	    // setupTitleBar looks them up.
	    getWindow().setFeatureInt (Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
	    setupTitleBar();
	}
	
	private void setupTitleBar() {
		
		TextView tvAppTitle  = (TextView)findViewById(R.id.appTitleName);
		tvAppTitle.setText("通知");
		Button btnHome = (Button)this.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// MainActivity becomes the target only when userType differs from 1.
				if(AppConfig.userType!=1){
					intent.setClass(getAc(), MainActivity.class);
				}
				startActivity(intent);
				// Finishing removes this notification screen, so back navigation does not return
				// to it.
				getAc().finish();
			} 
		}); 
	}
	 
	/**
	 * Gives anonymous listeners a reference to this activity instead of the inner class's own
	 * this.
	 */
	public Activity getAc(){
		return this;
	}
	
	private void configureWebView(WebView webView) {
	        
	        webView.getSettings().setJavaScriptEnabled(true);

	        webView.setWebViewClient(new WebViewClient() {

	            @Override
	            public void onReceivedSslError(WebView webView,
	                    SslErrorHandler sslErrorHandler, SslError sslError) {
	                // Any certificate error cancels the load instead of proceeding.
	                sslErrorHandler.cancel();

	            }

	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                // Returns the default, so followed links keep loading inside this WebView.
	                return super.shouldOverrideUrlLoading(view, url);
	            }

	            @Override
	            public void onPageFinished(WebView view, String url) {
	                // This matches a url that starts with oob or contains login_success. The part
	                // after # is reparsed as a query string on a placeholder host; e.g.
	                // "...#access_token=abc&expires_in=3600" yields access_token "abc". With no #,
	                // indexOf gives -1 and the whole url becomes the query.
	                if (url.startsWith(OOB_PREFIX) || url.contains("login_success")) {
	                    int begin = url.indexOf("#");                   
	                    Uri uri = Uri.parse("http://localhost/?" + url.substring(begin + 1));
	                    String access_token = uri.getQueryParameter("access_token");
	                    
	                    // Hands the token to PushDemoActivity and closes this screen, so the login
	                    // page is not left in the back stack.
	                    Intent intent = new Intent("com.baidu.pushdemo.action.LOGIN");
	                    intent.setClass(getAc(), PushDemoActivity.class);
	                    intent.putExtra("access_token", access_token);
	                    CustomActivity.this.startActivity(intent);
	                    CustomActivity.this.finish();
	                }
	            }

	        });
	        
	    }

}

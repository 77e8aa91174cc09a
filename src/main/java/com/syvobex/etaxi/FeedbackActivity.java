/*
 * Lets the signed-in user send feedback text to the server, and lists earlier feedback kept in
 * DaoUtil under Constants.STATUS_7 as Feedback JSON. Network calls go through HttpRequester, which
 * reports back to the handler with the message codes given to each post: 11 and 12 for a
 * submission, 32 and 33 for fetching replies. loadFeedbacks builds the list and, when stored items
 * still lack a reply, asks the server for replies. handleReplies appends each reply to its item
 * after "&&", saves it and rebuilds the list. A successful submission is stored locally and shown
 * at the top.
 */
package com.syvobex.etaxi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syvobex.etaxi.common.BaseGlobel;
import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.entity.Feedback;
import com.syvobex.etaxi.util.DateFormatUtil;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.HttpRequester;
import com.syvobex.etaxi.util.ResponseMap;
import com.syvobex.etaxi.util.StringUtils;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.JsonUtil;

public class FeedbackActivity extends Activity {

	EditText contentEdit = null;
	Button submitButton;
	ListView feedbackList = null;
	/**
	 * Comma-terminated ids sent in the last reply request, such as "5,9,". loadFeedbacks uses it
	 * to mark answered items with the new-reply icon.
	 */
	String repliedSids = "";
	ArrayList<HashMap<String, String>> feedbackItems;
	SimpleAdapter feedbackAdapter;

	// 本地记录工具类
	DaoUtil recordStore;

	@SuppressLint("ShowToast")
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// These cases match the codes given to HttpRequester.post: 11 and 12 from
			// submitFeedback, and 32 and 33 from loadFeedbacks.
			switch (msg.what) {
			case 11:
				handleSubmitResult(msg.obj);
				break;
			case 12:
				// Re-enables the button that submitFeedback disabled, so the user can try again.
				submitButton.setEnabled(true);
				// 如果返回空值,则显示错误信息
				Toast.makeText(FeedbackActivity.this, "提交反馈信息失败!请重新提交.",
						Toast.LENGTH_SHORT).show();
				break;
			case 32:
				handleReplies(msg.obj);
				break;
			case 33:
				// 如果返回空值,则显示错误信息
				Toast.makeText(FeedbackActivity.this, "获取反馈信息失败.", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// After the superclass call, user data is restored from the JSON string that
		// onSaveInstanceState writes under the "userData" key.
		super.onCreate(savedInstanceState);
		// 恢复保存的用户数据
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("userData") != null) {
			((BaseGlobel) this.getApplication()).getUserData()
					.fromJson(savedInstanceState.getString("userData"));
		}
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.feedback);
		// 打开自定义title bar
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_titlebar);
		// 设置自定义titlebar
		setupTitleBar();

		// 本地数据存储工具
		recordStore = new DaoUtil(this);
		// 内容
		contentEdit = (EditText) this.findViewById(R.id.tvUserAlias);
		submitButton = (Button) findViewById(R.id.btnRapidBook2);
		submitButton.setText("提交");
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				submitFeedback();
			}

		});
		feedbackList = (ListView) findViewById(R.id.MyListView);
		feedbackItems = loadFeedbacks();
		// 用来使动态数组与ListView联系起来
		// 第一个参数代表访问ListView的上下文，第二个参数代表一个动态数组，其中还有Map，其中把数据和相应的键值联系起来
		// 第三个参数准备添加用于ListView子项的布局文件，第四个参数在Map中使用键名，第五个参数代表填充的控件id
		feedbackAdapter = new SimpleAdapter(this, feedbackItems,
				R.layout.feedback_list_item, new String[] { "title", "content",
						"img" }, new int[] { R.id.ItemTitle, R.id.ItemText,
						R.id.img });
		feedbackList.setAdapter(feedbackAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// 加载意见反馈记录
	private ArrayList<HashMap<String, String>> loadFeedbacks() {

		// Each row's VALUE is a Feedback JSON. Its content holds the user's text alone until a
		// reply is known, and then holds text&&reply.
		List<Map<String, String>> list = recordStore.query(
				Constants.STATUS_7, 100, 0);

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		StringBuilder sb = new StringBuilder();
		// First pass: collects the ids of items with no reply yet, each followed by a comma.
		for (Map<String, String> mp : list) {

			String jsonStr = mp.get("VALUE");
			if (!StringUtils.isNullorEmpty(jsonStr)) {
				Feedback feedback = (Feedback) JsonUtil.json2bean(jsonStr,
						Feedback.class);
				if (feedback != null
						&& feedback.getContent().indexOf("&&") == -1)
					sb.append(feedback.getSid()).append(",");
			}
		}
		// repliedSids is replaced and a request posted only when at least one item is unanswered.
		// Otherwise it keeps the ids from the previous request, which lets the list rebuilt after
		// handleReplies flag those items. The answer arrives later on the handler as code 32.
		if (sb != null && sb.toString().length() > 0) {
			repliedSids = sb.toString();
			// 关键字传递和接收
			Map<String, String> postmap = new HashMap<String, String>();
			postmap.put("ids", sb.toString());
			new HttpRequester(this, handler).post(32, postmap, 33);
		}
		// Second pass: builds one row for each item that decodes, in the order the store returned
		// them.
		for (Map<String, String> mp : list) {
			HashMap<String, String> map = new HashMap<String, String>();
			String jsonStr = mp.get("VALUE");
			if (!StringUtils.isNullorEmpty(jsonStr)) {
				Feedback feedback = (Feedback) JsonUtil.json2bean(jsonStr,
						Feedback.class);
				if (feedback != null) {
					// An answered item such as "Late pickup&&Sorry" shows the title "Late pickup"
					// and the content "Sorry", followed by the formatted insert date.
					if (feedback.getContent().indexOf("&&") != -1) {
						map.put("title", feedback.getContent().substring(0,
								feedback.getContent().indexOf("&&")));
						map.put(
								"content",
								feedback.getContent()
										.substring(
												feedback.getContent().indexOf(
														"&&"), feedback
														.getContent().length())
										.replace("&&", "")
										+ "    "
										+ DateFormatUtil.fmtDate(feedback
												.getInsertDate()));
						// Both sides are wrapped in commas so only whole ids match. With
						// repliedSids "15,", sid 15 finds ",15," in ",15,", but sid 5 does not
						// match.
						if (("," + repliedSids).indexOf("," + feedback.getSid() + ",") != -1)
							map.put("img", R.drawable.newp + "");
						else
							map.put("img", "");
					} else {
						// Unanswered rows show the text as title, a fixed thank-you line with the
						// date, and no icon.
						map.put("title", feedback.getContent());
						map.put("content",
								"您好,感谢您的支持! "
										+ DateFormatUtil.fmtDate(feedback
												.getInsertDate()));
						map.put("img", "");
					}
					mylist.add(map);
				}
			}
		}
		return mylist;
	}

	private void handleReplies(Object obj) {
		List<HashMap<String, String>> lst = new ArrayList<HashMap<String, String>>();
		ResponseMap response = new ResponseMap((String) obj);
		if (response.isSuccess()) {
			String replies = response.get("r");
			if (StringUtils.isNullorEmpty(replies)) {
				return;
			}
			String entry = "";
			String id = "";
			String reply = "";
			// 每条回复的格式为 id,content;
			while (replies.indexOf(";") != -1) {
				entry = replies.substring(0, replies.indexOf(";") + 1);
				replies = replies.replace(entry, "");
				id = entry.substring(0, entry.indexOf(","));
				reply = entry.substring(entry.indexOf(",") + 1, entry.indexOf(";"));
				// Loads the stored item by id, appends the reply after "&&" and saves it back, so
				// the next loadFeedbacks treats the item as answered.
				String value = recordStore.getValueBySid(id, Constants.STATUS_7);
				Feedback feedback = (Feedback) JsonUtil.json2bean(value,
						Feedback.class);
				feedback.setContent(feedback.getContent() + "&&" + reply);
				recordStore.updateObject(id, Constants.STATUS_7, feedback,
						feedback.getInsertDate());
			}
			// Rebuilt with a new adapter because loadFeedbacks returns a new list. This reload
			// also posts another reply request if any items are still unanswered.
			feedbackItems = loadFeedbacks();
			feedbackAdapter = new SimpleAdapter(this, feedbackItems,
					R.layout.feedback_list_item, new String[] { "title",
							"content", "img" }, new int[] { R.id.ItemTitle,
							R.id.ItemText, R.id.img });
			feedbackList.setAdapter(feedbackAdapter);
		}

	}

	// 提交意见反馈到服务器
	private void submitFeedback() {
		if (contentEdit.getText().toString().equals("")) {
			Toast.makeText(this, "内容不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stays disabled until the handler gets code 11 or 12, so only one submission is in flight
		// at a time.
		submitButton.setEnabled(false);
		// 关键字传递和接收
		StringBuilder sb = new StringBuilder();
		// The payload is userType,userSid,text. Commas in the text become "$$", so "late, rude" is
		// sent as "late$$ rude" and the three comma-separated fields stay apart.
		sb.append(((BaseGlobel) this.getApplication()).getUserData()
				.getUserType()).append(",");
		sb.append(((BaseGlobel) this.getApplication()).getUserData()
				.getUserSid()).append(",");
		sb.append(contentEdit.getText().toString().replace(",", "$$"));
		Map<String, String> map = new HashMap<String, String>();
		map.put("f", sb.toString());
		new HttpRequester(this, handler).post(11, map, 12, 3);

	}

	private void handleSubmitResult(Object obj) {
		submitButton.setEnabled(true);
		ResponseMap response = new ResponseMap((String) obj);
		if (!response.isSuccess()) {
			// 如果返回空值,则显示错误信息
			Toast.makeText(this, "提交反馈信息失败!请重新提交.", Toast.LENGTH_LONG).show();
			return;
		} else {
			// The server's "r" value is the new feedback id. Without it nothing is stored and the
			// typed text stays in the field.
			String sid = response.get("r");
			// 返回的是建议反馈的id
			if (StringUtils.isNullorEmpty(sid)) {
				return;
			}
			Feedback bean = new Feedback();
			bean.setUserType(((BaseGlobel) this.getApplication()).getUserData()
					.getUserType() + "");
			bean.setUserSid((((BaseGlobel) this.getApplication()).getUserData()
					.getUserSid()));
			// The local copy keeps the text as typed, commas included, and has no "&&", so the
			// next loadFeedbacks will ask for its reply.
			bean.setContent(contentEdit.getText().toString());
			bean.setSid(sid);
			bean.setInsertDate(new Date());
			recordStore.insertObject(bean.getSid(), Constants.STATUS_7, bean,
					bean.getInsertDate());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", bean.getContent());
			map.put("content",
					"您好,感谢你的反馈! " + DateFormatUtil.fmtDate(bean.getInsertDate()));
			// Added to the front of the current list and the adapter is notified, instead of
			// reloading from the store.
			feedbackItems.add(0, map);
			contentEdit.setText("");
			feedbackAdapter.notifyDataSetChanged();

		}
	}

	private void setupTitleBar() {
		Button btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FeedbackActivity.this.finish();
			}
		});
		Button btnUserInfo = (Button) findViewById(R.id.btnMores);
		btnUserInfo.setVisibility(Button.INVISIBLE);
		TextView tvTitle = (TextView) findViewById(R.id.appTitleName);
		tvTitle.setText("建议反馈");

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as JSON so onCreate can rebuild the application's user data if the activity is
		// recreated.
		outState.putString("userData", ((BaseGlobel) this.getApplication())
				.getUserData().toJson());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below so the statistics service sees when this page is
		// shown and left.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

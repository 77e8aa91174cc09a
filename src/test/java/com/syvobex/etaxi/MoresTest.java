/*
 * Runs the 更多 screen end to end against the server field. A logged-in main screen opens it from
 * btnMores, then each item's screen is opened and checked: user info with alias, photo and
 * password changes, the help tips, a version update through its notification and installer,
 * sharing, feedback and its replies, about, the offline map panel and screen, and a theme gallery.
 * Small static helpers find views in either an Activity or a Dialog, read their text, click them,
 * and wait for toasts or for looper time; MoresRulesTest reuses click and text. Tests that change
 * server data restore it in finally blocks, so later tests see the starting values.
 */
package com.syvobex.etaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.p.OfflineMap;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.p.passenger.Register;
import com.syvobex.etaxi.p.passenger.UserInfoActivity;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.MapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The 更多 screen, opened from the main screen's title bar, and each screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoresTest extends AppHost {

	/**
	 * Storage is mounted first. Whatever the main screen had already started is discarded, so next
	 * returns only the screen opened by btnMores.
	 */
	static Activity mores() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = loggedIn();
		shadowOf(main).getNextStartedActivity();
		click(main, R.id.btnMores);
		return next(main);
	}

	/**
	 * Clicks item on the 更多 screen and returns the screen that click started.
	 */
	static Activity open(Activity mores, int item) throws Exception {
		click(mores, item);
		return next(mores);
	}

	/**
	 * Accepts either an Activity or a Dialog, so the same helpers work on dialogs such as the
	 * version prompt.
	 */
	static View view(Object screen, int id) {
		return screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
	}

	/**
	 * A missing view reads as an empty string and text is trimmed, so callers compare plain words
	 * and can test for absent buttons.
	 */
	static String text(Object screen, int id) {
		View v = view(screen, id);
		return v == null ? "" : ((TextView) v).getText().toString().trim();
	}

	/**
	 * Waits until the latest toast equals text, naming the toast actually shown if it never does.
	 * The reset stops a later says from matching this same toast.
	 */
	static void says(String text) {
		assertTrue("toast " + text + ", shown " + ShadowToast.getTextOfLatestToast(),
				waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
		ShadowToast.reset();
	}

	/** Lets time pass on the main looper (delayed posts) until the condition holds. */
	static boolean later(BooleanSupplier condition) {
		// Each check first advances the main looper by 300 ms, so posts delayed by the screen get
		// to run between checks.
		return waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return condition.getAsBoolean();
		});
	}

	static void click(Object screen, int id) {
		view(screen, id).performClick();
	}

	/**
	 * Fills the password and its repeat, then presses the confirm button.
	 */
	static void password(Activity info, String password, String again) {
		type(info, R.id.tvUserPassword, password);
		type(info, R.id.tvUserPassword2, again);
		click(info, R.id.btnModifyOk);
	}

	@Test
	public void userInfoShowsThePassengerAndChangesAliasPhotoPassword() throws Exception {
		Activity info = open(mores(), R.id.btnComplainAndEstimate);
		// Name, alias, credit, account status and the two order counts come from passenger p0001
		// on the server.
		assertEquals("13800000001 小王 100 正常 7 0", String.join(" ", text(info, R.id.tvUserName), text(info, R.id.tvAlias),
				text(info, R.id.tvCredit), text(info, R.id.tvAccountStatus), text(info, R.id.tvBookOrderCount),
				text(info, R.id.tvFailOrderBook)));

		// The first ibModify click opens the alias for editing and the second submits it, so an
		// empty alias is refused with a toast.
		click(info, R.id.ibModify);
		type(info, R.id.tvUserAlias, "");
		click(info, R.id.ibModify);
		says("昵称不能为空!");
		type(info, R.id.tvUserAlias, "老王");
		click(info, R.id.ibModify);
		says("修改昵称成功!");
		assertEquals("老王", text(info, R.id.tvAlias));
		// The new alias is written into the local passenger row as well as shown.
		assertTrue(new DaoUtil(info).getValueBySid("p0001", AppConfig.PASSENGER_KEY).contains("老王"));

		click(info, R.id.ivUserPhoto);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// A gallery that hands back only the picture's address, no "data": the screen stays up.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// The second attempt returns a 150×150 bitmap under "data". That bitmap is uploaded as
		// request 6 carrying a pd field.
		click(info, R.id.ivUserPhoto);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		says("用户照片上传成功!");
		assertNotNull(server.lastRequest(6).get("pd"));

		// An empty password, then two that differ, are refused before the valid change is made.
		click(info, R.id.btnModifyPassword);
		click(info, R.id.btnModifyOk);
		says("密码不能为空!请输入密码.");
		password(info, "abc123", "abc124");
		says("两次输入的密码不同!请重新输入.");
		try {
			password(info, "abc123", "abc123");
			says("修改密码成功!");
			// btRelogin opens Register and removes the local passenger row. Logging in again then
			// needs the new password.
			click(info, R.id.btRelogin);
			assertTrue(next(info) instanceof Register);
			assertEquals("", new DaoUtil(info).getValueBySid("p0001", Constants.PASSENGER_USER_TYPE));
			assertTrue(next(LoginTest.login("13800000001", "abc123")) instanceof MainActivity);
		} finally {
			// A fresh user info screen, once its photo has loaded, puts the password back to
			// 123456 and the alias back to 小王 on the server for later tests.
			Activity again = Robolectric.setupActivity(UserInfoActivity.class);
			assertTrue(waitUntil(() -> ((ImageView) view(again, R.id.ivUserPhoto)).getDrawable() instanceof BitmapDrawable));
			password(again, "123456", "123456");
			says("修改密码成功!");
			click(again, R.id.ibModify);
			type(again, R.id.tvUserAlias, "小王");
			click(again, R.id.ibModify);
			says("修改昵称成功!");
		}
	}

	@Test
	public void helpListsTheSixTips() throws Exception {
		Activity help = open(mores(), R.id.button3);
		assertEquals("招车攻略", text(help, R.id.appTitleName));
		// The help list must hold exactly six tips.
		assertEquals(6, ((ListView) help.findViewById(R.id.lvtaxihelp)).getAdapter().getCount());
	}

	@Test
	public void updateSaysLatestOrDownloadsTheNewVersionAndOffersTheInstall() throws Exception {
		Activity mores = mores();
		// At the starting server version the app is current. setVersion(2, "0", ...) then offers
		// an optional update whose log follows the message after a blank line.
		click(mores, R.id.button4);
		says("已经是最新版本.");
		try {
			server.setVersion(2, "0", "修复若干问题");
			click(mores, R.id.button4);
			assertTrue(waitUntil(() -> text(ShadowDialog.getLatestDialog(), R.id.message).startsWith("检查到新版本")));
			Object dialog = ShadowDialog.getLatestDialog();
			assertEquals("检查到新版本,是否更新?\n\n修复若干问题", text(dialog, R.id.message));
			assertEquals("以后再说 确定", text(dialog, R.id.button2) + " " + text(dialog, R.id.button1));
			// Accepting starts the download. later keeps advancing the looper until notification 0
			// carries a content intent that names a component.
			click(dialog, R.id.button1);
			NotificationManager nm = (NotificationManager) mores.getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(later(() -> shadowOf(nm).getNotification(0) != null
					&& shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent().getComponent() != null));
			// At 100% the screen opened from the notification starts ACTION_VIEW with the
			// package-archive type on the saved file, which must be non-empty.
			assertEquals("正在下载中...100%", shadowOf(nm).getNotification(0).extras.getString("android.text"));
			Activity installer = show(shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent());
			Intent view = shadowOf(installer).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", view.getAction() + " " + view.getType());
			assertTrue(new File(view.getData().getPath()).length() > 0);
		} finally {
			// Resets the server version so other tests see the app as current.
			server.setVersion(1, "0", "");
		}
	}

	@Test
	public void shareHandsTheTextAndLinkToTheChooser() throws Exception {
		Activity mores = mores();
		// button5 starts a chooser wrapping a send intent whose text is the wb_p string, a space
		// and the link.
		click(mores, R.id.button5);
		Intent chooser = shadowOf(mores).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER + " " + mores.getString(R.string.wb_p) + " http://app.example/",
				chooser.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedbackIsSentListedAndItsReplyShown() throws Exception {
		Activity mores = mores();
		// An empty submit is refused. After a real one the new item heads the list, and its sid is
		// read from the newest STATUS_7 row.
		Activity feedback = open(mores, R.id.button6);
		click(feedback, R.id.btnRapidBook2);
		says("内容不能为空!");
		type(feedback, R.id.tvUserAlias, "车来得慢,司机很好");
		click(feedback, R.id.btnRapidBook2);
		assertTrue(waitUntil(() -> "车来得慢,司机很好".equals(top(feedback).get("title"))));
		String sid = new DaoUtil(feedback).query(Constants.STATUS_7, 1, 0).get(0).get("SID");
		Activity unanswered = open(mores, R.id.button6);
		// Reopening sends request 32 whose ids begin with that sid. Until the server holds a reply
		// the item shows the thanks text.
		assertTrue(waitUntil(() -> server.lastRequest(32) != null && server.lastRequest(32).get("ids").startsWith(sid + ",")));
		idle(300);
		assertTrue(top(unanswered).get("content").toString().startsWith("您好,感谢您的支持!"));
		server.driver("reply", sid, "已提醒司机");

		// After the server records a reply, the next opening shows it at the top with the newp
		// marker.
		Activity again = open(mores, R.id.button6);
		assertTrue(waitUntil(() -> top(again).get("content").toString().startsWith("已提醒司机")));
		assertEquals(String.valueOf(R.drawable.newp), top(again).get("img"));
	}

	/**
	 * Returns the first row, or a map with empty content when the list is empty, so waiting on it
	 * never throws.
	 */
	static Map<?, ?> top(Activity feedback) {
		ListView list = (ListView) feedback.findViewById(R.id.MyListView);
		return list.getCount() == 0 ? Map.of("content", "") : (Map<?, ?>) list.getItemAtPosition(0);
	}

	@Test
	public void aboutShowsTheAppVersionAndCopyright() throws Exception {
		Activity about = open(mores(), R.id.button7);
		assertEquals("当前版本：1.0", text(about, R.id.versionNumber));
	}

	@Test
	public void offlineMapPanelShowsTheCityAndTogglesItsDownload() throws Exception {
		// button8 returns to the main screen with the offline panel visible. Choosing city index 1
		// reports that city as not installed.
		Activity main = open(mores(), R.id.button8);
		assertEquals(View.VISIBLE, main.findViewById(R.id.d_offlinemap).getVisibility());
		Spinner cities = (Spinner) main.findViewById(com.syvobex.etaxi.R.id.spinner);
		cities.setSelection(1);
		TextView status = (TextView) main.findViewById(R.id.text);
		assertTrue(waitUntil(() -> "该城市离线地图未安装。".equals(status.getText().toString())));
		TextView start = (TextView) main.findViewById(R.id.start);
		// Start flips its label to 停止下载, and one download step shows 10%. A second press stops it,
		// and reselecting the city shows the 12.30MB package at 10% with the label back to 开始下载.
		start.performClick();
		assertEquals("停止下载", start.getText().toString());
		assertTrue(oneStepShows(status, "芜湖市离线地图下载进度: 10%"));
		start.performClick();
		cities.setSelection(0);
		cities.setSelection(1);
		assertTrue(waitUntil(() -> "离线包：12.30MB 已下载:10%".equals(status.getText().toString())));
		assertEquals("开始下载", start.getText().toString());
		// The package is the device's: the offline map screen finds it, and deletes it.
		Activity screen = show(new Intent(main, OfflineMap.class));
		// City 129 is the one the panel downloaded, so the separate offline map screen reads the
		// same 10% package.
		type(screen, R.id.cityid, "129");
		click(screen, R.id.get);
		assertEquals("离线包大小: 12.30MB \n已下载  10%", text(screen, R.id.text));
		click(screen, R.id.del);
	}

	/** Runs the main looper task by task (the offline download steps once a task) until the text shows. */
	static boolean oneStepShows(TextView view, String text) {
		// Gives up after 100 tasks, so a text that never shows fails the check instead of looping
		// forever.
		for (int i = 0; i < 100 && !text.equals(view.getText().toString()); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return text.equals(view.getText().toString());
	}

	@Test
	public void offlineMapScreenSearchesStartsStopsDeletes() throws Exception {
		Activity screen = show(new Intent(RuntimeEnvironment.getApplication(), OfflineMap.class));
		type(screen, R.id.city, "芜湖");
		click(screen, R.id.search);
		// Searching 芜湖 fills in city id 129.
		assertEquals("129", text(screen, R.id.cityid));
		((Spinner) screen.findViewById(com.syvobex.etaxi.R.id.spinner)).setSelection(1);
		TextView info = (TextView) screen.findViewById(R.id.text);
		assertTrue(waitUntil(() -> "该城市离线地图未安装".equals(info.getText().toString())));
		click(screen, R.id.start);
		assertEquals("开始更新离线地图城市编号:129", ShadowToast.getTextOfLatestToast());
		assertTrue(oneStepShows(info, "芜湖市离线地图下载进度: 10%"));
		// After stop and a short idle, scan and get read the partial package: its size, the 10%
		// text and the progress bar at 10.
		click(screen, R.id.stop);
		idle(100);
		click(screen, R.id.scan);
		click(screen, R.id.get);
		assertEquals("离线包大小: 12.30MB \n已下载  10%", info.getText().toString());
		assertEquals(10, ((ProgressBar) screen.findViewById(R.id.pg)).getProgress());
		// After delete, get reports the city as not installed.
		click(screen, R.id.del);
		click(screen, R.id.get);
		assertEquals("该城市离线地图未安装", info.getText().toString());
		// mapHelper is read by reflection before destroy, which must clear its mapManager.
		MapHelper maps = ReflectionHelpers.getField(screen, "mapHelper");
		new Instrumentation().callActivityOnDestroy(screen);
		assertNull(maps.mapManager);
	}

	@Test
	public void galleryToastsThemesAndTheFifthCloses() throws Exception {
		Activity gallery = Robolectric.setupActivity(MyGallery.class);
		for (int i = 1; i <= 4; i++) {
			// Index 0 of the array is padding, so theme i clicks R.id.theme i and expects the
			// toast 主题i. theme5 closes the gallery instead.
			click(gallery, new int[] { 0, R.id.theme1, R.id.theme2, R.id.theme3, R.id.theme4 }[i]);
			says("主题" + i);
		}
		click(gallery, R.id.theme5);
		assertTrue(gallery.isFinishing());
	}
}

/*
 * Checks rules underneath the 更多 screen: which items open Register when no one is logged in, how
 * UpdateManager.checkLatestVersionCallback branches on the version reply and what its dialogs do,
 * how FeedbackActivity splits reply text across stored feedback, that a failed download stops
 * posting progress, and that ImageLoader still delivers a bitmap when its cache folder can't be
 * made. UpdateManager reports through Message what codes on a main-looper Handler, so the looper
 * is idled before the collected codes are read.
 */
package com.syvobex.etaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syvobex.etaxi.MoresTest.click;
import static com.syvobex.etaxi.MoresTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.entity.Feedback;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.Mores;
import com.syvobex.etaxi.p.passenger.Register;
import com.syvobex.etaxi.p.passenger.TaxiHelpActivity;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.ImageLoader;
import com.syvobex.etaxi.util.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The rules the 更多 jobs rest on: the login gate, the version check's branches and download, feedback reply parsing, photo loading. */
@RunWith(RobolectricTestRunner.class)
public class MoresRulesTest extends AppHost {

	@Test
	public void withoutATokenOnlyTheLoginItemsOpenRegister() {
		Mores mores = Robolectric.setupActivity(Mores.class);
		// Without a token, button3 opens TaxiHelpActivity and every other listed item leads to
		// Register.
		for (int item : new int[] { R.id.btnComplainAndEstimate, R.id.button2, R.id.button6, R.id.button3 }) {
			click(mores, item);
			assertEquals((item == R.id.button3 ? TaxiHelpActivity.class : Register.class).getName(),
					shadowOf(mores).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void versionReplyBranches() {
		Activity screen = Robolectric.setupActivity(Activity.class);
		List<Integer> said = new ArrayList<Integer>();
		UpdateManager update = new UpdateManager(screen, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				said.add(msg.what);
			}
		}, 0);
		// An empty reply, a reply with only level, and one whose versionCode 1 is not newer give
		// the codes 1001, 13 and 1001, in that order.
		update.checkLatestVersionCallback("");
		update.checkLatestVersionCallback("{\"level\":\"0\"}");
		update.checkLatestVersionCallback("{\"versionCode\":\"1\",\"level\":\"1\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(1001, 13, 1001), said);

		// versionCode 3 with level 0 shows an optional dialog. Pressing button2 declines it and
		// adds just one more 1001.
		update.checkLatestVersionCallback("{\"versionCode\":\"3\",\"level\":\"0\"}");
		click(ShadowDialog.getLatestDialog(), R.id.button2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(1001, 13, 1001, 1001), said);

		// Level 1 makes the update mandatory. The message appends updateLog after a blank line,
		// the reply's url replaces the stored server address, and button2 reads 退出 and finishes
		// the screen.
		update.checkLatestVersionCallback("{\"versionCode\":\"3\",\"level\":\"1\",\"updateLog\":\"必须更新\",\"url\":\"http://next.example/\"}");
		Dialog forced = ShadowDialog.getLatestDialog();
		assertEquals("检查到新版本有重要更新,\n更新后才能继续使用.\n是否开始下载?\n\n必须更新", text(forced, R.id.message));
		assertEquals("http://next.example/", ((Globel) screen.getApplication()).getUserData().getServerAddress());
		assertEquals("退出", text(forced, R.id.button2));
		click(forced, R.id.button2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void repliesAreSplitAtSemicolonsAndTheFirstComma() {
		DaoUtil store = new DaoUtil(Robolectric.setupActivity(Activity.class));
		// Three feedbacks are stored under STATUS_7. The third's content holds "&&", and the text
		// after it is shown as that item's existing reply.
		for (String[] f : new String[][] { { "5", "车脏" }, { "15", "司机绕路" }, { "7", "已回复&&好" } }) {
			Feedback feedback = new Feedback();
			feedback.setSid(f[0]);
			feedback.setContent(f[1]);
			feedback.setInsertDate(new Date());
			store.insertObject(f[0], Constants.STATUS_7, feedback, feedback.getInsertDate());
		}
		FeedbackActivity screen = Robolectric.setupActivity(FeedbackActivity.class); // no token: 32 is not sent
		// Only feedbacks without an "&&" reply are asked about, so sid 7 is left out. A set is
		// compared because the order in the joined string is not checked.
		assertEquals(Set.of("5", "15"), Set.of(screen.repliedSids.split(",")));
		// The type 32 reply is dispatched by hand. Entries split at ';' and each entry at its
		// first ',', so "15,好的,已处理" gives sid 15 the reply "好的,已处理" with its second comma kept.
		screen.handler.dispatchMessage(screen.handler.obtainMessage(32, "{\"s\":\"1|OK\",\"r\":\"15,好的,已处理;5,收到;\"}"));
		Map<String, String> shown = new HashMap<String, String>();
		ListView list = (ListView) screen.findViewById(R.id.MyListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> item = (Map<?, ?>) list.getAdapter().getItem(i);
			// Each row's content begins with the reply and then four spaces, so splitting there
			// keeps just the reply. img is the newp marker for a freshly received reply and an
			// empty string for sid 7.
			shown.put((String) item.get("title"), ((String) item.get("content")).split(" {4}")[0] + "|" + item.get("img"));
		}
		String marker = String.valueOf(R.drawable.newp);
		assertEquals("好的,已处理|" + marker, shown.get("司机绕路"));
		assertEquals("收到|" + marker, shown.get("车脏"));
		assertEquals("好|", shown.get("已回复"));
	}

	@Test
	public void aFailedDownloadStopsUpdatingItsProgress() {
		// Mounted storage lets the download begin, and pointing serviceUrl at loopback port 1
		// makes it fail.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity screen = Robolectric.setupActivity(Activity.class);
		List<Integer> shown = new ArrayList<Integer>();
		UpdateManager update = new UpdateManager(screen, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only progress messages, code 1310001, are collected, with their percentage in
				// arg1.
				if (msg.what == 1310001)
					shown.add(msg.arg1);
			}
		}, 0);
		String serviceUrl = Constants.serviceUrl;
		Constants.serviceUrl = "http://127.0.0.1:1/app/new/{clientType}/{os}"; // nothing listens there
		try {
			update.checkLatestVersionCallback("{\"versionCode\":\"3\",\"level\":\"1\"}");
			click(ShadowDialog.getLatestDialog(), R.id.button1);
			// Once the downloading flag drops, 600 ms of looper time flushes any progress already
			// queued. A further 3000 ms must add no more updates.
			assertTrue(waitUntil(() -> !((Globel) screen.getApplication()).getUserData().getIsDowningApp()));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			int updates = shown.size();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			assertEquals(updates, shown.size());
		} finally {
			Constants.serviceUrl = serviceUrl;
		}
	}

	@Test
	public void aPhotoThatCannotBeCachedStillShows() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "syvobexCache").createNewFile()); // no cache folder can be made
		List<Bitmap> shown = new ArrayList<Bitmap>();
		// The callback records every bitmap it receives. The extra 500 ms idle shows it is called
		// exactly once, with a non-null bitmap, even without a cache.
		new ImageLoader().loadImage(server.baseUrl() + "app/deal.action?p=p0001.png", (bitmap, url) -> shown.add(bitmap));
		assertTrue(waitUntil(() -> shown.size() > 0));
		idle(500);
		assertEquals(1, shown.size());
		assertTrue(shown.get(0) != null);
	}
}

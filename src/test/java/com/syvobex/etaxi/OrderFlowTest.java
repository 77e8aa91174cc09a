/*
 * Drives a logged-in passenger's main screen through what happens after an order is placed. The
 * test server plays the driver through server.driver and records the app's requests for
 * server.lastRequest. Each test places an order with place() or placeInHall() and has the driver
 * accept, move, finish or expire it. It then advances the app's alarms with seconds() and checks
 * the order dialog, panels, toasts, map overlays and local store. logIn() runs before each test
 * and closeOrders() after it, so held orders at the server are timed out at both ends.
 */
package com.syvobex.etaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.syvobex.etaxi.common.AppState;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.p.passenger.OrderHistoryActivity;
import com.syvobex.etaxi.util.DaoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import unnamed.JsonUtil;

/** After an order is placed: accept, driver position, finishing, complaints, rating, history, notices. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends AppHost {
	/**
	 * The passenger's main screen. logIn() reaches it from the login screen, and every helper
	 * below reads or clicks it.
	 */
	MainActivity main;

	/** Logs the seeded passenger in; orders that earlier tests left open at the server are timed out first. */
	@Before
	public void logIn() throws Exception {
		Activity login = LoginTest.login("13800000001", "123456");
		waitUntil(login::isFinishing);
		// The held list checked here is the one this login brought back, so after timing those
		// orders out the login is repeated and main is taken from the second one.
		if (!state(login).getBookOrder().isEmpty()) {
			closeOrders(login);
			login = LoginTest.login("13800000001", "123456");
			waitUntil(login::isFinishing);
		}
		// next(login) gives the screen that the finishing login screen started.
		main = (MainActivity) next(login);
	}

	@After
	public void closeOrders() {
		// Reads the same held list that logIn() checked, now holding whatever this test left open.
		closeOrders(main);
	}

	static void closeOrders(Activity a) {
		// Each held entry is cast to Order, and its sid keys the server's timeout; an empty list
		// sends nothing.
		for (Object o : state(a).getBookOrder()) {
			server.driver("timeout", ((Order) o).getSid());
		}
	}

	static AppState state(Activity a) {
		// The passenger state hangs off the Globel application object, so any screen of the app
		// reaches the same AppState.
		return ((Globel) a.getApplication()).getUserData();
	}

	/** An instant order through 即时招车 and the destination screen. */
	String place() throws Exception {
		click(R.id.btnInstantOrderOpt);
		Activity edit = next(main);
		edit.findViewById(R.id.etEndPlaceOfInstantOrder).performClick();
		// The request is peeked before the editor is opened, so the same intent can be matched
		// when its result is handed back.
		Intent toText = shadowOf(edit).peekNextStartedActivityForResult().intent;
		Activity text = next(edit);
		((EditText) text.findViewById(R.id.tvEditWinText)).setText("合肥南站");
		text.findViewById(R.id.btnEditWinOK).performClick();
		// Robolectric does not return an activity result by itself; passing the editor's result to
		// edit is what fills the destination field.
		shadowOf(edit).receiveResult(toText, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
		edit.findViewById(R.id.btnContinueBookOrder).performClick();
		// The wait order exists only once the app has sent the order, and its sid is what the
		// server commands below use.
		assertTrue(waitUntil(() -> state(main).getWaitOrder() != null));
		return state(main).getWaitOrder().getSid();
	}

	/** A booking-hall order, sent the way the resend dialog's 放入预约大厅 sends it. */
	String placeInHall() {
		// The order is built from JSON with bookType '1' and given its times below; the toast
		// shows the app put it in the booking hall instead of waiting for a driver.
		Order o = order("{bookType:'1',passengerSid:'p0001',regionCode:'127',startPlace:'合肥站',endPlace:'合肥南站',"
				+ "addedPrice:0,waitTime:0,agreeExtraMile:'0'}");
		// Booked two hours ahead with an expiry one hour ahead, so the expiry falls before the
		// booking time, as the hall rule tested in OrderRulesTest requires.
		o.setBookDate(new Date(System.currentTimeMillis() + 7200000));
		o.setOutDateBook(new Date(System.currentTimeMillis() + 3600000));
		main.orderService.sendOrderToServer(o);
		toastIs("您的招车订单已经放入预约大厅,请耐心等待.");
		return o.getSid();
	}

	static Order order(String json) {
		// Reads the JSON text into an Order; placeInHall() and the history seeding both build
		// their orders this way.
		return (Order) JsonUtil.json2bean(json, Order.class);
	}

	/** The driver d0001 takes the order; the accept dialog shows and closes itself. */
	void accepted(String sid) {
		// The accept reaches the app on a later alarm, so the dialog is waited for over up to 30
		// simulated seconds; it then closes itself within 11, one more than its ten-second
		// countdown.
		server.driver("accept", sid, "d0001");
		assertTrue(seconds(30, () -> "司机已经对本次招车进行了接单!".equals(dialog())));
		assertTrue(seconds(11, () -> dialog() == null));
	}

	/** The driver ends the order; the app's poll (every 300 s without a wait order) shows his dialog. */
	void finishedByDriver(String sid, String result, String reason) {
		// Per the tests below, result "0" asks the passenger to confirm boarding, "1" ends the
		// order as failed with the reason, and "2" is the driver's cancel.
		server.driver("finish", sid, result, reason);
		// 330 steps cover one whole 300-second poll, with room to spare.
		assertTrue(seconds(330, () -> dialog() != null));
	}

	/** Seconds pass on WorkThead's alarms (195 twice, 199 and every third 197, 198 every tenth) until the condition holds. */
	boolean seconds(int n, BooleanSupplier until) {
		// Each step stands for one second: ALERT1 fires twice and ALERT4 once, and ALERT2 fires at
		// steps 0, 10, 20 and so on. The condition is checked briefly after each step, so the loop
		// stops at the first step where it holds. For example, seconds(11, …) fires ALERT2 only at
		// steps 0 and 10.
		for (int s = 0; s < n; s++) {
			fire(main, "ALERT1");
			fire(main, "ALERT1");
			fire(main, "ALERT4");
			if (s % 10 == 0) {
				fire(main, "ALERT2");
			}
			if (waitUntil(until, 5)) {
				return true;
			}
		}
		// After the last step the condition gets a longer final wait, so work started by the last
		// alarms can still make it true.
		return waitUntil(until, 500);
	}

	/** The text of the order dialog on show, or null. */
	String dialog() {
		// Returns null both before any dialog was made and after one was dismissed, which is how
		// the tests see a dialog close itself.
		return main.orderService.orderDialog == null || !main.orderService.orderDialog.isShowing() ? null
				: text(dlg(R.id.tvOrderDialogContent));
	}

	/**
	 * Valid only while orderDialog is set; callers first check dialog() or have just seen the
	 * dialog shown.
	 */
	View dlg(int id) {
		return main.orderService.orderDialog.getContentView().findViewById(id);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	String text(int id) {
		return text(main.findViewById(id));
	}

	void click(int id) {
		main.findViewById(id).performClick();
	}

	int shown(int id) {
		// Returns View.VISIBLE, INVISIBLE or GONE, for comparing in asserts.
		return main.findViewById(id).getVisibility();
	}

	static void toastIs(String text) {
		// ShadowToast keeps only the latest toast, so an earlier toast with the same text also
		// passes.
		assertTrue(text, waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void driverAcceptsAndTheOrderPanelShowsHim() throws Exception {
		DaoUtil store = new DaoUtil(main);
		// Deleting d0001 from the local driver table first means the later check proves the accept
		// wrote the driver's record again.
		store.delete("d0001", AppConfig.DRIVER_TABLE);
		String sid = place();
		// One step lets the waiting overlay show before the accept arrives.
		assertTrue(seconds(1, () -> shown(R.id.rlWaitingBackground) == View.VISIBLE));
		server.driver("accept", sid, "d0001");
		assertTrue(seconds(30, () -> dialog() != null));
		assertEquals("司机已经对本次招车进行了接单!", dialog());
		// The close button counts down from 10 seconds, so 11 steps are enough for it to close.
		assertEquals("关闭(10)", text(dlg(R.id.btnOrderDialogOK)));
		assertTrue(seconds(11, () -> dialog() == null));
		assertTrue(store.getValueBySid("d0001", AppConfig.DRIVER_TABLE).contains("皖A12345"));
		assertEquals(View.GONE, shown(R.id.rlWaitingBackground));
		assertEquals(View.VISIBLE, shown(R.id.llOrderWaitInfo));
		// The name, plate and booking count come from the driver record stored with the accept.
		assertEquals("张师傅 皖A12345 150", text(R.id.tvDriverAlias) + " " + text(R.id.tcCarNumber) + " " + text(R.id.tvDriverBookCount));
		assertEquals(4.5f, ((RatingBar) main.findViewById(R.id.rbDriverEstimateScore)).getRating(), 0);
		assertNotNull(((ImageView) main.findViewById(R.id.ivDriverPhoto)).getDrawable());
		click(R.id.btnDriverCall);
		// The call button starts a dial intent for the driver's number instead of placing the
		// call.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}

	@Test
	public void theCarAndItsRouteFollowTheDriver() throws Exception {
		String sid = place();
		accepted(sid);
		// Up to ten steps are allowed for the first position update; the remaining distance is
		// first shown in metres.
		assertTrue(seconds(10, () -> "292".equals(text(R.id.tvRemainPath))));
		assertEquals("米", text(R.id.tvRemainPathUnit));
		// car() and route() read the map overlays: the marker sits at the driver and the route
		// ends at the given point.
		assertEquals(new GeoPoint(31832000, 117272000), car());
		assertEquals(new GeoPoint(31830000, 117270000), route().getEnd());
		// Moving the driver farther away switches the distance to kilometres, adds a remaining
		// time of 2, and makes the route start at the car.
		server.driver("move", sid, "31840000", "117280000");
		assertTrue(seconds(11, () -> "1.5".equals(text(R.id.tvRemainPath))));
		assertEquals("公里 2", text(R.id.tvRemainPathUnit) + " " + text(R.id.tvOrderRemainTime));
		assertEquals(new GeoPoint(31840000, 117280000), car());
		assertEquals(new GeoPoint(31840000, 117280000), route().getStart());
	}

	/** The driver's marker: the last marker overlay on the map. */
	GeoPoint car() {
		// Walks every overlay and keeps the first item of the last ItemizedOverlay, so a later
		// marker overlay wins; returns null if the map has none.
		GeoPoint car = null;
		for (Overlay o : ((MapView) main.findViewById(R.id.bmapsView)).getOverlays()) {
			car = o instanceof ItemizedOverlay ? ((ItemizedOverlay<?>) o).getItem(0).getPoint() : car;
		}
		return car;
	}

	MKRoute route() {
		// The same walk keeps the last RouteOverlay's route; returns null when no route has been
		// drawn.
		MKRoute route = null;
		for (Overlay o : ((MapView) main.findViewById(R.id.bmapsView)).getOverlays()) {
			route = o instanceof RouteOverlay ? ((RouteOverlay) o).getRoute() : route;
		}
		return route;
	}

	@Test
	public void driverFinishesAndThePassengerAnswersAndRates() throws Exception {
		String first = place();
		accepted(first);
		// A failed finish with a reason: OK confirms it and sends request 115 with the sid, 0, 1
		// and a fixed text.
		finishedByDriver(first, "1", "乘客未到");
		assertEquals("司机结束了本次招车接单!理由如下:\n乘客未到", dialog());
		dlg(R.id.btnOrderDialogOK).performClick();
		toastIs("本次招车订单已经结束.");
		assertEquals(first + ",0,1,乘客已经确认失败.", server.lastRequest(115).get("c"));

		// For the second order, result "0" is a boarding request. OK confirms it, drops the order
		// from the held list and opens the rating dialog.
		String sid = place();
		accepted(sid);
		finishedByDriver(sid, "0", "");
		assertEquals("司机请求上车确认,是否上车成功?", dialog());
		dlg(R.id.btnOrderDialogOK).performClick();
		assertTrue(waitUntil(() -> "请对本次招车进行评价!".equals(dialog())));
		assertEquals(sid + ",0,0,乘客已经确认上车", server.lastRequest(115).get("c"));
		assertTrue(state(main).getBookOrder().isEmpty());
		((RatingBar) dlg(R.id.rbDialogScore)).setRating(4);
		dlg(R.id.btnOrderDialogOK).performClick();
		// Rating sends request 105 with the score. The stored order keeps the score, and the first
		// order keeps the driver's reason.
		toastIs("您对本次招车评价发送成功.");
		assertEquals("4", server.lastRequest(105).get("score"));
		DaoUtil store = new DaoUtil(main);
		assertTrue(store.getValueBySid(sid, AppConfig.ORDER_TABLE).contains("\"passengerScore\":4"));
		assertTrue(store.getValueBySid(first, AppConfig.ORDER_TABLE).contains("乘客未到"));
	}

	@Test
	public void passengerFinishesFromThePanelOrComplains() throws Exception {
		String first = place();
		accepted(first);
		// The passenger's own finish opens the float layer with all five reasons; reason 1 sends a
		// cancel with code 2 and closes the layer.
		click(R.id.btnFinishOrder);
		assertEquals("选择结束订单理由:", text(R.id.ivTitleFinishLayer));
		for (int id : new int[] { R.id.btnFinishLayerReason0, R.id.btnFinishLayerReason1, R.id.btnFinishLayerReason2,
				R.id.btnFinishLayerReason3, R.id.btnFinishLayerReason4 }) {
			assertEquals(View.VISIBLE, shown(id));
		}
		click(R.id.btnFinishLayerReason1);
		toastIs("结束订单成功!\n已向司机发送取消订单信息.");
		assertEquals(first + ",0,2,取消订单", server.lastRequest(115).get("c"));
		assertEquals(View.GONE, shown(R.id.rlFloatLayer));

		String second = place();
		accepted(second);
		// After the driver's cancel (result "2"), the dialog's cancel button becomes a complaint.
		// Its layer hides the first two reasons, and reason 3 sends code 1 with the complaint
		// text.
		finishedByDriver(second, "2", "");
		assertEquals("司机取消了本次招车接单!是否同意取消?", dialog());
		assertEquals("我要投诉", text(dlg(R.id.btnOrderDialogCancel)));
		dlg(R.id.btnOrderDialogCancel).performClick();
		assertEquals("选择投诉原因:", text(R.id.ivTitleFinishLayer));
		assertEquals(View.GONE, shown(R.id.btnFinishLayerReason0));
		assertEquals(View.GONE, shown(R.id.btnFinishLayerReason1));
		click(R.id.btnFinishLayerReason3);
		toastIs("本次招车订单已经结束.");
		assertEquals(second + ",0,1,司机迟到", server.lastRequest(115).get("c"));
	}

	@Test
	public void hallExpiryAndPickupTimeoutEndTheOrder() throws Exception {
		// Both the hall expiry and the pickup timeout reach the app only through the poll, hence
		// up to 330 steps each.
		String hall = placeInHall();
		server.driver("expire", hall);
		assertTrue(seconds(330, () -> dialog() != null));
		assertEquals("没有司机接单,订单已经自动取消!", dialog());
		assertTrue(state(main).getBookOrder().isEmpty());
		// The expiry dialog closes itself, just as the accept dialog does.
		assertTrue(seconds(11, () -> dialog() == null));

		String sid = place();
		accepted(sid);
		server.driver("timeout", sid);
		assertTrue(seconds(330, () -> dialog() != null));
		assertEquals("本次招车接载响应超时,系统自动结束订单!", dialog());
		assertTrue(state(main).getBookOrder().isEmpty());
		// After the timeout, neither a held order nor an active order is left.
		assertNull(state(main).getActivityOrder());
	}

	@Test
	public void historyPagesOpensAGroupAndRatesIt() throws Exception {
		DaoUtil store = new DaoUtil(main);
		// Ten old orders with status 2 are stored one minute apart; with the order finished below,
		// the history holds eleven.
		for (int i = 0; i < 10; i++) {
			Order old = order("{sid:'old" + i + "',status:'2',bookType:'0'}");
			store.updateObject(old.getSid(), AppConfig.ORDER_TABLE, old, new Date(1700000000000L + i * 60000));
		}
		String sid = place();
		accepted(sid);
		finishedByDriver(sid, "0", "");
		dlg(R.id.btnOrderDialogOK).performClick();
		assertTrue(waitUntil(() -> "请对本次招车进行评价!".equals(dialog())));
		main.orderService.orderDialog.dismiss(); // a touch outside: the passenger rates later

		click(R.id.btnMores);
		Activity mores = next(main);
		mores.findViewById(R.id.button2).performClick();
		OrderHistoryActivity history = (OrderHistoryActivity) next(mores);
		ExpandableListView list = history.orderListView;
		// The first page shows ten groups, and the load button adds the eleventh and then goes
		// away.
		assertEquals(10, list.getExpandableListAdapter().getGroupCount());
		history.findViewById(R.id.bt_load).performClick();
		// The load runs through the main looper, so idling for 500 ms lets it finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(11, list.getExpandableListAdapter().getGroupCount());
		assertNull(history.findViewById(R.id.bt_load));
		// Group 0 is the order just finished, shown as a success; its detail row carries the
		// destination.
		assertEquals("成功", text(list.getChildAt(0).findViewById(R.id.tvOrderStatusOfHSList)));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Expanding group 0 puts its detail row at list child 1.
		assertTrue(waitUntil(() -> list.getChildAt(1).findViewById(R.id.tvPlaceEndOfHSList) != null));
		View details = list.getChildAt(1);
		assertEquals("合肥南站", text(details.findViewById(R.id.tvPlaceEndOfHSList)));
		details.findViewById(R.id.btnEstimateOfHSList).performClick();
		// The history screen rates through its own presenter's dialog, not through main's.
		View rating = history.orderPresenter.orderDialog.getContentView();
		((RatingBar) rating.findViewById(R.id.rbDialogScore)).setRating(5);
		rating.findViewById(R.id.btnOrderDialogOK).performClick();
		toastIs("您对本次招车评价发送成功.");
		assertEquals(sid, server.lastRequest(105).get("sid"));
		// Once the rating is sent, the row hides its rate button and shows the sent score.
		assertTrue(waitUntil(() -> list.getChildAt(1).findViewById(R.id.btnEstimateOfHSList).getVisibility() == View.GONE));
		assertEquals(5f, ((RatingBar) list.getChildAt(1).findViewById(R.id.rbEstimateScoreOfHSList)).getRating(), 0);
	}

	@Test
	public void theListShowsOrderStatesAndTheBadgeCountsNotices() throws Exception {
		// A hall order is placed, and the home button opens the unfinished-order list.
		String hall = placeInHall();
		click(R.id.btnHome);
		assertEquals("未完成订单", text(R.id.appTitleName));
		ListView rows = (ListView) main.findViewById(R.id.rlvUnfinishOrderList);
		assertTrue(waitUntil(() -> rows.getChildCount() > 0));
		assertEquals("订单状态:等待接单中", text(rows.getChildAt(0).findViewById(R.id.tvResultOfUFOList)));
		// A driver takes the hall order just before the passenger cancels it: the cancel's answer brings the accept.
		server.driver("accept", hall, "d0002");
		rows.getChildAt(0).findViewById(R.id.tvCancelOrderOfUFOList).performClick();
		// The row's status changes from waiting for a taker to waiting for pickup once the
		// cancel's answer is handled.
		assertTrue(waitUntil(() -> rows.getChildCount() > 0
				&& "订单状态:等待接载中".equals(text(rows.getChildAt(0).findViewById(R.id.tvResultOfUFOList)))));
		// The accept counts as one unread notice on the row and, after one step, on the main
		// badge.
		assertEquals("1", text(rows.getChildAt(0).findViewById(R.id.tvMsgOfUFOList)));
		// One step with a condition that never holds just lets every alarm run once.
		seconds(1, () -> false);
		assertEquals(View.VISIBLE, shown(R.id.tvTipNumber));
		assertEquals("1", text(R.id.tvTipNumber));
		click(R.id.btnCloseUnfinishOrderList);
		// Closing the list shows the accept dialog and clears the badge.
		assertTrue(seconds(2, () -> "司机已经对本次招车进行了接单!".equals(dialog())));
		assertTrue(seconds(2, () -> shown(R.id.tvTipNumber) == View.GONE));
	}
}

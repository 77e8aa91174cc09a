/*
 * Drives the main screen through placing, waiting for, cancelling and resending orders, and holds
 * the static helpers OrderRulesTest imports. Screens are reached through next(). Text editors are
 * filled with enter(), which hands their result back by hand, and send() submits a form and ticks
 * ALERT1 so the wait starts. Time moves without sleeping: elapse() shifts the wait's start back
 * and clock() shifts the default time zone. Sent orders are read back from request 100, and
 * after() clears held orders and restores the zone.
 */
package com.syvobex.etaxi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvobex.etaxi.common.AppState;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.util.DateFormatUtil;
import com.syvobex.etaxi.util.MyMapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Placing, waiting for, cancelling and resending orders from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppHost {

	static AppState user() {
		// Read from the running application, so static helpers can use it without an activity.
		return ((Globel) RuntimeEnvironment.getApplication()).getUserData();
	}

	/** The seeded passenger's main screen; open orders left at the server by earlier tests are closed. */
	static MainActivity main() throws Exception {
		MainActivity main = (MainActivity) loggedIn();
		// Clears the orders the login found held, so each test starts with an empty held list.
		cleanUp();
		return main;
	}

	/**
	 * Captured when the class loads, before any test calls clock(), so after() can restore it.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();

	@After
	public void after() {
		cleanUp();
		TimeZone.setDefault(ZONE);
	}

	/** Makes the local time of day hour:minute (and counting) by moving the time zone; after() moves it back. */
	static void clock(int hour, int minute) {
		// The offset is the target time of day minus the current UTC instant, folded into one day
		// by floorMod so it stays in [0, 86400000). For example, at 10:00 UTC with a target of
		// 23:45 the offset is 13:45, and local time reads 23:45.
		long offset = Math.floorMod((hour * 60 + minute) * 60000L - new Date().getTime(), 86400000L);
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "clock"));
	}

	static void cleanUp() {
		// Each held order is expired at the server before the local list is cleared, so both start
		// empty for the next test.
		for (Object o : user().getBookOrder()) {
			server.driver("expire", ((Order) o).getSid());
		}
		user().getBookOrder().clear();
	}

	/** Lets seconds of the wait pass: the countdown is reckoned from its start time. */
	static void elapse(MainActivity main, int seconds) throws Exception {
		java.lang.reflect.Field start = MainActivity.class.getDeclaredField("waitStartTime");
		start.setAccessible(true);
		// Moving the start back makes the countdown read as if the time had passed: 5 seconds on a
		// 90-second wait shows 85.
		start.setLong(main, start.getLong(main) - seconds * 1000L);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		// Searches the whole window, so any view the screen shows is found.
		return text(screen.getWindow().getDecorView(), id);
	}

	static String toastAfter(Runnable action) {
		// Resetting first means an older toast is not returned when the action shows none.
		ShadowToast.reset();
		action.run();
		return toast();
	}

	static void drag(View view, float x, float y) {
		// Presses at (1,1), moves to (x,y) and releases there. Sliders read the x, while the time
		// wheels are scrolled with a y of -5000.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the field, types in EditTextActivity and hands its answer back; returns the editor. */
	static Activity enter(Activity from, int field, String text) throws Exception {
		from.findViewById(field).performClick();
		// Peeked before next() so the same request can be matched when the result is handed back.
		Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
		Activity editor = next(from);
		// With text null the editor is left as opened and its current result is returned, which
		// opens the editor without typing.
		if (text != null) {
			((EditText) editor.findViewById(R.id.tvEditWinText)).setText(text);
			editor.findViewById(R.id.btnEditWinOK).performClick();
		}
		shadowOf(from).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		return editor;
	}

	static Activity open(MainActivity main, int button, String to) throws Exception {
		main.findViewById(button).performClick();
		Activity edit = next(main);
		if (to != null) {
			// The booked form and the instant form use different destination fields.
			enter(edit, button == R.id.btnBookOrderOpt ? R.id.etEndpalceOfBookOrder : R.id.etEndPlaceOfInstantOrder, to);
		}
		return edit;
	}

	static void send(MainActivity main, Activity edit, int ok) {
		edit.findViewById(ok).performClick();
		// Waiting for the form to finish shows that its checks passed; the ALERT1 tick then starts
		// the wait.
		assertTrue(waitUntil(edit::isFinishing));
		tick(main, "ALERT1");
	}

	/** Picks the last day, hour and quarter the wheels offer: the day after tomorrow at 23:45. */
	static Activity pickTime(Activity book) {
		book.findViewById(R.id.etDateOfBookOrder).performClick();
		for (int wheel : new int[] { R.id.dayOfBookOrder, R.id.hourOfBookOrder, R.id.minsOfBookOrder }) {
			// Dragging far upward selects each wheel's last entry.
			drag(book.findViewById(wheel), 1, -5000);
		}
		book.findViewById(R.id.tvChoseOKOfBookOrder).performClick();
		return book;
	}

	static JsonObject sent() {
		// Request 100 sends the order, and its "o" parameter holds the order as JSON.
		return JsonParser.parseString(server.lastRequest(100).get("o")).getAsJsonObject();
	}

	static View dialog(MainActivity main) {
		// Waits until the dialog is made and showing, because the app opens it in answer to a
		// request.
		assertTrue(waitUntil(() -> main.orderService.orderDialog != null && main.orderService.orderDialog.isShowing()));
		return main.orderService.orderDialog.getContentView();
	}

	/** The wait runs out: the automatic cancel is sent and its dialog shows. */
	static View timeOut(MainActivity main) throws Exception {
		// 121 seconds runs out both the 90-second instant wait and the 120-second booked wait; the
		// ALERT4 tick then sends the automatic cancel.
		elapse(main, 121);
		assertEquals("本次招车订单取消成功!", toastAfter(() -> tick(main, "ALERT4")));
		return dialog(main);
	}

	static void toHall(MainActivity main) throws Exception {
		Activity book = pickTime(open(main, R.id.btnBookOrderOpt, "黄山"));
		enter(book, R.id.etStartPalceOfBookOrder, "合肥站");
		send(main, book, R.id.btnOkOfBookOrder);
		View hall = timeOut(main);
		// Dragging the expiry slider to x=1000 sends an expiry five hours ahead, as
		// anUnansweredBookedOrderGoesIntoTheBookingHall checks.
		drag(hall.findViewById(R.id.msbInvaildDateTime), 1000, 1);
		assertEquals("您的招车订单已经放入预约大厅,请耐心等待.",
				toastAfter(() -> hall.findViewById(R.id.btnResendBookOrderPutHall).performClick()));
	}

	@Test
	public void instantOrderWaitsForADriver() throws Exception {
		MainActivity main = main();
		// Tapping the map centre opens the instant form, and continuing with no destination is
		// refused.
		main.findViewById(R.id.ivMapCenter).performClick();
		Activity edit = next(main);
		assertEquals("即时招车的目的地不能为空!", toastAfter(() -> edit.findViewById(R.id.btnContinueBookOrder).performClick()));
		enter(edit, R.id.etEndPlaceOfInstantOrder, "合肥南站");
		// Dragging the pay slider to x=1000 sends agreeExtraMile "1", and the added-price slider
		// at x=300 sends addedPrice 10.
		drag(edit.findViewById(R.id.sbPayCost), 1000, 1);
		drag(edit.findViewById(R.id.msbAddPrice), 300, 1);
		send(main, edit, R.id.btnContinueBookOrder);
		// The random 32-character sid is stripped before the rest of the JSON is compared.
		assertEquals("{\"startPlaceX\":3.183E7,\"startPlaceY\":1.1727E8,\"endPlace\":\"合肥南站\",\"bookType\":\"0\",\"addedPrice\":10,"
				+ "\"passengerSid\":\"p0001\",\"regionCode\":\"127\",\"waitTime\":0,\"agreeExtraMile\":\"1\"}",
				server.lastRequest(100).get("o").replaceFirst("\"sid\":\"\\w{32}\",", ""));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlWaitingBackground).getVisibility());
		assertEquals("正在等待司机接单...", text(main, R.id.tvWaitMessage));
		// An instant order's wait starts at 90 seconds.
		assertEquals("90", text(main, R.id.tvWaitRemainTime));
		elapse(main, 5);
		tick(main, "ALERT4");
		assertEquals("85", text(main, R.id.tvWaitRemainTime));
	}

	@Test
	public void typedPlacesAreListedPickedAndCleared() throws Exception {
		MainActivity main = main();
		Activity edit = open(main, R.id.btnInstantOrderOpt, "三孝口");
		edit.findViewById(R.id.etEndPlaceOfInstantOrder).performClick();
		Intent request = shadowOf(edit).peekNextStartedActivityForResult().intent;
		Activity editor = next(edit);
		ListView history = (ListView) editor.findViewById(R.id.lvEditWinHistory);
		// The place typed once is the history's single row.
		assertEquals(1, history.getAdapter().getCount());
		View row = history.getAdapter().getView(0, null, history);
		assertEquals("三孝口", ((TextView) row).getText().toString());
		// Clicking the row ends the editor with that place as its result.
		history.performItemClick(row, 0, 0);
		shadowOf(edit).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals("三孝口", text(edit, R.id.etEndPlaceOfInstantOrder));
		Activity again = enter(edit, R.id.etEndPlaceOfInstantOrder, null);
		// Clearing the history empties the list.
		again.findViewById(R.id.tbnEditWinClearHistory).performClick();
		assertEquals(0, ((ListView) again.findViewById(R.id.lvEditWinHistory)).getAdapter().getCount());
	}

	@Test
	public void onlyOnePendingInstantOrder() throws Exception {
		MainActivity main = main();
		send(main, open(main, R.id.btnInstantOrderOpt, "合肥南站"), R.id.btnContinueBookOrder);
		Activity edit = open(main, R.id.btnInstantOrderOpt, "合肥站");
		// A second instant order is refused while the first still waits, so the last sent order is
		// still the first.
		assertEquals("存在没有被接单的招车信息.\n不能进行下单!",
				toastAfter(() -> edit.findViewById(R.id.btnContinueBookOrder).performClick()));
		assertEquals("合肥南站", sent().get("endPlace").getAsString());
	}

	@Test
	public void anUnansweredOrderIsCancelledAndCanBeSentAgain() throws Exception {
		MainActivity main = main();
		send(main, open(main, R.id.btnInstantOrderOpt, "合肥南站"), R.id.btnContinueBookOrder);
		String first = user().getWaitOrder().getSid();
		View resend = timeOut(main);
		// The automatic cancel is request 101, carrying the sid and 1.
		assertEquals(first + ",1", server.lastRequest(101).get("c"));
		assertEquals("你发送的订单没有司机接单.\n是否重新下单?", text(resend, R.id.tvOrderDialogContent));
		assertEquals(View.GONE, main.findViewById(R.id.rlWaitingBackground).getVisibility());
		// OK resends the same destination under a new sid.
		resend.findViewById(R.id.btnOrderDialogOK).performClick();
		assertTrue(waitUntil(() -> user().getWaitOrder() != null));
		assertNotEquals(first, user().getWaitOrder().getSid());
		assertEquals("合肥南站", sent().get("endPlace").getAsString());
		// The tick starts the second wait; its timeout dialog's cancel button closes it and leaves
		// nothing held.
		tick(main, "ALERT1");
		timeOut(main).findViewById(R.id.btnOrderDialogCancel).performClick();
		assertFalse(main.orderService.orderDialog.isShowing());
		assertEquals(0, user().getBookOrder().size());
	}

	@Test
	public void choosingTheStartPlaceReturnsToTheMap() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.btnInstantOrderOpt).performClick();
		Intent toEdit = shadowOf(main).peekNextStartedActivityForResult().intent;
		Activity edit = next(main);
		enter(edit, R.id.etEndPlaceOfInstantOrder, "合肥南站");
		edit.findViewById(R.id.tvBeginPlaceOfInstantOrder).performClick();
		// The start field sends the passenger back to MainActivity to choose on the map.
		assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		// MainActivity is singleTask: the system closes the screen above it, which hands back its result.
		edit.finish();
		shadowOf(main).receiveResult(toEdit, Activity.RESULT_CANCELED, null);
		// Back on main, the instant button offers to start here and the booking button hides.
		assertEquals("从这里出发", text(main, R.id.btnInstantOrderOpt));
		assertEquals(View.GONE, main.findViewById(R.id.btnBookOrderOpt).getVisibility());
		((MyMapView) main.findViewById(R.id.bmapsView)).getController().setCenter(new GeoPoint(31840000, 117280000));
		main.findViewById(R.id.btnInstantOrderOpt).performClick();
		assertEquals("合肥南站", text(next(main), R.id.etEndPlaceOfInstantOrder));
		assertEquals(31840000, user().getEditOrder().getStartPlaceX().intValue());
	}

	@Test
	public void textIsKeptUnderTheDataTypeItWasTypedFor() throws Exception {
		// dataType "9" keys the history, so a second editor opened with the same intent lists the
		// typed text once.
		Intent note = new Intent(main(), EditTextActivity.class).putExtra("dataType", "9");
		Activity editor = show(note);
		type(editor, R.id.tvEditWinText, "备注");
		editor.findViewById(R.id.btnEditWinOK).performClick();
		assertEquals(1, ((ListView) show(note).findViewById(R.id.lvEditWinHistory)).getAdapter().getCount());
	}

	@Test
	public void atQuarterToMidnightTheFirstSlotIsTomorrow() throws Exception {
		MainActivity main = main();
		// At 23:45 no slot is left today.
		clock(23, 45);
		Activity book = open(main, R.id.btnBookOrderOpt, null);
		book.findViewById(R.id.etDateOfBookOrder).performClick();
		book.findViewById(R.id.tvChoseOKOfBookOrder).performClick();
		// The chooser's OK takes the first slot: tomorrow at 00:00 by the local clock.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		assertEquals(DateFormatUtil.getShortDateTime(day.getTime()), text(book, R.id.etDateOfBookOrder));
	}

	@Test
	public void bookedOrderNeedsEveryFieldAndWaits120Seconds() throws Exception {
		MainActivity main = main();
		Activity book = open(main, R.id.btnBookOrderOpt, null);
		View ok = book.findViewById(R.id.btnOkOfBookOrder);
		// The checks come in order: time first, then start, then destination.
		assertEquals("预约时间不能为空!", toastAfter(ok::performClick));
		pickTime(book);
		// The region defaults to the passenger's and is sent as code 127.
		assertEquals("合肥", text(book, R.id.etRegionOfBookOrder));
		assertEquals("预约招车的出发地不能为空!", toastAfter(ok::performClick));
		enter(book, R.id.etStartPalceOfBookOrder, "合肥站");
		assertEquals("预约招车的目的地不能为空!", toastAfter(ok::performClick));
		enter(book, R.id.etEndpalceOfBookOrder, "黄山");
		// Dragging to x=200 gives an addedPrice of 5.
		drag(book.findViewById(R.id.msbAddPrice), 200, 1);
		send(main, book, R.id.btnOkOfBookOrder);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 2);
		JsonObject o = sent();
		// pickTime chose the day after tomorrow at 23:45.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd 23:45:00").format(day.getTime()), o.get("bookDate").getAsString());
		assertEquals("127", o.get("regionCode").getAsString());
		assertEquals(5, o.get("addedPrice").getAsInt());
		// A booked order waits 120 seconds.
		assertEquals("120", text(main, R.id.tvWaitRemainTime));
	}

	@Test
	public void anUnansweredBookedOrderGoesIntoTheBookingHall() throws Exception {
		MainActivity main = main();
		long now = System.currentTimeMillis();
		toHall(main);
		String expiry = sent().get("outDateBook").getAsString();
		// The expiry is five hours after placing, within five seconds.
		assertEquals(now + 5 * 3600000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(expiry).getTime(), 5000);
		// Once the order is in the hall, no wait order remains.
		assertNull(user().getWaitOrder());
	}

	@Test
	public void unfinishedOrdersAreListedAndAHallOrderIsCancelledThere() throws Exception {
		MainActivity main = main();
		toHall(main);
		tick(main, "ALERT1");
		// The home button shows the held order count, here 1.
		assertEquals("1", text(main, R.id.btnHome));
		main.findViewById(R.id.btnHome).performClick();
		assertEquals("未完成订单", text(main, R.id.appTitleName));
		ListView list = (ListView) main.findViewById(R.id.rlvUnfinishOrderList);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("订单状态:等待接单中", text(row, R.id.tvResultOfUFOList));
		// The row shows the booking time, both places and the expiry line.
		assertTrue(text(row, R.id.tvBookDateOfUFOList).endsWith("23:45"));
		assertEquals("合肥站", text(row, R.id.tvStartPlaceOfUFOList));
		assertEquals("黄山", text(row, R.id.tvPlaceEndOfUFOList));
		assertTrue(text(row, R.id.tvPayCostOfUFOList).startsWith("订单有效时间截至:"));
		// Cancelling the hall order from its row succeeds, shows the empty-list message and leaves
		// nothing held.
		assertEquals("本次招车订单取消成功!", toastAfter(() -> row.findViewById(R.id.tvCancelOrderOfUFOList).performClick()));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tvMsgUnfinishOrderList).getVisibility());
		assertEquals(0, user().getBookOrder().size());
	}
}

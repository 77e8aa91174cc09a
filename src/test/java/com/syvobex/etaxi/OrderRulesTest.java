/*
 * Checks the rules OrderManager.isAllowBookOrder applies against the held order list, the
 * booking-hall limits in the resend dialog, and how a cancel answered by an accept or by a plain
 * success is handled. Helpers come from OrderTest's statics. Held orders are built here with
 * order() and put straight into the passenger's AppState.
 */
package com.syvobex.etaxi;

import static com.syvobex.etaxi.OrderTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.passenger.module.OrderManager;
import com.syvobex.etaxi.util.DateFormatUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rules placing and cancelling rest on: which orders block a new one, the booking hall, cancel replies. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends AppHost {

	/**
	 * NOW is read once when the class loads, so every time in these tests is an offset from that
	 * one instant.
	 */
	static final long HOUR = 3600000L, NOW = System.currentTimeMillis();

	@After
	public void after() {
		cleanUp();
	}

	/**
	 * The sid is "s" plus the booking time, so orders without a booking time all share "s0"; a
	 * bookDate of 0 leaves the date null.
	 */
	static Order order(String bookType, String status, long bookDate) {
		Order o = new Order();
		o.setSid("s" + bookDate);
		o.setBookType(bookType);
		o.setStatus(status);
		o.setBookDate(bookDate == 0 ? null : new Date(bookDate));
		o.setPassengerSid("p0001");
		return o;
	}

	static String refusal(OrderManager orders, Order next) {
		ShadowToast.reset();
		// The toast is reset first so a refusal is read from this call alone; null means the order
		// is allowed.
		return orders.isAllowBookOrder(next) ? null : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void whichHeldOrdersBlockANewOne() {
		// The held list set through user() is what the manager checks, as the refusals below show.
		OrderManager orders = new OrderManager(Robolectric.setupActivity(Activity.class), new Handler(Looper.getMainLooper()));
		List<Order> held = new ArrayList<Order>();
		user().setBookOrder(held);
		long at = NOW + HOUR;
		Order instant = order("0", null, 0);
		// A held instant order with status 2 blocks nothing.
		held.add(order("0", "2", 0));
		assertNull(refusal(orders, instant));
		// A hall order with status 0 blocks an instant order, and so does a held instant order
		// with status 1.
		Order hall = order("1", "0", at);
		hall.setOutDateBook(new Date(at));
		held.add(hall);
		assertEquals("预约大厅存在未被接单的招车信息.\n不能进行下单!", refusal(orders, instant));
		held.set(1, order("0", "1", 0));
		assertEquals("存在没有被接单的招车信息.\n不能进行下单!", refusal(orders, instant));
		// A held booked order with status 1 four minutes ahead refuses any new booked order.
		held.set(1, order("1", "1", NOW + 4 * 60000));
		assertEquals("招车订单即将到期.\n不能进行下单!", refusal(orders, order("1", null, at)));

		// With a booked order held at "at", new booked orders 10 minutes before or after are
		// allowed but 9 minutes after is refused. An instant order is allowed, since "at" is an
		// hour away.
		held.set(1, order("1", "1", at));
		assertNull(refusal(orders, order("1", null, at - 10 * 60000)));
		assertNull(refusal(orders, order("1", null, at + 10 * 60000)));
		assertNull(refusal(orders, instant));
		Order close = order("1", null, at + 9 * 60000);
		assertEquals("在" + DateFormatUtil.getShortDateTime(close.getBookDate()) + " 前后十分钟内已经存在订单.\n不能进行下单!",
				refusal(orders, close));
		// A held booked order nine minutes from now does block an instant order, whose time is
		// now.
		held.set(1, order("1", "1", NOW + 9 * 60000));
		assertEquals("在 " + DateFormatUtil.getShortDateTime(held.get(1).getBookDate()) + " 前后十分钟范围内已经存在订单.\n不能进行下单!",
				refusal(orders, instant));
	}

	/** Sends a booked order for the given time and lets its wait run out. */
	static View timedOut(MainActivity main, long bookDate) throws Exception {
		// The order is sent, the tick starts its wait, and timeOut runs the wait out and returns
		// the resend dialog.
		main.orderService.sendOrderToServer(order("1", null, bookDate));
		assertTrue(waitUntil(() -> user().getWaitOrder() != null));
		tick(main, "ALERT1");
		return timeOut(main);
	}

	@Test
	public void theBookingHallTakesOrdersHalfAnHourAheadExpiringBeforeTheirTime() throws Exception {
		MainActivity main = main();
		// Twenty minutes ahead is under the half hour the hall needs, so the put is refused and
		// the dialog stays open.
		View soon = timedOut(main, System.currentTimeMillis() + 20 * 60000);
		assertEquals("只能将预约半小时后的订单放入预约大厅!",
				toastAfter(() -> soon.findViewById(R.id.btnResendBookOrderPutHall).performClick()));
		assertTrue(main.orderService.orderDialog.isShowing());
		soon.findViewById(R.id.btnResendBookOrderCancel).performClick();

		View later = timedOut(main, System.currentTimeMillis() + 90 * 60000);
		View expiry = later.findViewById(R.id.msbInvaildDateTime);
		// Dragging the expiry to x=300 puts it past the 90-minute booking time and is refused.
		// x=100 gives an expiry one hour from now, checked against the sent order within two
		// seconds.
		drag(expiry, 300, 1);
		assertEquals("过期时间不能晚于预约时间!", toastAfter(() -> later.findViewById(R.id.btnResendBookOrderPutHall).performClick()));
		drag(expiry, 100, 1);
		long now = System.currentTimeMillis();
		later.findViewById(R.id.btnResendBookOrderPutHall).performClick();
		assertTrue(waitUntil(() -> user().getBookOrder().size() == 1));
		Date out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sent().get("outDateBook").getAsString());
		assertEquals(now + HOUR, out.getTime(), 2000);
	}

	@Test
	public void aCancelAnsweredByAnAcceptOrAFailure() throws Exception {
		MainActivity main = main();
		send(main, open(main, R.id.btnInstantOrderOpt, "合肥南站"), R.id.btnContinueBookOrder);
		Order waiting = user().getWaitOrder();
		server.driver("accept", waiting.getSid(), "d0001");
		// 91 seconds is past the 90-second instant wait, so ALERT4 sends the automatic cancel. The
		// server answers with d0001's accept, which moves the order from waiting to held with
		// status 1 and stores one message for it.
		elapse(main, 91);
		tick(main, "ALERT4");
		assertTrue(waitUntil(() -> user().getWaitOrder() == null));
		Order held = (Order) user().getBookOrder().get(0);
		assertEquals("1", held.getStatus());
		assertEquals("d0001", held.getDriverSid());
		assertEquals(1, ((Globel) main.getApplication()).getMessageUtil().size(waiting.getSid()));

		// A waiting order with status 0 is set directly, and the tick shows the waiting overlay
		// for it.
		user().setWaitOrder(order("0", "0", 0));
		tick(main, "ALERT1");
		assertEquals(View.VISIBLE, main.findViewById(R.id.rlWaitingBackground).getVisibility());
		// The tick's requests finish first: the requester's set of pending codes is shared with its worker threads.
		idle(200);
		// This cancel is answered as a plain success, which clears the wait and hides the overlay.
		main.orderService.sendCancelOrder(user().getWaitOrder().getSid(), true);
		assertTrue(waitUntil(() -> user().getWaitOrder() == null));
		assertEquals(View.GONE, main.findViewById(R.id.rlWaitingBackground).getVisibility());
	}
}

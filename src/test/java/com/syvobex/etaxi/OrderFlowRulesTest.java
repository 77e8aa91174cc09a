/*
 * Exercises OrderManager from a real MainActivity against a book-order list the test owns. Each
 * test fills that list through order, then calls removeOrderFromLocal, setLastWaitOrder,
 * setLastActivityOrder or the 116 status poll. It reads back the wait order, active order and edit
 * status held in the shared AppState, plus rows saved through DaoUtil. Two tests bind list rows
 * through adapters while passing an earlier row back as convertView, to check that nothing from
 * the previous order stays on the reused row.
 */
package com.syvobex.etaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvobex.etaxi.common.AppState;
import com.syvobex.etaxi.common.Constants;
import com.syvobex.etaxi.entity.BaseDriver;
import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.common.AppConfig;
import com.syvobex.etaxi.p.common.Globel;
import com.syvobex.etaxi.p.passenger.MainActivity;
import com.syvobex.etaxi.p.passenger.OrderHistoryActivity;
import com.syvobex.etaxi.passenger.module.OrderManager;
import com.syvobex.etaxi.util.DaoUtil;
import com.syvobex.etaxi.util.DateFormatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.JsonUtil;

/** The rules the order jobs rest on: dropping finished orders, choosing the wait and active order, reading the 116 poll, binding recycled list rows. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowRulesTest extends AppHost {
	MainActivity main;
	OrderManager orders;
	AppState state;
	List<Order> list;

	/**
	 * Each test gets a fresh MainActivity, user p0001 and an empty list set as the book orders.
	 * Orders appended by order are therefore the ones OrderManager works on.
	 */
	@Before
	public void mainScreen() throws Exception {
		main = (MainActivity) show(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		orders = main.orderService;
		state = ((Globel) main.getApplication()).getUserData();
		state.setUserSid("p0001");
		list = new ArrayList<Order>();
		state.setBookOrder(list);
	}

	/**
	 * Builds an order for p0001 and appends it to the shared list. bookType, status and the two
	 * result strings are the fields the rules branch on.
	 */
	Order order(String sid, String bookType, String status, String passengerResult, String driverResult) {
		Order o = new Order();
		o.setSid(sid);
		o.setBookType(bookType);
		o.setStatus(status);
		o.setPassengerSid("p0001");
		o.setPassengerResult(passengerResult);
		o.setDriverResult(driverResult);
		o.setInsertDate(new Date());
		list.add(o);
		return o;
	}

	static Date inMinutes(int minutes) {
		// 60000L widens the product to long before multiplying, so large minute counts can't
		// overflow int. inMinutes(3) is now plus 180000 ms.
		return new Date(System.currentTimeMillis() + minutes * 60000L);
	}

	@Test
	public void removeOrderFromLocalDropsWhatIsOverAndKeepsHistoryOfTheEnded() {
		DaoUtil store = new DaoUtil(main);
		Order waiting = order("w", "0", "0", null, null);
		Order half = order("h", "0", "2", "0", null);
		Order done = order("d", "0", "2", "0", "0");
		Order cancelled = order("c", "0", "3", "1", "1");
		Order accepted = order("a", "0", "1", null, null);
		state.setWaitOrder(waiting);
		state.setEditStatus(Constants.OrderState.S9_WAIT_ACCEPT);
		state.setActivityOrder(half);
		// Clears the wait order, resets edit status to S1_UNEDIT and clears the active order. done
		// and cancelled leave the list and are saved as history. half, with only the passenger
		// result, stays in the list and is not saved.
		orders.removeOrderFromLocal(waiting);
		orders.removeOrderFromLocal(half);
		orders.removeOrderFromLocal(done);
		orders.removeOrderFromLocal(cancelled);
		assertNull(state.getWaitOrder());
		assertEquals(Constants.OrderState.S1_UNEDIT, state.getEditStatus());
		assertNull(state.getActivityOrder());
		assertEquals(2, list.size());
		assertTrue(list.contains(half) && list.contains(accepted));
		assertTrue(store.getValueBySid("d", AppConfig.ORDER_TABLE).contains("\"sid\":\"d\""));
		assertEquals("", store.getValueBySid("h", AppConfig.ORDER_TABLE));
		assertTrue(store.getValueBySid("c", AppConfig.ORDER_TABLE).contains("\"sid\":\"c\""));
		// An accepted order with no results stays in the list, even though removing it clears the
		// active order.
		state.setActivityOrder(accepted);
		orders.removeOrderFromLocal(accepted);
		assertNull(state.getActivityOrder());
		assertTrue(list.contains(accepted));
	}

	@Test
	public void waitOrderIsAnUnacceptedOrderOutsideTheHallAndActiveOrderAnAcceptedOne() {
		// A hall order with outDateBook an hour ahead is never the wait order. Of two accepted
		// bookings, the one due in 3 minutes becomes active and the one due in 8 does not.
		order("hall", "1", "0", null, null).setOutDateBook(inMinutes(60));
		order("later", "1", "1", null, null).setBookDate(inMinutes(8));
		Order soon = order("soon", "1", "1", null, null);
		soon.setBookDate(inMinutes(3));
		orders.setLastWaitOrder();
		orders.setLastActivityOrder();
		assertNull(state.getWaitOrder());
		assertSame(soon, state.getActivityOrder());

		// Moving it 20 minutes out leaves no active order. An accepted instant order, bookType
		// "0", becomes active at once.
		soon.setBookDate(inMinutes(20));
		state.setActivityOrder(null);
		orders.setLastActivityOrder();
		assertNull(state.getActivityOrder());

		Order instant = order("instant", "0", "1", null, null);
		orders.setLastActivityOrder();
		assertSame(instant, state.getActivityOrder());

		// An unaccepted instant order becomes the wait order and, with status 0, is not active.
		Order waiting = order("waiting", "0", "0", null, null);
		state.setActivityOrder(null);
		orders.setLastWaitOrder();
		orders.setLastActivityOrder();
		assertSame(waiting, state.getWaitOrder());
		assertNull(state.getActivityOrder());

		// Booked orders ahead of it: the instant one still waits; without it, the earliest booking.
		list.remove(waiting);
		order("booked", "1", "0", null, null).setBookDate(inMinutes(60));
		Order earlier = order("earlier", "1", "0", null, null);
		earlier.setBookDate(inMinutes(30));
		state.setWaitOrder(null);
		orders.setLastWaitOrder();
		// Of the bookings 60 and 30 minutes ahead, the 30-minute one is chosen.
		assertSame(earlier, state.getWaitOrder());
		list.add(waiting);
		state.setWaitOrder(null);
		orders.setLastWaitOrder();
		assertSame(waiting, state.getWaitOrder());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aRecycledHistoryRowShowsOnlyItsOwnReasons() throws Exception {
		DaoUtil store = new DaoUtil(main);
		// The ended order has both results "1" and a reason for each side. Dating the open order
		// at the epoch puts it in the second group.
		Order ended = order("ended", "0", "2", "1", "1");
		ended.setPassengerReason("司机迟到");
		ended.setDrvierReason("乘客未到");
		store.updateObject("ended", AppConfig.ORDER_TABLE, ended, new Date());
		store.updateObject("open", AppConfig.ORDER_TABLE, order("open", "0", "1", null, null), new Date(0));
		ExpandableListView list = ((OrderHistoryActivity) show(new Intent(main, OrderHistoryActivity.class))).orderListView;
		ExpandableListAdapter rows = list.getExpandableListAdapter();
		View row = rows.getChildView(0, 0, true, null, list);
		assertEquals("司机迟到 乘客未到", text(row, R.id.tvPassengerResultOfHSList) + " " + text(row, R.id.tvDriverResultOfHSList));
		// Passing the first row back as convertView must return that same view, with both reason
		// fields blank for the open order.
		assertSame(row, rows.getChildView(1, 0, true, row, list));
		assertEquals(" ", text(row, R.id.tvPassengerResultOfHSList) + " " + text(row, R.id.tvDriverResultOfHSList));
	}

	@Test
	public void aRecycledUnfinishedRowShowsOnlyItsOwnOrder() {
		Order hall = order("hall", "1", "0", null, null);
		hall.setBookDate(inMinutes(120));
		hall.setOutDateBook(inMinutes(60));
		// The taken order's driver has a photo and the ended order's driver d0009 has none.
		order("taken", "0", "1", null, null).setDriverSid("d0001");
		order("ended", "0", "3", "1", null).setDriverSid("d0009");
		DaoUtil store = new DaoUtil(main);
		for (String driver : new String[] { "{sid:'d0001',photo:'d0001.png'}", "{sid:'d0009'}" }) {
			BaseDriver d = (BaseDriver) JsonUtil.json2bean(driver, BaseDriver.class);
			store.updateObject(d.getSid(), AppConfig.DRIVER_TABLE, d, new Date());
		}
		// With a token set, btnHome shows the unfinished list over these orders.
		state.setToken("any");
		main.findViewById(R.id.btnHome).performClick();
		ListView list = (ListView) main.findViewById(R.id.rlvUnfinishOrderList);
		ListAdapter rows = list.getAdapter();
		View row = rows.getView(0, null, list);
		// Row 0 is the hall order, whose map button stays hidden.
		assertEquals(View.GONE, row.findViewById(R.id.ivGotoMapOfUFOLis).getVisibility());
		// The hall order's row is reused for the accepted one, then the accepted one's for the hall order.
		rows.getView(1, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivGotoMapOfUFOLis).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tvPayCostOfUFOList).getVisibility());
		assertEquals("订单状态:等待接载中", text(row, R.id.tvResultOfUFOList));
		ImageView photo = (ImageView) row.findViewById(R.id.ivDriverPhoto);
		// The driver photo loads asynchronously, so the check waits for it.
		assertTrue(waitUntil(() -> photo.getDrawable() != null));
		rows.getView(0, row, list);
		// Rebinding to the hall order removes the title click listener set for the accepted order.
		assertFalse(row.findViewById(R.id.llTitleOfUFOList).hasOnClickListeners());
		// A status "3" order whose driver has no photo.
		rows.getView(2, row, list);
		// A status "3" order with a photo-less driver shows an empty result text and clears the
		// photo.
		assertEquals("", text(row, R.id.tvResultOfUFOList));
		assertNull(photo.getDrawable());
		// The accepted order's photo arrives after its row was bound to the other driver.
		rows.getView(1, row, list);
		rows.getView(2, row, list);
		// Idling lets the pending load for d0001's photo finish. The row now showing d0009 must
		// stay without a photo.
		idle(1000);
		assertNull(photo.getDrawable());
	}

	@Test
	public void statusPollAsksForOpenOrdersAndAppliesEachOpCode() {
		Order waiting = order("a", "0", "0", null, null);
		Order accepted = order("b", "0", "1", null, null);
		accepted.setDriverSid("d0001");
		Order hall = order("c", "1", "0", null, null);
		Order late = order("e", "0", "1", null, null);
		order("x", "0", "3", null, null);
		order("y", "0", "2", "0", "0");
		state.setWaitOrder(waiting);
		state.setToken("any");
		// The poll sends only open orders, each as sid,status,passengerResult,driverResult,1
		// ending in ';'. x with status 3 and y with status 2 and both results are left out.
		orders.getUnfinishOrderStatus();
		assertTrue(waitUntil(() -> server.lastRequest(116) != null && "a,0,null,null,1;b,1,null,null,1;c,0,null,null,1;e,1,null,null,1;"
				.equals(server.lastRequest(116).get("c"))));

		Map<String, String> reply = new HashMap<String, String>();
		reply.put("s", "1|OK");
		// Entries split at ';' and begin with a sid. The empty entry and the bare "x" change
		// nothing, and the later "e,99" entry leaves e as the 41 entry set it.
		reply.put("r", "a,1,1,d0002,2024-05-01 10:00:00;;x;b,21,2,1,迟到$$堵车,2024-05-01 10:30:00;c,31,0;"
				+ "e,41,3,1,1,2024-05-01 11:00:00,0,1,2024-05-01 11:05:00;e,99,9;");
		// The "d" field holds the accepting driver, which is stored in the driver table.
		reply.put("d", "{\"sid\":\"d0002\",\"realname\":\"李师傅\",\"lastLoginDate\":\"2024-05-01 07:40:00\"}");
		orders.getUnfinishOrderStatusCallBack(new Gson().toJson(reply));
		// The 1 entry accepts a with driver d0002 and its accept date, clearing the wait order.
		// The 21 entry ends b with driver result 1, turning "$$" in the reason into a comma. The
		// 31 entry leaves c at "0". The 41 entry sets e to "3" with results 1 and 0 and a finish
		// date.
		assertEquals("1", waiting.getStatus());
		assertEquals("d0002", waiting.getDriverSid());
		assertEquals("2024-05-01 10:00:00", DateFormatUtil.fmtDate(waiting.getAcceptDate()));
		assertNull(state.getWaitOrder());
		assertTrue(new DaoUtil(main).getValueBySid("d0002", AppConfig.DRIVER_TABLE).contains("李师傅"));
		assertEquals("2", accepted.getStatus());
		assertEquals("1", accepted.getDriverResult());
		assertEquals("迟到,堵车", accepted.getDrvierReason());
		assertEquals("0", hall.getStatus());
		assertEquals("3", late.getStatus());
		assertEquals("1", late.getPassengerResult());
		assertEquals("0", late.getDriverResult());
		assertEquals("2024-05-01 11:05:00", DateFormatUtil.fmtDate(late.getDriverFinishDate()));
		// This reply leaves four messages in Globel's message util.
		assertEquals(4, ((Globel) main.getApplication()).getMessageUtil().size());

		// A reply flagged 0 is ignored, so e does not take driver d0003.
		reply.put("s", "0|失败");
		reply.put("r", "e,1,1,d0003,2024-05-01 12:00:00;");
		orders.getUnfinishOrderStatusCallBack(new Gson().toJson(reply));
		assertFalse("d0003".equals(late.getDriverSid()));
	}
}

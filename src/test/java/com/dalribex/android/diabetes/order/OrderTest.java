/*
 * Covers consultation orders against the backend: booking with three distinct times and a doctor,
 * the paged tabs of the order list, cancelling, WeChat payment and refunds. Most orders are
 * created straight through the API with createOrder and read back with orders, so each test checks
 * both what the screens show and what the backend stored. The booking form is paused before a
 * doctor picker is followed and resumed after it closes, so the form passes through onResume on
 * return, as it would on a device.
 */
package com.dalribex.android.diabetes.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalribex.android.diabetes.R;
import com.dalribex.android.diabetes.doctor.MainScreenTestCase;
import com.dalribex.android.diabetes.http.model.OrderingData;
import com.dalribex.android.diabetes.http.model.OrderingRes;
import com.dalribex.android.diabetes.http.model.SendOrderRes;
import com.dalribex.android.diabetes.ui.DoctorZiXunActivity;
import com.dalribex.android.diabetes.ui.DoctorZiXunDetailActivity;
import com.dalribex.android.diabetes.ui.MainActivity;
import com.dalribex.android.diabetes.ui.MyOrderActivity;
import com.dalribex.android.diabetes.ui.MyOrderingView;
import com.dalribex.android.diabetes.ui.OrderInfoActivity;
import com.dalribex.android.diabetes.ui.PayActivity;
import com.dalribex.android.diabetes.ui.RefundActivity;
import com.dalribex.android.diabetes.ui.SelectDoctorZiXunActivity;
import com.dalribex.android.diabetes.wheel.widget.WheelView;
import com.dalribex.android.diabetes.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class OrderTest extends MainScreenTestCase {

	@Test
	public void bookingNeedsThreeDifferentTimesAndADoctorAndGivesAnUnpaidOrder() throws Exception {
		String token = signIn("13800000201");
		MainActivity main = openMain();
		main.findViewById(R.id.bottom_four_ll).performClick();
		main.findViewById(R.id.btn).performClick();
		ActivityController<DoctorZiXunActivity> form = followStartedController();
		DoctorZiXunActivity booking = form.get();
		// Submitting with no times is refused first; below, repeated times and a missing doctor
		// are refused in turn.
		booking.findViewById(R.id.btn).performClick();
		assertEquals("请选择三个预约时间", ShadowToast.getTextOfLatestToast());

		// pickTime takes a day index and an hour index. Hour 0 ends in 上午8点 and hour 3 in 上午11点,
		// so hour indexes count whole hours from 8.
		pickTime(booking.findViewById(R.id.time_tv), 0, 0);
		pickTime(booking.findViewById(R.id.time_one_tv), 0, 0);
		// The same day and hour as time_tv is refused for time_one_tv; that field is filled on the
		// next, different pick.
		assertEquals("预约时间不能重复", ShadowToast.getTextOfLatestToast());
		pickTime(booking.findViewById(R.id.time_one_tv), 0, 3);
		pickTime(booking.findViewById(R.id.time_two_tv), 0, 3);
		assertEquals("预约时间不能重复", ShadowToast.getTextOfLatestToast());
		// Day 2, hour 7 differs from both other fields; the check after it only requires it to
		// differ from time_tv.
		pickTime(booking.findViewById(R.id.time_two_tv), 2, 7);
		String[] times = { text(booking, R.id.time_tv), text(booking, R.id.time_one_tv), text(booking, R.id.time_two_tv) };
		assertTrue(times[0].endsWith("上午8点") && times[1].endsWith("上午11点") && !times[2].equals(times[0]));
		booking.findViewById(R.id.btn).performClick();
		assertEquals("请选择医生", ShadowToast.getTextOfLatestToast());

		// The doctor picker opens with the backend offline, and the inherited
		// footerOpensNothingAndAScrollAsksAgain takes it from there.
		backend.offline(true);
		booking.findViewById(R.id.doctor_ll).performClick();
		form.pause();
		SelectDoctorZiXunActivity pick = followStartedActivity();
		ListView list = (ListView) pick.findViewById(R.id.listView);
		footerOpensNothingAndAScrollAsksAgain(pick, list);
		// Row 1 is the doctor priced 30.00元/次. Its own btn picks that doctor and closes the picker
		// without opening a detail screen.
		assertEquals("30.00元/次", text(row(list, 1), R.id.priceTv));
		row(list, 1).findViewById(R.id.btn).performClick();
		assertTrue(pick.isFinishing());
		form.resume();
		assertEquals("李晓梅", text(booking, R.id.doctor_tv));

		booking.findViewById(R.id.doctor_ll).performClick();
		form.pause();
		SelectDoctorZiXunActivity select = followStartedActivity();
		ListView doctors = (ListView) select.findViewById(R.id.listView);
		waitFor(() -> doctors.getCount() == 3);
		// A tap on the row itself, rather than its btn, opens the doctor detail.
		doctors.performItemClick(row(doctors, 0), 0, 0);
		DoctorZiXunDetailActivity doctor = followStartedActivity();
		assertTrue(shown(doctor, "王建华") && shown(doctor, "50.00"));
		doctor.findViewById(R.id.btn).performClick();
		// Choosing from the detail closes both the detail and the list behind it.
		assertTrue(doctor.isFinishing() && select.isFinishing());
		form.resume();
		assertEquals("王建华", text(booking, R.id.doctor_tv));

		// Submitting offline keeps the form open. The second submit creates the order, finishes
		// the form and opens OrderInfoActivity.
		failsOffline(() -> booking.findViewById(R.id.btn).performClick());
		assertFalse(booking.isFinishing());
		booking.findViewById(R.id.btn).performClick();
		OrderInfoActivity info = followStartedActivity();
		assertTrue(booking.isFinishing());
		// The order is read straight from the backend: it must be unpaid, carry the third time,
		// and have the order number the info screen shows.
		OrderingData stored = orders(token, "0")[0];
		assertEquals("0", stored.statusid);
		assertEquals(times[2], stored.appointment3);
		assertEquals(stored.ordersn, text(info, R.id.sn_tv));
		// 50.00元 is the price the detail screen showed for 王建华.
		assertTrue(visibleTexts(info).containsAll(Arrays.asList("待支付", "王建华", "50.00元", times[0], times[1], times[2])));
		// An unpaid order shows both status buttons.
		assertTrue(info.findViewById(R.id.status_one_btn).isShown() && info.findViewById(R.id.status_two_btn).isShown());
	}

	@Test
	public void ordersArePagedInTwoTabsAndOpenTheirDetail() throws Exception {
		String token = signIn("13800000202");
		// Eleven orders fill page 1 with ten and leave one for page 2. The cancelled twelfth goes
		// to the second tab.
		for (int i = 0; i < 11; i++) {
			createOrder(token, "2");
		}
		String cancelled = createOrder(token, "3");
		post("api/order/cancelorder", "order_sn", cancelled, "token", token);

		MainActivity main = openMain();
		main.findViewById(R.id.bottom_three_ll).performClick();
		main.findViewById(R.id.my_order_ll).performClick();
		MyOrderActivity orders = followStartedActivity();
		ListView unpaid = tabList(orders, 0);
		waitFor(() -> unpaid.getAdapter().getCount() == 11); // 10 rows and the loading footer
		// The first request for page 2 fails offline; answered is inherited, and the scroll after
		// it, back online, asks for page 2 again.
		backend.offline(true);
		scrollToEnd(unpaid);
		answered();
		backend.offline(false);
		scrollToEnd(unpaid);
		// Eleven rows and no footer means page 2 held the last order.
		waitFor(() -> unpaid.getFooterViewsCount() == 0 && unpaid.getCount() == 11);
		// All eleven orders use doctor_id 2, whose row reads 李晓梅 with two spaces before the title.
		assertEquals("李晓梅  副主任医师", text(row(unpaid, 10), R.id.doctor_tv));

		backend.offline(true);
		// The second tab first loads offline, so its first load fails as well before the online
		// retry.
		orders.findViewById(R.id.tab_item_tv_two).performClick();
		ListView done = tabList(orders, 1);
		answered();
		scrollToEnd(done);
		answered();
		backend.offline(false);
		scrollToEnd(done);
		waitFor(() -> done.getFooterViewsCount() == 0 && done.getCount() == 1); // the loading footer alone counts 1 too
		assertEquals("已取消", text(row(done, 0), R.id.status_tv));
		done.performItemClick(row(done, 0), 0, 0);
		OrderInfoActivity info = followStartedActivity();
		assertEquals(cancelled, text(info, R.id.sn_tv));
		// A cancelled order offers no status_one_btn.
		assertFalse(info.findViewById(R.id.status_one_btn).isShown());

		// coming back to the orders after leaving on the second tab shows the first tab's orders
		main.findViewById(R.id.my_order_ll).performClick();
		MyOrderActivity again = followStartedActivity();
		ListView unpaidAgain = tabList(again, 0);
		// Eleven again: the unpaid tab holds more than a page, so ten rows plus the loading
		// footer.
		waitFor(() -> unpaidAgain.getCount() == 11);
	}

	@Test
	public void unpaidOrdersAreCancelledFromTheListAndFromTheDetail() throws Exception {
		String token = signIn("13800000203");
		// The second order is cancelled from its list row and the first from its detail screen;
		// each attempt is tried offline once first and must change nothing.
		String first = createOrder(token, "1");
		String second = createOrder(token, "2");
		MyOrderActivity orders = openOrders();
		ListView unpaid = tabList(orders, 0);
		waitFor(() -> unpaid.getCount() == 2);
		// rowOf finds the row by order number, because the list order of the two orders is not
		// asserted.
		failsOffline(() -> row(unpaid, rowOf(unpaid, second)).findViewById(R.id.status_one_btn).performClick());
		row(unpaid, rowOf(unpaid, second)).findViewById(R.id.status_one_btn).performClick();
		waitFor(() -> unpaid.getCount() == 1 && ((OrderingData) unpaid.getItemAtPosition(0)).ordersn.equals(first));

		unpaid.performItemClick(row(unpaid, 0), 0, 0);
		OrderInfoActivity info = followStartedActivity();
		failsOffline(() -> info.findViewById(R.id.status_one_btn).performClick());
		assertFalse(info.isFinishing());
		info.findViewById(R.id.status_one_btn).performClick();
		waitFor(() -> info.isFinishing() && unpaid.getCount() == 0);
		// Both cancelled orders now show up under type 1 and none under type 0.
		assertEquals(0, orders(token, "0").length);
		assertEquals(2, orders(token, "1").length);
	}

	@Test
	public void payingAnswersUnpaidUnlessWeChatSaysPaid() throws Exception {
		String token = signIn("13800000204");
		String sn = createOrder(token, "3");
		MyOrderActivity orders = openOrders();
		ListView unpaid = tabList(orders, 0);
		waitFor(() -> unpaid.getFooterViewsCount() == 0 && unpaid.getCount() == 1);
		unpaid.performItemClick(row(unpaid, 0), 0, 0);
		OrderInfoActivity info = followStartedActivity();
		info.findViewById(R.id.status_two_btn).performClick();
		PayActivity pay = followStartedActivity();
		// createOrder with doctor_id 3 makes a 20.00元 order.
		assertEquals("20.00元", text(pay, R.id.pay_money_tv));

		// The offline attempt opens nothing. The second reaches WXPayEntryActivity, which reports
		// 支付失败 because no pay result has been set yet, and the order stays unpaid on screen and at
		// the backend.
		failsOffline(() -> pay.findViewById(R.id.btn_pay_type).performClick());
		pay.findViewById(R.id.btn_pay_type).performClick();
		WXPayEntryActivity result = followStartedActivity();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(result.isFinishing());
		assertFalse(pay.isFinishing());
		assertEquals("待支付", text(info, R.id.status_tv));
		assertEquals("0", orders(token, "0")[0].statusid);

		// 0 is WeChat's success code, so the next payment goes through.
		WXAPIFactory.setPayResultForTest(0);
		pay.findViewById(R.id.btn_pay_type).performClick();
		WXPayEntryActivity paid = followStartedActivity();
		waitFor(() -> "已支付".equals(text(info, R.id.status_tv)));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Success closes both the result screen and PayActivity; the info screen switches to paid,
		// with no pay button and the refund entry shown.
		assertTrue(paid.isFinishing() && pay.isFinishing());
		assertFalse(info.findViewById(R.id.status_two_btn).isShown());
		assertTrue(info.findViewById(R.id.right_tv).isShown());
		assertEquals(sn, text(info, R.id.sn_tv));
	}

	@Test
	public void aPaidOrderIsRefundedWithReasons() throws Exception {
		String token = signIn("13800000205");
		String sn = createOrder(token, "1");
		// The order is marked paid at the backend directly, without going through the pay screens.
		assertTrue(backend.markOrderPaid(sn));
		MyOrderActivity orders = openOrders();
		ListView list = tabList(orders, 0);
		waitFor(() -> list.getFooterViewsCount() == 0 && list.getCount() == 1);
		assertEquals("已支付", text(row(list, 0), R.id.status_tv));
		list.performItemClick(row(list, 0), 0, 0);
		OrderInfoActivity info = followStartedActivity();
		View refund = info.findViewById(R.id.right_tv);
		assertTrue(refund.isShown());
		refund.performClick();
		RefundActivity form = followStartedActivity();
		((CheckBox) form.findViewById(R.id.good_cb_one)).setChecked(true);
		((CheckBox) form.findViewById(R.id.good_cb_three)).setChecked(true);
		((EditText) form.findViewById(R.id.feedback_et)).setText("时间安排不开");
		form.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> form.isFinishing() && info.isFinishing());
		// The list's adapter is still the footer wrapper here, so the data adapter is reached
		// through getWrappedAdapter.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// getItem(0) is checked for null before the cast, in case the list is empty while it
		// reloads after the refund.
		waitFor(() -> rows.getItem(0) != null && "退款中".equals(((OrderingData) rows.getItem(0)).statusname));
		assertEquals("退款中", text(row(list, 0), R.id.status_tv));
		// statusid 4 at the backend goes with 退款中 on screen.
		assertEquals("4", orders(token, "0")[0].statusid);
	}

	/** Opens the time dialog from the field, turns its day and hour wheels and confirms. */
	private static void pickTime(View field, int day, int hour) throws Exception {
		// tapOnce is inherited. The dialog reuses the date wheels, year_wheel for the day and
		// month_wheel for the hour, and must close on OK.
		tapOnce(field);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.year_wheel)).setCurrentItem(day);
		((WheelView) dialog.findViewById(R.id.month_wheel)).setCurrentItem(hour);
		dialog.findViewById(R.id.date_ok_tv).performClick();
		assertFalse(dialog.isShowing());
	}

	private static MyOrderActivity openOrders() {
		MainActivity main = openMain();
		main.findViewById(R.id.bottom_three_ll).performClick();
		main.findViewById(R.id.my_order_ll).performClick();
		return followStartedActivity();
	}

	/** The list of the order screen's tab (0 unpaid and paid, 1 the others). */
	private static ListView tabList(MyOrderActivity orders, int tab) {
		ViewPager pager = (ViewPager) orders.findViewById(R.id.viewpager);
		// Both tab pages must exist before they can be told apart by type.
		waitFor(() -> pager.getChildCount() == 2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Tab 0 is the MyOrderingView page and tab 1 the other one, whatever order the pager
			// holds them in.
			if ((tab == 0) == (page instanceof MyOrderingView)) {
				return (ListView) page.findViewById(R.id.listView);
			}
		}
		throw new AssertionError("no tab " + tab);
	}

	private static int rowOf(ListView list, String sn) {
		for (int i = 0; i < list.getCount(); i++) {
			// The instanceof check skips positions whose item is not an OrderingData, such as the
			// loading footer.
			if (list.getItemAtPosition(i) instanceof OrderingData && sn.equals(((OrderingData) list.getItemAtPosition(i)).ordersn)) {
				return i;
			}
		}
		throw new AssertionError("no order " + sn);
	}

	private static String createOrder(String token, String doctorId) throws Exception {
		// Every order gets the same three fixed times, and only the doctor differs. The new order
		// number comes back in SendOrderRes.
		return new Gson().fromJson(post("api/order/createorder", "doctor_id", doctorId, "appointment1", "6月1日上午8点",
				"appointment2", "6月1日下午2点", "appointment3", "6月2日上午9点", "token", token), SendOrderRes.class).data.ordersn;
	}

	private static OrderingData[] orders(String token, String type) throws Exception {
		// Reads page 1 only, so at most the first page of orders of that type.
		return new Gson().fromJson(post("api/order/getorderlist", "page", "1", "type", type, "token", token), OrderingRes.class).data
				.toArray(new OrderingData[0]);
	}
}

/*
 * Books appointments with doctor 108 by going from the doctor's detail to the order form and on to
 * the new appointment's detail screen. It checks the row stored in the server's docOrders table
 * and the local orderDocSV record. It also checks the notification the background poll raises for
 * a date the doctor proposes, and accept and decline from the detail screen. The flags seen are 11
 * waiting, 23 after the doctor's date, 12 declined and 13 accepted. A wrong phone number must be
 * refused before any request.
 */
package com.raltenia.kangbao.online.doctor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.pribefen.yby.server.DoctorOps;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.OrderDocM;
import com.raltenia.kangbao.online.DoctorsTest;
import com.raltenia.kangbao.online.doctor.OnlineDoctorDetailActivity;
import java.util.ArrayList;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AppointmentTest extends DoctorsTest {

	/** From the doctor's detail: the booking form, filled; the detail screen of the new appointment when submitted. */
	OnlineDoctorOrderActivity form() {
		OnlineDoctorDetailActivity d = Robolectric.buildActivity(OnlineDoctorDetailActivity.class,
				new Intent().putExtra("doc_id", 108)).setup().get();
		// The attention button turns visible once the doctor's detail has loaded, so the service
		// button is pressed only after that.
		await(() -> d.findViewById(R.id.detail_attention).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.detail_service_con).performClick();
		OnlineDoctorOrderActivity o = next(d, OnlineDoctorOrderActivity.class);
		((EditText) o.findViewById(R.id.order_detial_content)).setText("膝盖扭伤两周，走路仍然疼痛。");
		// onDateSet takes a zero-based month, so (2030, 0, 5) is stored and shown as 2030-01-05.
		o.onDateSet(null, 2030, 0, 5);
		return o;
	}

	OrderDocDetailActivity book() {
		OnlineDoctorOrderActivity o = form();
		o.findViewById(R.id.order_submit_btn).performClick();
		// The form finishes only after a successful submit; the activity it started next is the
		// new appointment's detail screen.
		await(o::isFinishing);
		return next(o, OrderDocDetailActivity.class);
	}

	/**
	 * Reads a TextView's text by id from any activity.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bookAnAppointmentWithADoctor() {
		login();
		// a woman's profile books as a woman without touching the form's choice
		MyApplication.instance.user.setGender(0);
		OrderDocDetailActivity d = book();
		Map<String, Object> row = server.store().table("docOrders").get(0);
		assertEquals(108, row.get("Did"));
		assertEquals("2030-01-05", row.get("UDate"));
		assertEquals(user.tel, row.get("UTel"));
		assertEquals(0, row.get("Ugender"));
		assertEquals(d.getString(R.string.orderdoc_user_wait), text(d, R.id.orderdoc_d_info));
		assertEquals("黄海医生门诊预约", text(d, R.id.bar_title_txtmiddle));
		assertEquals("2030-01-05 以后", text(d, R.id.order_date));
		// The local copy of the new appointment is stored with flag 11, the waiting state shown
		// above.
		assertEquals(11, MyApplication.instance.orderDocSV.get(d.orderDocM.getId()).getFlag());

		// a detail screen opened without an appointment closes and hears no later chat message
		Robolectric.buildActivity(OrderDocDetailActivity.class, new Intent()).setup().destroy();
		// One blank OrderDocM is sent in an ordered broadcast after the empty detail screen was
		// destroyed, and idle() delivers it; the test passes only if delivery raises nothing.
		ArrayList<Object> data = new ArrayList<Object>();
		data.add(new OrderDocM());
		MyApplication.instance.sendOrderedBroadcast(new Intent("ACTION_ONRECEIVED_CHATMES_DOC").putExtra("data", data), null);
		idle();
	}

	@Test
	public void acceptOrDeclineTheDoctorsDate() {
		login();
		long[] ids = new long[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = book().orderDocM.getId();
			// The doctor proposes the same date, 2030-01-08, for both appointments on the server
			// side.
			DoctorOps.proposeDate(server.store(), ids[i], "2030-01-08");
		}
		// the background poll stores the doctor's date and notifies the newest appointment
		NotificationManager nm = (NotificationManager) MyApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent[] tapped = new Intent[1];
		// Polls until notification 0 exists and its content intent opens OrderDocDetailActivity;
		// the one-element array lets the lambda hand that saved intent out.
		poll(() -> shadowOf(nm).getNotification(0) != null
				&& (tapped[0] = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent()).getComponent()
						.getClassName().equals(OrderDocDetailActivity.class.getName()));
		// The older appointment also holds the doctor's date locally, flag 23, though only the
		// newest one was notified.
		assertEquals(23, MyApplication.instance.orderDocSV.get(ids[0]).getFlag());

		// the older one, from the history list (newest first), is declined
		OnlineDoctorOrderActivity o = form();
		// The right bar button of the order form opens the appointment history.
		o.findViewById(R.id.bar_title_btn_right).performClick();
		OrderDocHistoryActivity h = next(o, OrderDocHistoryActivity.class);
		ListView lv = (ListView) h.findViewById(R.id.order_history_list);
		// Row 1 is the older appointment, since the list runs newest first.
		assertEquals("膝盖扭伤两周，走路仍然疼痛。",
				((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.order_his_info)).getText().toString());
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
		OrderDocDetailActivity b = next(h, OrderDocDetailActivity.class);
		assertEquals(ids[0], b.orderDocM.getId());
		b.findViewById(R.id.orderdoc_d_btn_disagree).performClick();
		await(() -> text(b, R.id.orderdoc_d_info).equals(b.getString(R.string.orderdoc_user_disagree)));
		// Server row 0 is the first booking, ids[0], now declined with flag 12 on both sides.
		assertEquals(12, server.store().table("docOrders").get(0).get("Flag"));
		assertEquals(12, MyApplication.instance.orderDocSV.get(ids[0]).getFlag());

		// the notified one is accepted
		OrderDocDetailActivity a = Robolectric.buildActivity(OrderDocDetailActivity.class, tapped[0]).setup().get();
		assertEquals(ids[1], a.orderDocM.getId());
		assertEquals("医生建议您于2030-01-08就诊，是否同意？", text(a, R.id.huif_infoo));
		a.findViewById(R.id.orderdoc_d_btn_agree).performClick();
		await(() -> text(a, R.id.orderdoc_d_info).equals("您已同意于2030-01-08就诊"));
		// Server row 1 is the second booking, accepted with flag 13.
		assertEquals(13, server.store().table("docOrders").get(1).get("Flag"));
	}

	@Test
	public void aWrongPhoneIsRefusedBeforeAnyCall() {
		login();
		OnlineDoctorOrderActivity o = form();
		((EditText) o.findViewById(R.id.order_tel)).setText("12345");
		// The five-digit phone fails the form's check, so only the order_tel_tip1 toast appears
		// and UserAdd is never requested.
		o.findViewById(R.id.order_submit_btn).performClick();
		idle();
		assertEquals(o.getString(R.string.order_tel_tip1), ShadowToast.getTextOfLatestToast());
		assertNull(server.last("OrderDocSV.asmx/UserAdd"));
	}
}

/*
 * Drives the pay screen through Robolectric against the local server: it opens PayActivity for a
 * service id, waits for the quote or the refusal, taps the pay button and reads the toast it
 * leaves. The checks then look at what the server received (payType, uid) and at what its store
 * holds afterwards (balance, order rows). One test reaches the pay screen through the main box, a
 * hospital and its service page, using next() to build each started activity, and then opens the
 * orders list from the main box.
 */
package com.raltenia.kangbao.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.pressure.LoggedInTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayActivityTest extends LoggedInTest {

	/** The pay screen for a service, once its quote (or the refusal) is in. */
	PayActivity open(int sevId) {
		// The service id travels as the "id" extra. The wait ends when the server has seen the
		// pay-info request and either the scroll view shows or a toast came, so it covers both a
		// quote and a refusal.
		PayActivity a = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class).putExtra("id", sevId))
				.setup().get();
		await(() -> server.last("JKServiceSev.asmx/getServicePayInfo") != null && (visible(a, R.id.srcoll)
				|| ShadowToast.getLatestToast() != null));
		return a;
	}

	static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps "确认支付" and waits for the answer's toast. */
	String pay(PayActivity a) {
		// Clears earlier toasts so that the await below can only end on the toast of this tap.
		ShadowToast.reset();
		a.findViewById(R.id.btn_zf).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void withoutABalanceOrWithItUntickedNothingIsPaid() {
		// With no balance on the account, the first tap is refused and the button stays enabled
		// with its label.
		PayActivity a = open(301);
		assertEquals("心内科专家门诊预约", text(a, R.id.fu_name));
		assertEquals("200.0", text(a, R.id.fu_zje));
		assertEquals("200.0", text(a, R.id.fu_yf));
		assertEquals("账户余额不足，请先充值", pay(a));
		// The order request still reaches the server; "3" is the payType sent when image_s has not
		// been tapped.
		assertEquals("3", server.last("JKServiceSev.asmx/getServicePay_mobile").params.get("payType"));
		assertEquals("确认支付", text(a, R.id.btn_zf));
		assertTrue(a.findViewById(R.id.btn_zf).isClickable());

		// Only after the balance is 500 is image_s tapped, which changes the payType sent to "0".
		// The payment is still refused, the 500 is untouched and no order row is written.
		server.store().setBalance(app.user.getId(), 500);
		a.findViewById(R.id.image_s).performClick();
		assertEquals("请选择账户余额支付", pay(a));
		assertEquals("0", server.last("JKServiceSev.asmx/getServicePay_mobile").params.get("payType"));
		assertEquals(500, server.store().balance(app.user.getId()), 0);
		assertTrue(server.store().table("goodsOrders").isEmpty());
	}

	@Test
	public void aServicePaidWithTheBalanceIsListedInMyOrders() {
		// Sets the balance before the main box is built, so the later 500 - 200 = 300 result
		// depends only on this payment.
		server.store().setBalance(app.user.getId(), 500);
		MainBoxActivity m = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		m.findViewById(R.id.mainbox_tab_doc).performClick();
		await(() -> m.findViewById(R.id.green_channel_listview) != null);
		ListView hospitals = (ListView) m.findViewById(R.id.green_channel_listview);
		await(() -> hospitals.getAdapter().getCount() == 4);
		// Clicking the view that getView builds reaches only a listener set on that row view
		// itself, not the ListView's item listener.
		hospitals.getAdapter().getView(1, null, hospitals).performClick();
		Activity hos = next(m);
		ViewGroup services = (ViewGroup) hos.findViewById(R.id.fuwulist);
		await(() -> services.getChildCount() > 0);
		services.getChildAt(0).performClick();
		Activity sev = next(hos);
		await(() -> visible(sev, R.id.pay));
		sev.findViewById(R.id.pay).performClick();
		PayActivity a = next(sev);
		await(() -> visible(a, R.id.srcoll));
		assertEquals("心内科专家门诊预约", text(a, R.id.fu_name));
		// 500 minus the 200.0 price leaves 300, which is what the toast and the store's balance
		// both show.
		assertEquals("支付成功，账户余额300元", pay(a));
		assertEquals("已支付", text(a, R.id.btn_zf));
		assertEquals(300, server.store().balance(app.user.getId()), 0);

		// The main box is still alive, and its pay button opens the orders list, which loads
		// through getGoodsOrderList for this user.
		m.findViewById(R.id.pay).performClick();
		PayListActivity list = next(m);
		ListView lv = (ListView) list.findViewById(R.id.my_lv);
		await(() -> visible(list, R.id.my_lv));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("心内科专家门诊预约", text(row, R.id.fw_name));
		assertEquals("200.0", text(row, R.id.fw_jg));
		assertEquals("支付完成", text(row, R.id.fw_type));
		assertEquals(String.valueOf(app.user.getId()), server.last("BleDeviceSV.asmx/getGoodsOrderList").params.get("uid"));
	}

	@Test
	public void aServiceWithoutAnOnlinePriceGetsNoQuote() {
		// For service 303 the server gives no online price, so open() returns on the toast and the
		// view par is left showing.
		PayActivity a = open(303);
		assertEquals("该服务暂不支持在线支付", ShadowToast.getTextOfLatestToast());
		assertTrue(visible(a, R.id.par));
	}
}

package com.raltenia.kangbao.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.pressure.LoggedInTest;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayActivityTest extends LoggedInTest {

	/** The pay screen for a service, once its quote (or the refusal) is in. */
	PayActivity open(int sevId) {
		PayActivity a = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class).putExtra("id", sevId))
				.setup().get();
		await(() -> server.last("JKServiceSev.asmx/getServicePayInfo") != null && (visible(a, R.id.srcoll)
				|| ShadowToast.getLatestToast() != null));
		return a;
	}

	static boolean visible(PayActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String text(PayActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps "确认支付" and waits for the answer's toast. */
	String pay(PayActivity a) {
		ShadowToast.reset();
		a.findViewById(R.id.btn_zf).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void withoutABalanceOrWithItUntickedNothingIsPaid() {
		PayActivity a = open(301);
		assertEquals("心内科专家门诊预约", text(a, R.id.fu_name));
		assertEquals("200.0", text(a, R.id.fu_zje));
		assertEquals("200.0", text(a, R.id.fu_yf));
		assertEquals("账户余额不足，请先充值", pay(a));
		assertEquals("3", server.last("JKServiceSev.asmx/getServicePay_mobile").params.get("payType"));
		assertEquals("确认支付", text(a, R.id.btn_zf));
		assertTrue(a.findViewById(R.id.btn_zf).isClickable());

		server.store().setBalance(app.user.getId(), 500);
		a.findViewById(R.id.image_s).performClick();
		assertEquals("请选择账户余额支付", pay(a));
		assertEquals("0", server.last("JKServiceSev.asmx/getServicePay_mobile").params.get("payType"));
		assertEquals(500, server.store().balance(app.user.getId()), 0);
		assertTrue(server.store().table("goodsOrders").isEmpty());
	}

	@Test
	public void withABalanceTheOrderIsMadeAndTheBalanceDrops() {
		server.store().setBalance(app.user.getId(), 500);
		PayActivity a = open(301);
		assertEquals("支付成功，账户余额300元", pay(a));
		assertEquals("已支付", text(a, R.id.btn_zf));
		assertEquals(300, server.store().balance(app.user.getId()), 0);
		Map<String, Object> order = server.store().table("goodsOrders").get(0);
		assertEquals(app.user.getId(), order.get("uid"));
		assertEquals("心内科专家门诊预约", order.get("goodsName"));
		assertEquals(200.0, order.get("price"));
		assertEquals(3, order.get("state"));
	}

	@Test
	public void aServiceWithoutAnOnlinePriceGetsNoQuote() {
		PayActivity a = open(303);
		assertEquals("该服务暂不支持在线支付", ShadowToast.getTextOfLatestToast());
		assertTrue(visible(a, R.id.par));
	}
}

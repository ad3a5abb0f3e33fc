package com.raltenia.kangbao.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.pribefen.yby.server.LocalServer;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.pressure.LoggedInTest;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PayListActivityTest extends LoggedInTest {

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theSideMenuOpensMyOrders() {
		server.store().table("goodsOrders").add(LocalServer.obj("uid", app.user.getId(), "orderId", "7", "goodsName",
				"中老年体检套餐", "goodsIco", "upload/service/801.png", "addTime", "2016-05-01 10:00:00", "price", 680.0,
				"state", 3, "goodsType", 2, "stateStr", "支付完成"));
		MainBoxActivity m = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		m.findViewById(R.id.pay).performClick();
		PayListActivity a = next(m);
		ListView lv = (ListView) a.findViewById(R.id.my_lv);
		await(() -> lv.getVisibility() == View.VISIBLE);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("中老年体检套餐", text(row, R.id.fw_name));
		assertEquals("680.0", text(row, R.id.fw_jg));
		assertEquals("支付完成", text(row, R.id.fw_type));
		assertEquals(String.valueOf(app.user.getId()), server.last("BleDeviceSV.asmx/getGoodsOrderList").params.get("uid"));
	}

	@Test
	public void withoutOrdersItSaysSo() {
		PayListActivity a = Robolectric.buildActivity(PayListActivity.class).setup().get();
		await(() -> server.last("BleDeviceSV.asmx/getGoodsOrderList") != null && a.findViewById(R.id.par).getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_data).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.my_lv).getVisibility());
	}
}

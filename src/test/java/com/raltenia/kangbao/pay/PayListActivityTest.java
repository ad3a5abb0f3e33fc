/*
 * Opens the orders list for a user with no orders and checks that the list view is gone and the
 * no_data view shows once the loading has settled.
 */
package com.raltenia.kangbao.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.pribefen.yby.R;
import com.raltenia.kangbao.pressure.LoggedInTest;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PayListActivityTest extends LoggedInTest {

	@Test
	public void withoutOrdersItSaysSo() {
		PayListActivity a = Robolectric.buildActivity(PayListActivity.class).setup().get();
		await(() -> server.last("BleDeviceSV.asmx/getGoodsOrderList") != null && a.findViewById(R.id.par).getVisibility() == View.VISIBLE);
		// Moves the main looper's clock 2100 ms ahead, so work that the screen posted with a delay
		// inside that window runs before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_data).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.my_lv).getVisibility());
	}
}

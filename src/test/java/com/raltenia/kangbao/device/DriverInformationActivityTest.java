/*
 * Drives the device screens through Robolectric against the test server. It goes from the device
 * page's right bar button to the model list, then to one model's vendor page. It checks that the
 * list matches BlesConfig.list and that the page fetches device 5 by id. It then checks the
 * introduction and pictures shown, and that flings move the picture flipper and its dot counter
 * len.
 */
package com.raltenia.kangbao.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.obrolix.BlesConfig;
import com.pribefen.yby.R;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DriverInformationActivityTest extends DeviceTest {

	@Test
	public void theSupportedModelsAreListedAndAModelShowsItsVendorInfoAndPictures() {
		// The fifth stored device (index 4, requested as id "5") gets three image paths, one of
		// them repeated, so the flipper is expected to hold three children.
		server.store().list("bleDevices").get(4).put("Images", "device/5_1.png;device/5_2.png;device/5_1.png");
		MyDeviceActivity my = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
		my.findViewById(R.id.bar_title_btn_right).performClick();
		BLEDeviceSelectActivity select = follow(my, BLEDeviceSelectActivity.class);
		ListView lv = (ListView) select.findViewById(R.id.bles_list);
		assertEquals(BlesConfig.list.size(), lv.getAdapter().getCount());
		// The row is found by the model's position in BlesConfig.list, so the test holds whatever
		// order the list has.
		int sannuo = BlesConfig.list.indexOf(BlesConfig.get(BlesConfig.model_SANNUO_SUGAR));
		View r = row(lv, sannuo);
		assertEquals("三诺血糖仪", ((TextView) r.findViewById(R.id.bles_item_name)).getText().toString());
		r.findViewById(R.id.bles_item).performClick();

		DriverInformationActivity info = follow(select, DriverInformationActivity.class);
		assertEquals("三诺血糖仪", ((TextView) info.findViewById(R.id.drives_name)).getText().toString());
		ViewFlipper vf = (ViewFlipper) info.findViewById(R.id.vf);
		// Pictures arrive asynchronously, so this polls until all three children exist and the
		// first two have decoded drawables.
		await(() -> vf.getChildCount() == 3 && ((ImageView) vf.getChildAt(0)).getDrawable() != null
				&& ((ImageView) vf.getChildAt(1)).getDrawable() != null);
		assertEquals("5", server.last("BleDeviceSV.asmx/get").params.get("id"));
		assertEquals(View.VISIBLE, info.findViewById(R.id.show_datassss).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.pbarsssss).getVisibility());
		assertEquals(server.store().list("bleDevices").get(4).get("Introduce"),
				((TextView) info.findViewById(R.id.tv_text)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) vf.getChildAt(0)).getDrawable()).getBitmap());
		assertNotNull(server.last("/device/5_2.png"));

		// a swipe to the left shows the next picture and marks its dot; one to the right goes back
		info.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0), 0, 0);
		// The fling went down at x=300 and up at x=100, a 200 px swipe to the left, so the flipper
		// moves from child 0 to 1 and len, which counts from 1, becomes 2.
		assertEquals(1, vf.getDisplayedChild());
		assertEquals(2, info.len);
		// The mirrored swipe, from x=100 to x=300, brings the flipper back to child 0 and len back
		// to 1.
		info.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 100, 0), 0, 0);
		assertEquals(0, vf.getDisplayedChild());
		assertEquals(1, info.len);
	}
}

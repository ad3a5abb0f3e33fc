/*
 * Lists the bound devices in MyDeviceActivity and removes them through a confirm dialog. Removing
 * a device must also clear its static BlesConfig link, closing the socket of a live link, and must
 * delete the stored binding. When the last device is gone, the dv_no empty hint appears. name
 * joins a row's name and address texts; remove clicks the row's remove button, confirms the dialog
 * and then runs the main looper so the change takes effect.
 */
package com.raltenia.kangbao.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.obrolix.BlesConfig;
import com.obrolix.sugar.fumanduo.FmdAPI;
import com.pribefen.yby.R;
import com.pribefen.yby.devices.SugarMeter;
import com.raltenia.kangbao.MainBoxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class MyDeviceActivityTest extends DeviceTest {

	String name(ListView lv, int position) {
		View row = row(lv, position);
		return ((TextView) row.findViewById(R.id.bles_item_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.bles_item_info)).getText();
	}

	void remove(ListView lv, int position) {
		row(lv, position).findViewById(R.id.bles_item_add).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theBoundDevicesShowTheirModelsAndRemovingOneClosesItsLinkFirst() throws Exception {
		// a live link to the sugar meter: its driver connected and the meter answered the handshake
		SugarMeter meter = inRange(SugarMeter.fmd());
		// A real link is opened to the meter; once the meter answers, the link registers itself as
		// BlesConfig.API_SUGAR, which the wait checks.
		FmdAPI link = new FmdAPI();
		link.connect(meter.bluetoothDevice(), app, null);
		await(() -> BlesConfig.API_SUGAR == link);
		// The socket is read before removal so that its state can still be checked after the link
		// is dropped.
		BluetoothSocket socket = ReflectionHelpers.getField(link, "bluetoothSocket");

		bind(meter.address(), 2, BlesConfig.model_FMD_SUGAR);
		bind("00:11:22:33:44:02", 1, BlesConfig.model_YHTM_JBQ);
		MainBoxActivity main = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		main.findViewById(R.id.menue_mydevice).performClick();
		MyDeviceActivity a = follow(main, MyDeviceActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.md_history_lv);
		assertEquals(2, lv.getAdapter().getCount());
		// Each row shows the model name followed by the bound address.
		assertEquals("福满多血糖仪 " + meter.address(), name(lv, 0));
		assertEquals("J-Style智能手环 00:11:22:33:44:02", name(lv, 1));
		assertEquals(View.GONE, a.findViewById(R.id.dv_no).getVisibility());

		remove(lv, 0);
		assertNull(BlesConfig.API_SUGAR);
		// The socket is closed as part of removal, not just dropped along with the link.
		assertFalse(socket.isConnected());
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("J-Style智能手环 00:11:22:33:44:02", name(lv, 0));
		assertEquals(1, app.bleDeviceSV.getAll(app.user.getId()).size());
	}

	@Test
	public void removingAScaleClosesTheScaleLinkAndTheLastRemovalShowsTheEmptyHint() {
		bind("00:11:22:33:44:03", 4, BlesConfig.model_JY_WEIGHT);
		// The scale link is assigned without connecting it; the test only checks that removal
		// clears it.
		com.obrolix.weight.jiuyi.JYWeightAPI scale = new com.obrolix.weight.jiuyi.JYWeightAPI();
		BlesConfig.API_Weight = scale;
		MyDeviceActivity a = Robolectric.buildActivity(MyDeviceActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.md_history_lv);
		assertEquals("ElecScalesBH 体重计 00:11:22:33:44:03", name(lv, 0));
		remove(lv, 0);
		assertNull(BlesConfig.API_Weight);
		assertEquals(0, lv.getAdapter().getCount());
		// The empty hint shows once the list has no rows left.
		assertEquals(View.VISIBLE, a.findViewById(R.id.dv_no).getVisibility());
	}
}

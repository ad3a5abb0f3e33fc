/*
 * Checks the search dialog that opens from the weight page (page 4) of HealthBoxActivity.
 * SelectBleDlg_first asks for Bluetooth to be turned on, starts classic discovery and an LE scan,
 * and lists only devices that match the tab. The test ends the search window early by interrupting
 * threadOver, sees the "nothing found" state, and searches again. It then switches on a scale and
 * a sugar meter: only the scale is listed, and tapping it binds it through BindDlg and reopens
 * measuring page 4.
 */
package com.raltenia.kangbao.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.obrolix.BlesConfig;
import com.pribefen.yby.R;
import com.pribefen.yby.devices.Scale;
import com.pribefen.yby.devices.SugarMeter;
import com.raltenia.kangbao.HealthBoxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SelectBleDlgFirstTest extends DeviceTest {

	String title(SelectBleDlg_first d) {
		return ((TextView) d.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void theWeightTabSearchesForAnyScaleAndSearchesAgainAfterFindingNone() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// Declaring LE support lets the dialog start an LE scan, which is counted below.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		HealthBoxActivity box = Robolectric.buildActivity(HealthBoxActivity.class, new Intent().putExtra("page", 4)).setup().get();
		box.findViewById(R.id.zin_input).performClick();
		SelectBleDlg_first first = (SelectBleDlg_first) ShadowDialog.getLatestDialog();
		// Takes the request-enable intent off the queue, so the later check sees a new request
		// from the second search.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(box).getNextStartedActivity().getAction());
		assertTrue(adapter.isDiscovering());
		assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
		await(() -> title(first).equals(app.getString(R.string.ble_selecttitle_1)));

		// nothing answers within the search window
		first.threadOver.interrupt();
		await(() -> first.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.ble_selecttitle_4), title(first));

		first.findViewById(R.id.ble_research).performClick();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(box).getNextStartedActivity().getAction());
		await(() -> first.findViewById(R.id.ainmlayout).getVisibility() == View.VISIBLE
				&& title(first).equals(app.getString(R.string.ble_selecttitle_1)));
		// a scale and a sugar meter are switched on while it searches
		Scale scale = inRange(Scale.fmd());
		inRange(SugarMeter.aal());
		await(() -> first.lv.getVisibility() == View.VISIBLE);
		// The pause lets the scan deliver results from its own thread, and the idle then runs the
		// list updates posted to the main looper.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the scale is listed, even though the sugar meter is also in range.
		assertEquals(1, first.lv.getAdapter().getCount());
		assertEquals(app.getString(R.string.ble_selecttitle_2), title(first));
		View row = row(first.lv, 0);
		assertEquals("福满多体重计", ((TextView) row.findViewById(R.id.bluetooth_lv_item_name)).getText().toString());

		// binding goes on as from the model list
		first.lv.performItemClick(row, 0, 0);
		BindDlg bind = (BindDlg) ShadowDialog.getLatestDialog();
		// Picking a device closes the search dialog and hands over to BindDlg.
		assertFalse(first.isShowing());
		assertEquals(scale.address(), bind.bluetoothDevice.getAddress());
		await(() -> shadowOf(box).peekNextStartedActivity() != null);
		Intent measure = shadowOf(box).getNextStartedActivity();
		assertEquals(4, measure.getIntExtra("page", -1));
		// The binding is stored with the scale's model under address,userId.
		assertEquals(BlesConfig.model_FMD_WEIGHT, app.bleDeviceSV.get(scale.address() + "," + app.user.getId()).getModelId());
	}
}

/*
 * Checks binding from the model list in BLEDeviceSelectActivity. scan taps a model's bind button
 * and gets the SelectBleDlg it opens; pick taps a found device and gets the BindDlg. On success,
 * BindDlg stores the binding, opens HealthBoxActivity and finishes the list screen. The tests
 * cover filtering by model, the timeout when a device never answers, and how long an LE scan runs.
 * Before each test, Bluetooth is enabled and a fresh list screen is built.
 */
package com.raltenia.kangbao.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.calnora.BluetoothHelper;
import com.obrolix.BlesConfig;
import com.pribefen.yby.R;
import com.pribefen.yby.devices.Scale;
import com.pribefen.yby.devices.SugarMeter;
import com.raltenia.kangbao.HealthBoxActivity;
import com.raltenia.kangbao.models.MyBLEDevice;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SelectBleDlgTest extends DeviceTest {

	BluetoothAdapter adapter;
	BLEDeviceSelectActivity select;

	@Before
	public void bluetoothOn() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		select = Robolectric.buildActivity(BLEDeviceSelectActivity.class).setup().get();
	}

	static BluetoothDevice device(String name, String address) {
		BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
		shadowOf(d).setName(name);
		return d;
	}

	/** A classic discovery reports the device. */
	void found(BluetoothDevice d) {
		// Sends the same broadcast that classic discovery sends, then runs the main looper so the
		// dialog's receiver adds the device.
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps "bind" on a model of the list and returns the scan dialog it opens. */
	SelectBleDlg scan(int modelId) {
		ListView lv = (ListView) select.findViewById(R.id.bles_list);
		row(lv, BlesConfig.list.indexOf(BlesConfig.get(modelId))).findViewById(R.id.bles_item_add).performClick();
		return (SelectBleDlg) ShadowDialog.getLatestDialog();
	}

	BindDlg pick(SelectBleDlg scan, int position) {
		scan.lv.performItemClick(row(scan.lv, position), position, position);
		return (BindDlg) ShadowDialog.getLatestDialog();
	}

	BluetoothSocket socket() {
		// The shadow sets this static socket once a connection is attempted, so the wait also
		// shows that BindDlg has started connecting.
		await(() -> ReflectionHelpers.getStaticField(ShadowBluetoothDevice.class, "bluetoothSocket") != null);
		return ReflectionHelpers.getStaticField(ShadowBluetoothDevice.class, "bluetoothSocket");
	}

	@Test
	public void aMatchingMeterIsListedAndBindingItStoresItAndOpensItsMeasuringScreen() throws Exception {
		SugarMeter meter = inRange(SugarMeter.fmd());
		// The scale is in range, but the scan for a sugar-meter model must not list it.
		inRange(Scale.jy());
		SelectBleDlg scan = scan(BlesConfig.model_FMD_SUGAR);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(select).getNextStartedActivity().getAction());
		await(() -> scan.lv.getAdapter().getCount() > 0);
		// The pause lets late scan results arrive, so the count of 1 shows that nothing else was
		// added.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, scan.lv.getAdapter().getCount());
		assertEquals(meter.address(), ((TextView) row(scan.lv, 0).findViewById(R.id.bluetooth_lv_item_address)).getText().toString());

		BindDlg bind = pick(scan, 0);
		assertFalse(scan.isShowing());
		// Picking a device also stops the LE scan.
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		await(() -> shadowOf(select).peekNextStartedActivity() != null);
		Intent measure = shadowOf(select).getNextStartedActivity();
		assertEquals(HealthBoxActivity.class.getName(), measure.getComponent().getClassName());
		// The measuring screen opens on page 0, with type 2 and the boolean extra set.
		assertEquals(0, measure.getIntExtra("page", -1));
		assertEquals(2, measure.getIntExtra("type", -1));
		assertTrue(measure.getBooleanExtra("isBoolean", false));
		assertFalse(bind.isShowing());
		assertTrue(select.isFinishing());
		MyBLEDevice stored = app.bleDeviceSV.get(meter.address() + "," + app.user.getId());
		assertEquals(2, stored.getTypeId());
		assertEquals(BlesConfig.model_FMD_SUGAR, stored.getModelId());
		// After binding, the dialog's own API object is the global sugar link.
		assertEquals(BlesConfig.API_SUGAR, ReflectionHelpers.getField(bind, "sugar_api"));

		// the next scan marks the bound meter as connected
		SelectBleDlg again = scan(BlesConfig.model_FMD_SUGAR);
		await(() -> again.lv.getAdapter().getCount() > 0);
		// The next scan shows the bound meter with the connected suffix after its model name.
		assertEquals("福满多血糖仪" + app.getString(R.string.bluetooth_connect_success),
				((TextView) row(again.lv, 0).findViewById(R.id.bluetooth_lv_item_state)).getText().toString());
	}

	@Test
	public void aMeterThatNeverAnswersTimesOutWithItsMessage() throws Exception {
		// a device found by the scan with nothing behind it
		SelectBleDlg scan = scan(BlesConfig.model_FMD_SUGAR);
		// The name looks like the model's, but no device answers behind it, so the connection can
		// never finish.
		found(device("Fmd Blood Sugar", "00:11:22:33:44:12"));
		BindDlg bind = pick(scan, 0);
		socket();
		// the 20 s countdown, without its pauses
		Thread countdown = ReflectionHelpers.getField(bind, "thread");
		// Each interrupt cuts one of the countdown's pauses short; the loop keeps going until the
		// thread ends, so the test never waits the full time.
		while (countdown.isAlive()) {
			countdown.interrupt();
			Thread.sleep(1);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The countdown label reaches "0" before the timeout toast is shown.
		assertEquals("0", ((TextView) bind.findViewById(R.id.time_txt)).getText().toString());
		assertTrue(ShadowToast.showedToast(app.getString(R.string.connect_time_out)));
		assertFalse(bind.isShowing());
		// On timeout, only the bind dialog closes: the list screen stays open, and no binding is
		// stored.
		assertFalse(select.isFinishing());
		assertNull(app.bleDeviceSV.get("00:11:22:33:44:12," + app.user.getId()));
		// The socket that was opened is left unconnected after the timeout.
		assertFalse(socket().isConnected());
	}

	@Test
	public void aBleScanKeepsRunningAfterTheDialogClosesUntilItsFifteenSecondsAreOver() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		SelectBleDlg scan = scan(BlesConfig.model_JY_WEIGHT);
		scan.dismiss();
		// The LE scan is still registered after the dialog is dismissed.
		assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
		// Moving the start time back by 15001 ms puts it just past the fifteen-second window, so
		// the scan stops on its own without the test waiting.
		BluetoothHelper.getInstance().startScanTime -= 15001;
		await(() -> shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}
}

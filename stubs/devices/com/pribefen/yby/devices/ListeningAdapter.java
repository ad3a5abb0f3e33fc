package com.pribefen.yby.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import java.io.IOException;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Shadow of BluetoothAdapter for tests (not the app's): Robolectric's own, but it keeps the server
 * socket the app listens on, so a stand-in that calls in (the Omron meter) can reach it. Use with
 * {@code @Config(shadows = ListeningAdapter.class)}.
 */
@Implements(BluetoothAdapter.class)
public class ListeningAdapter extends ShadowBluetoothAdapter {

	private static volatile BluetoothServerSocket listening;

	@Implementation
	@Override
	protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
		BluetoothServerSocket s = super.listenUsingRfcommWithServiceRecord(name, uuid);
		listening = s;
		return s;
	}

	/** The server socket the app listens on now, once. */
	static synchronized BluetoothServerSocket take() {
		BluetoothServerSocket s = listening;
		listening = null;
		return s;
	}
}

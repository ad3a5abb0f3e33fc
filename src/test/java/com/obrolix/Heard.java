/*
 * Implements all four device-family listener interfaces, so one test object can capture any
 * driver's callbacks. Successful connects go into connected, error codes into errors, and each
 * onDataBack is appended to data as a Data. Tests call the await methods on the test thread. These
 * idle the Robolectric main looper between checks so that posted driver callbacks run. The
 * copy-on-write lists and the volatile field make values written on other threads visible to the
 * test.
 */
package com.obrolix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.raltenia.kangbao.models.MyBLEDevice;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Test helper: records what a driver tells its family listener (any of the four families). */
public class Heard implements com.obrolix.pressure.BlesListener, com.obrolix.sugar.BlesListener,
		com.obrolix.weight.BlesListener, com.obrolix.sports.BlesListener {

	/** One onDataBack: the adapter's what, isSuccess, propertys and (sports) comType / Jtype. */
	public static class Data {
		public final int what, comType, jtype;
		public final boolean ok;
		public final Map<String, Object> p;

		Data(int what, boolean ok, Map<String, Object> p, int comType, int jtype) {
			this.what = what;
			this.ok = ok;
			// The map is copied so that later changes the driver makes to its propertys map do not
			// alter a recorded entry. The values themselves are shared.
			this.p = new HashMap<>(p);
			this.comType = comType;
			this.jtype = jtype;
		}

		public Object get(String key) {
			return p.get(key);
		}
	}

	public volatile MyBLEDevice connected;
	public final List<Data> data = new CopyOnWriteArrayList<>();
	public final List<Integer> errors = new CopyOnWriteArrayList<>();

	/** Idles the main looper until the condition holds (20 s at most). */
	public static void await(BooleanSupplier done) {
		// The deadline uses the wall clock, so the wait fails after 20 s of real time if the
		// condition never holds.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Runs the tasks queued on the main looper, where drivers may post their callbacks,
			// before the next check.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the first data that matches, from index from on. */
	public Data await(int from, Predicate<Data> match) {
		// A one-slot array is used because the lambda cannot assign a local variable.
		Data[] got = new Data[1];
		await(() -> {
			// Starting at from lets a caller ignore entries recorded before its command. With from
			// 3, the first three entries are skipped.
			for (int i = from; i < data.size(); i++)
				if (match.test(data.get(i)))
					return (got[0] = data.get(i)) != null;
			return false;
		});
		return got[0];
	}

	public Data await(Predicate<Data> match) {
		return await(0, match);
	}

	public void awaitError() {
		await(() -> !errors.isEmpty());
	}

	@Override
	public void onConnectBack(MyBLEDevice device, boolean isTrue) {
		// A failed or null connect leaves the earlier value in place, so a wait on connected keeps
		// waiting.
		if (isTrue && device != null)
			connected = device;
	}

	@Override
	public void onFindBack(MyBLEDevice device) {
	}

	@Override
	public void onError(int code) {
		errors.add(code);
	}

	@Override
	public void onDataBack(com.obrolix.pressure.DataAdapter a) {
		// Families other than sports record comType and jtype as 0.
		data.add(new Data(a.what, a.isSuccess, a.propertys, 0, 0));
	}

	@Override
	public void onDataBack(com.obrolix.sugar.DataAdapter a) {
		data.add(new Data(a.what, a.isSuccess, a.propertys, 0, 0));
	}

	@Override
	public void onDataBack(com.obrolix.weight.DataAdapter a) {
		data.add(new Data(a.what, a.isSuccess, a.propertys, 0, 0));
	}

	@Override
	public void onDataBack(com.obrolix.sports.DataAdapter a) {
		data.add(new Data(a.what, a.isSuccess, a.propertys, a.getComType(), a.getJtype()));
	}
}

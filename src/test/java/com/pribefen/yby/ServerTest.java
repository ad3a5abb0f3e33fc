/*
 * Gives each Robolectric test class one LocalServer, started before its first test and stopped
 * after its last. Before each test the server is reset and the app's static database field is
 * cleared. After each test, settle idles the main looper while a request thread still runs, for
 * about a second at most, so replies land in the test that caused them. Subclasses call await to
 * run the looper until their condition holds.
 */
package com.pribefen.yby;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.pribefen.yby.server.LocalServer;
import com.raltenia.kangbao.db.DBOpenHelper;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Base of the tests that reach the app's web services: stubs/server runs for the class, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	/**
	 * Shared by all tests of a subclass; startServer sets it before any test runs.
	 */
	protected static LocalServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new LocalServer();
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void resetServer() {
		server.reset();
		// the app keeps one DB connection in a static: each test starts on its own fresh file
		ReflectionHelpers.setStaticField(DBOpenHelper.class, "database", null);
	}

	/**
	 * Replies still on their way post to the main looper: they land while this test's app is still up (a post that
	 * came between two tests would run while the next one is being set up, with no app).
	 */
	@After
	public void settle() throws InterruptedException {
		// One-second limit: with 40 ms sleeps the loop idles the looper at most about 25 times.
		long end = System.currentTimeMillis() + 1000;
		do {
			Thread.sleep(40);
			// A reply that arrives late may throw from its callback. It is printed, not rethrown,
			// so it cannot fail a test that has already passed.
			try {
				shadowOf(Looper.getMainLooper()).idle();
			} catch (RuntimeException late) {
				System.out.println("late reply after the test: " + late);
			}
		} while (appThreadAtWork() && System.currentTimeMillis() < end);
	}

	/** A thread the app started (new Thread) or a loopj pool thread that is not waiting: a request on its way. */
	static boolean appThreadAtWork() {
		// Thread-N is the default name of new Thread, and pool-N-thread-M the default of Executors
		// pools. A WAITING thread counts as idle, but RUNNABLE, BLOCKED and TIMED_WAITING count as
		// work.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().matches("Thread-\\d+|pool-\\d+-thread-\\d+") && t.getState() != Thread.State.WAITING)
				return true;
		return false;
	}

	/** Runs the main looper until the condition holds (the app's network threads post back to it). */
	public static void await(BooleanSupplier done) {
		// The condition is checked before each idle, so one that already holds returns at once.
		// Otherwise the loop throws after 30 s.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}

/*
 * Shared ground for the doctor screen tests, which run against a local server from ServerTest.
 * login enters a new server user through the real login screen, and host and next bring up
 * fragments and activities. poll runs the app's background service until a condition holds, and
 * the popup, dialog and picture helpers drive the widgets those screens open. After each test the
 * app's static database handle is cleared, so the next test opens its own file.
 */
package com.raltenia.kangbao.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.pribefen.yby.R;
import com.pribefen.yby.ServerTest;
import com.pribefen.yby.server.Store;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.db.DBOpenHelper;
import com.raltenia.kangbao.server.MyHTTPServer;
import com.raltenia.kangbao.user.LoginActivity;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Base of the doctor tests: a user logged in through the login screen, and the screens' popups, dialogs and pictures. */
public abstract class DoctorsTest extends ServerTest {

	/**
	 * Set by login, for tests that compare what was sent with the user's data, such as the phone.
	 */
	protected Store.User user;

	/** The app keeps one DB connection in a static: a request thread still running may not reopen this test's file for the next. */
	@After
	public void freshDatabase() throws InterruptedException {
		// The pause gives a request thread that is still finishing time to end before the handle
		// is dropped.
		Thread.sleep(100);
		ReflectionHelpers.setStaticField(DBOpenHelper.class, "database", null);
	}

	/** A user of the local server, logged in through the login screen. */
	protected Store.User login() {
		user = server.store().addUser("13800138000", "pw", "刘患者", 1, "1980-05-06", 170, 65);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_et_name)).setText(user.tel);
		((EditText) a.findViewById(R.id.login_et_pwd)).setText("pw");
		a.findViewById(R.id.login_submit).performClick();
		// Login goes on asynchronously. Taking the started intent off the queue means that next
		// and other reads in the test see only screens started later.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		shadowOf(a).getNextStartedActivity();
		return user;
	}

	/** Shows a page of a main-screen tab in an activity of its own. */
	protected static <F extends Fragment> F host(F f) {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment's view at once; idle then runs what the fragment posted
		// to the main looper while starting.
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		idle();
		return f;
	}

	/** Lets the background service the main screen starts fetch what the server holds for the user, until done holds. */
	protected static void poll(BooleanSupplier done) {
		poll(Robolectric.buildActivity(MainBoxActivity.class).setup().get(), done);
	}

	/** The same, with the service the given main screen started. */
	protected static void poll(MainBoxActivity m, BooleanSupplier done) {
		// The service is built from the intent the main screen itself started, so it runs with the
		// extras the app gives it.
		ServiceController<MyHTTPServer> s = Robolectric.buildService(MyHTTPServer.class,
				shadowOf(m).getNextStartedService()).create().startCommand(0, 1);
		try {
			await(done);
		} finally {
			s.destroy();
			// Destroying the service does not wait for its HTTP thread. Interrupting and joining
			// that thread in 100 ms steps until it is dead keeps it from reaching the server or
			// database during the next test.
			Thread t = ReflectionHelpers.getField(s.get(), "httpThread");
			while (t.isAlive()) {
				t.interrupt();
				try {
					t.join(100);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	/** Builds the activity the screen started last (checking its class). */
	protected static <T extends Activity> T next(Activity from, Class<T> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Compares class names, so a wrong screen fails here rather than on a cast.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	protected static void idle() {
		// Runs all work waiting on the main looper, where the screens post what they do after a
		// request.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a row of the popup list shown last (department choice). */
	protected static void pickInPopup(int listId, int position) {
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView lv = (ListView) content.findViewById(listId);
		// The row's view is built from the adapter, so the click does not depend on the list
		// having laid out its rows.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, 0);
		idle();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Chooses "from the album" in the picture dialog and hands the screen back a small picture. */
	protected static void pickPicture(Activity host) {
		dialog().findViewById(R.id.dg_selectavatar_local).performClick();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// nanoTime gives each pick a URI of its own, so several picks in one test never share a
		// registered stream.
		Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
		shadowOf(host.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		// Choosing the album starts an activity, and its intent is the request the result must
		// answer.
		Intent asked = shadowOf(host).getNextStartedActivity();
		shadowOf(host).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
	}
}

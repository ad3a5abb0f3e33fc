/*
 * Gives the account tests the same steps a user takes on screen. Before each test the process-wide
 * database connection is dropped, so every test opens a fresh database. next(), follow(),
 * started() and opened() read the started-activity list that Robolectric keeps: next(), follow()
 * and started() take an intent off it, while opened() only looks. login() puts a user on the fake
 * server, logs in through LoginActivity and takes the main-screen intent off the list.
 */
package com.raltenia.kangbao.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.pribefen.yby.R;
import com.pribefen.yby.ServerTest;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.DBOpenHelper;
import com.raltenia.kangbao.models.UserM;
import java.lang.reflect.Field;
import java.util.Calendar;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers of the account tests: follow the screens the app opens, click in popups and dialogs, log in.
 */
public abstract class AcctTest extends ServerTest {

	/** DBOpenHelper keeps one connection for the process: each test gets its own database (server ids restart at 1000). */
	@Before
	public void freshDatabase() throws Exception {
		// The field is private and static, so reflection is needed; with it null the next access
		// opens a new database.
		Field f = DBOpenHelper.class.getDeclaredField("database");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The activity `from` started last, checked to be of this class and then built. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return follow(from, cls).get();
	}

	/** next(), keeping the controller (to show the screen again after another one closed). */
	public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		// Taking the intent off the list means a second next() sees the activity started after it;
		// with none started the assertion fails comparing against null.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
		// Built from the started intent, so any extras the screen passed reach the new activity.
		return Robolectric.buildActivity(cls, i).setup();
	}

	/** Takes the latest started activity off the (app-wide) list: its class name, or null. */
	public static String started(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** True once `from` has started an activity of this class (the intent stays for next()). */
	public static boolean opened(Activity from, Class<?> cls) {
		// Only peeks, so the intent stays for a following next() or started().
		Intent i = shadowOf(from).peekNextStartedActivity();
		return i != null && i.getComponent().getClassName().equals(cls.getName());
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks in the open popup, then runs what the click posted. */
	public static void clickInPopup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		// Runs what the click posted to the main looper before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps this day of the month the open date picker shows (a 7-column grid under one row of week days). */
	public static void pickDay(Calendar month, int day) {
		shadowOf(Looper.getMainLooper()).idle();
		View cal = ShadowDialog.getLatestDialog().findViewById(R.id.calendar);
		Calendar first = (Calendar) month.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Cell index counted from the grid's first day cell: a month starting on Wednesday
		// (DAY_OF_WEEK 4) puts day 10 at 4-1+10-1 = 12, column 5 of week row 1.
		int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
		// Seven equal rows, the week-day header plus up to six weeks, which is why y below adds
		// 1.5 rows.
		float w = cal.getWidth() / 7f, h = cal.getHeight() / 7f;
		long t = SystemClock.uptimeMillis();
		// A single up event at the cell's centre; for cell 12 that is x = 5.5w and y = 2.5h.
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * w, (cell / 7 + 1.5f) * h, 0));
	}

	/** A user with a profile on the server, logged in through the login screen; returns the app's user. */
	public static UserM login(String tel) {
		// The profile fields are name, gender, birth date, height and weight; the password is
		// always "pw".
		server.store().addUser(tel, "pw", "张三", 1, "1985-03-04", 175, 68);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.login_et_name, tel);
		type(a, R.id.login_et_pwd, "pw");
		a.findViewById(R.id.login_submit).performClick();
		await(() -> opened(a, MainBoxActivity.class));
		// Takes the main-screen intent off the list so a later next() or started() does not see
		// it.
		started(a);
		return MyApplication.instance.user;
	}
}

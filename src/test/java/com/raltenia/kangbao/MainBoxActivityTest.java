/*
 * Drives the dashboard after a real login against the local server. logIn creates the user on the
 * server if needed and returns the intent the login screen started, and open builds the dashboard
 * from it. storeReadings and storeNight write rows into the app's local tables, as the measuring
 * screens and the band sync do. The card texts fill in only after the looper has run, so tests
 * await them before checking values and labels. Other tests cover the card chooser, the side menu,
 * the trial user and the forced logout. The logout test starts MyHTTPServer for real, so
 * stopService ends its thread after each test.
 */
package com.raltenia.kangbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.pribefen.yby.ServerTest;
import com.raltenia.kangbao.about.AboutActivity;
import com.raltenia.kangbao.config.Constant;
import com.raltenia.kangbao.db.BloodpressureSv;
import com.raltenia.kangbao.db.BloodsugarSv;
import com.raltenia.kangbao.db.SleepSV;
import com.raltenia.kangbao.db.WeightSv;
import com.raltenia.kangbao.device.MyDeviceActivity;
import com.raltenia.kangbao.feedback.FeedBackActivity;
import com.raltenia.kangbao.funintro.Funintro2Activity;
import com.raltenia.kangbao.haisen.JiankqFrag;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.MyBLEDevice;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.models.Weight;
import com.raltenia.kangbao.server.MyBleServer;
import com.raltenia.kangbao.server.MyHTTPServer;
import com.raltenia.kangbao.user.Login2Activity;
import com.raltenia.kangbao.user.LoginActivity;
import com.raltenia.kangbao.user.UserInfoActivity;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainBoxActivityTest extends ServerTest {

	/**
	 * Set only by the test that starts MyHTTPServer. JUnit makes a new instance per test, so this
	 * is null in all the others.
	 */
	ServiceController<MyHTTPServer> service;

	/** Ends the background service's loop, so no thread runs on into the next test. */
	@After
	public void stopService() throws InterruptedException {
		if (service != null) {
			// destroy alone may leave the service's httpThread running. The thread is read by
			// reflection, then interrupted and joined in 100 ms steps, up to 100 times (about 10
			// s), until it ends. A null thread skips the loop.
			service.destroy();
			Thread t = ReflectionHelpers.getField(service.get(), "httpThread");
			for (int i = 0; t != null && t.isAlive() && i < 100; i++) {
				t.interrupt();
				t.join(100);
			}
		}
	}

	/** Logs in on the login screen; returns the intent it opens the main screen with. */
	static Intent logIn(String tel, String name) {
		// The user is added only when the number is unknown, with password pw. An existing user
		// must already have pw, because that is what the form types below.
		if (server.store().userByTel(tel) == null)
			server.store().addUser(tel, "pw", name, 1, "1985-03-04", 175, 68);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_name)).setText(tel);
		((EditText) login.findViewById(R.id.login_et_pwd)).setText("pw");
		login.findViewById(R.id.login_submit).performClick();
		// Login answers on a network thread; await pumps the main looper until the next screen has
		// been started.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	static MainBoxActivity open(Intent main) {
		MainBoxActivity a = Robolectric.buildActivity(MainBoxActivity.class, main).setup().get();
		// An extra idle runs posts queued during setup before the caller reads the screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Pops the next started intent. Returns null if nothing was started since the last call.
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Today's readings of family member fId, as the measuring screens and the band sync store them. */
	static void storeReadings(int uid, long fId, int sys, int dia, int heart, float sugar, float weight, float bmi) {
		// Writes through MyApplication.instance, so the screens read the same database as these
		// rows.
		MyApplication app = MyApplication.instance;
		Calendar now = Calendar.getInstance();
		BloodPressure bp = new BloodPressure();
		// Ids are built from fId, so two calls for the same member would reuse the same ids.
		bp.setId("bp" + fId);
		bp.setUserId(uid);
		bp.setfId(fId);
		// Dated now, so the rows count as today's readings.
		bp.setDatetime(now);
		bp.setSysdata(sys);
		bp.setDisdata(dia);
		bp.setHerdata(heart);
		new BloodpressureSv(app).add(bp);
		Bloodsugar bs = new Bloodsugar();
		bs.setId("bs" + fId);
		bs.setUserId(uid);
		bs.setfId(fId);
		bs.setDatetime(now);
		bs.setData(sugar);
		new BloodsugarSv(app).add(bs);
		Weight w = new Weight();
		w.setId("w" + fId);
		w.setUserId(uid);
		w.setfId(fId);
		w.setDatetime(now);
		w.setWeightdata(weight);
		w.setBmidata(bmi);
		new WeightSv(app).add(w);
	}

	/** The user's band and today's sleep total on it, as the band sync stores them. */
	static MyBLEDevice storeNight(int uid, String address, String total) {
		MyApplication app = MyApplication.instance;
		MyBLEDevice band = new MyBLEDevice();
		// The id is built from the address. The band's address ties it to the sleep row below and
		// to the steps row in the tests.
		band.setId("band" + address);
		band.setUserId(uid);
		band.setDeviceAddress(address);
		band.setTypeId(1);
		band.setModelId(14);
		app.bleDeviceSV.add(band);
		Sleep sleep = new Sleep();
		sleep.setId("sl" + address);
		sleep.setUserId(uid);
		sleep.setDatetime(Calendar.getInstance());
		sleep.setTotal_Sleep_Time(total);
		sleep.setDeviceAddress(address);
		new SleepSV(app).add(sleep);
		return band;
	}

	@Test
	public void afterLoginTheDashboardShowsTodaysReadingsOfTheCurrentMember() {
		Intent main = logIn("13900000011", "张三");
		MyApplication app = MyApplication.instance;
		int uid = app.user.getId();
		// The step goal is changed in the database, then app.user is reloaded, so the app sees the
		// new values through that field.
		app.userSV.setStepGoal(uid, 8000, 6000, 300);
		app.user = app.userSV.get(uid);
		// a relative's reading of the same day does not show on the user's own cards
		storeReadings(uid, 77, 150, 95, 120, 9.1f, 90f, 30f);
		// fId 0 is the user's own member, whose values the cards must show: 130/85, 72, 5.6 and
		// 68.0.
		storeReadings(uid, 0, 130, 85, 72, 5.6f, 68f, 22.2f);
		MyBLEDevice band = storeNight(uid, "AA:BB:CC:DD:EE:01", "7:30");
		StepsM steps = new StepsM();
		steps.setId("s1");
		steps.setUserId(uid);
		steps.setDatetime(Calendar.getInstance());
		steps.setSteps_total(3500);
		// The steps row carries the band's address, which links it to the stored band.
		steps.setDeviceAddress(band.getDeviceAddress());
		app.stepsSV.add(steps);

		MainBoxActivity a = open(main);
		// Waits until both the pressure and sugar cards have text, then reads the other cards
		// without waiting.
		await(() -> text(a, R.id.mainfrag_item_xueya_txt3).length() > 0 && text(a, R.id.mainfrag_item_sugar_txt2).length() > 0);
		assertEquals("130/85", text(a, R.id.mainfrag_item_xueya_txt3));
		assertEquals(a.getString(R.string.mainbox_item_xueya_info_pg), text(a, R.id.mainfrag_item_xuya_info));
		assertEquals("72", text(a, R.id.mainfrag_item_xinlv_txt2));
		assertEquals(a.getString(R.string.mainbox_item_xinlv_info_zc), text(a, R.id.mainfrag_item_xinlv_info));
		assertEquals("5.6", text(a, R.id.mainfrag_item_sugar_txt2));
		assertEquals(a.getString(R.string.mainbox_item_sugar_info_zc), text(a, R.id.mainfrag_item_sugar_info));
		assertEquals("3500", text(a, R.id.mainfrag_item_sports_txt1));
		// the band is not connected now, so the text says so instead of the progress
		assertEquals(a.getString(R.string.mainbox_item_sports_connect_dis), text(a, R.id.mainfrag_item_sports_info));
		assertEquals("7:30", text(a, R.id.mainfrag_item_sleep_txt3));
		assertEquals(a.getString(R.string.mainbox_item_sleep_info_pp), text(a, R.id.mainfrag_item_sleep_info));
		// 68f is shown as 68.0, the float's text form.
		assertEquals("68.0", text(a, R.id.mainfrag_item_weight_txt2));
		assertEquals(a.getString(R.string.tv_msg_zc), text(a, R.id.mainfrag_item_weight_info));
		// the main screen starts the two background services (recorded only under Robolectric)
		assertEquals(MyHTTPServer.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
		assertEquals(MyBleServer.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aHeartRateOf110AndAShortNightLandInTheirBands() {
		Intent main = logIn("13900000018", "孙七");
		MyApplication app = MyApplication.instance;
		int uid = app.user.getId();
		// Heart rate 110 and a 1:30 night, against 72 and 7:30 above, give other info labels. They
		// are also read from other text views of the same cards.
		storeReadings(uid, 0, 120, 80, 110, 5.6f, 68f, 22.2f);
		storeNight(uid, "AA:BB:CC:DD:EE:02", "1:30");

		MainBoxActivity a = open(main);
		await(() -> text(a, R.id.mainfrag_item_xinlv_txt3).length() > 0);
		assertEquals("110", text(a, R.id.mainfrag_item_xinlv_txt3));
		assertEquals(a.getString(R.string.mainbox_item_xinlv_info_pg), text(a, R.id.mainfrag_item_xinlv_info));
		assertEquals("1:30", text(a, R.id.mainfrag_item_sleep_txt1));
		assertEquals(a.getString(R.string.mainbox_item_sleep_info_zg), text(a, R.id.mainfrag_item_sleep_info));
	}

	@Test
	public void theChosenCardsAreStoredAndShown() {
		MainBoxActivity a = open(logIn("13900000012", "李四"));
		// The add card opens the chooser dialog, and each click toggles one box. After OK the
		// stored list is [1, 4], the pressure and heart-rate cards are shown, and sleep and weight
		// are hidden.
		a.findViewById(R.id.mainfrag_item_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dg_healthitems_sleep_ck).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dg_healthitems_sugar_ck).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dg_healthitems_sports_ck).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dg_healthitems_weight_ck).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dg_btn_ok).performClick();
		MyApplication app = MyApplication.instance;
		// Read back from the database rather than app.user, so the assertion proves that OK stored
		// the choice.
		assertEquals("[1, 4]", app.userSV.get(app.user.getId()).getHealthItemsM().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mainfrag_item_xueya).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mainfrag_item_xinlv).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.mainfrag_item_sleep).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.mainfrag_item_weight).getVisibility());
		// OK also closes the dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theLastTwoCardsCannotBeUnchecked() {
		MainBoxActivity a = open(logIn("13900000013", "王五"));
		MyApplication app = MyApplication.instance;
		// Two items are stored directly and app.user is reloaded, so the dialog opened next starts
		// with exactly two boxes checked.
		app.userSV.setHealthItems(app.user.getId(), Arrays.asList(2, 5));
		app.user = app.userSV.get(app.user.getId());
		a.findViewById(R.id.mainfrag_item_add).performClick();
		CheckBox sleep = (CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dg_healthitems_sleep_ck);
		// Unchecking one of the last two boxes is refused: the box stays checked and a toast
		// explains why.
		sleep.performClick();
		assertTrue(sleep.isChecked());
		assertEquals(a.getString(R.string.mainbox_item_add_notify), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAvatarOpensTheSideMenuWhoseItemsOpenTheirScreens() {
		MainBoxActivity a = open(logIn("13900000014", "赵六"));
		a.findViewById(R.id.mainfrag_avatar).performClick();
		assertTrue(MainBoxActivity.resideMenu.isOpened());
		assertTrue(a.findViewById(R.id.menue_user).isShown());

		a.findViewById(R.id.menue_user).performClick();
		assertEquals(UserInfoActivity.class.getName(), started(a));
		// Picking a menu item also closes the menu.
		assertFalse(MainBoxActivity.resideMenu.isOpened());
		a.findViewById(R.id.menue_mydevice).performClick();
		assertEquals(MyDeviceActivity.class.getName(), started(a));
		a.findViewById(R.id.menue_introduce).performClick();
		assertEquals(Funintro2Activity.class.getName(), started(a));
		a.findViewById(R.id.menue_about).performClick();
		assertEquals(AboutActivity.class.getName(), started(a));
		a.findViewById(R.id.menue_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), started(a));
		a.findViewById(R.id.menue_msg).performClick();
		// The messages item swaps a fragment into main_layout instead of starting an activity. The
		// idle runs the pending fragment transaction.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof JiankqFrag);
		a.findViewById(R.id.menue_share).performClick();
		// Share goes through a chooser that wraps an ACTION_SEND. Its text is the sharetext string
		// followed by Constant.shareUrl.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(a.getString(R.string.sharetext) + Constant.shareUrl, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theTrialUserIsAskedToLogInFromTheProfileItem() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_shiyong).performClick();
		// The intent is read right after the click, with no await, so the trial button starts the
		// main screen without a network round trip.
		MainBoxActivity a = open(shadowOf(login).getNextStartedActivity());
		a.findViewById(R.id.menue_user).performClick();
		// For this user, the profile item opens Login2Activity instead of UserInfoActivity.
		assertEquals(Login2Activity.class.getName(), started(a));
	}

	@Test
	public void loggedInElsewhereTheUserIsSentBackToTheLoginScreen() {
		ActivityController<MainBoxActivity> c = Robolectric.buildActivity(MainBoxActivity.class, logIn("13900000015", "孙七")).setup();
		MyApplication app = MyApplication.instance;
		// the same account logs in on another phone: the server hands out a new session token
		synchronized (server.store()) {
			// The new token makes the one the app holds stale; the store's lock is held while it
			// changes.
			server.store().userByTel("13900000015").loginInfo = server.store().newToken();
		}
		// Built from the intent the dashboard started, then created and sent one start command,
		// which starts the httpThread that stopService later ends.
		service = Robolectric.buildService(MyHTTPServer.class, shadowOf(c.get()).getNextStartedService()).create().startCommand(0, 1);
		await(() -> shadowOf(service.get()).peekNextStartedActivity() != null);
		Intent next = shadowOf(service.get()).getNextStartedActivity();
		assertEquals(MainBoxActivity.class.getName(), next.getComponent().getClassName());
		// The service reports the stale session by restarting the dashboard with loginExit set,
		// then stops itself. NEW_TASK is needed because a service has no task of its own to start
		// an activity in.
		assertTrue(next.getBooleanExtra("loginExit", false));
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// MainBoxActivity is singleTask: the running one gets the service's intent
		c.newIntent(next);
		assertEquals(LoginActivity.class.getName(), started(c.get()));
		assertTrue(c.get().isFinishing());
		assertNull(app.user);
		assertFalse(app.config.getBooleanPro("key_isLogin"));
		assertEquals(app.getString(R.string.notify_loingExit), ShadowToast.getTextOfLatestToast());
	}
}

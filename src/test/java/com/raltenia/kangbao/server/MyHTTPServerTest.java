/*
 * Runs the background MyHTTPServer service against the test server after a real login. Each test
 * seeds the server store or the local services, starts the service, and waits until its repeating
 * loop has moved the data. Pending readings go up, stored readings come down into their tables,
 * unread items become notifications and badges, and a new splash ad is saved to disk. passUntil
 * wakes the loop's thread from its sleep between passes so the waits stay short, and stop ends
 * that thread after every test. deliver and row write items into the store in the shape of the
 * server's own rows.
 */
package com.raltenia.kangbao.server;

import static com.pribefen.yby.server.LocalServer.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.pribefen.yby.R;
import com.pribefen.yby.ServerTest;
import com.pribefen.yby.server.Store;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.WelcomeActivity;
import com.raltenia.kangbao.haisen.MsgDetail2Activity;
import com.raltenia.kangbao.models.BloodPressure;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.Sleep;
import com.raltenia.kangbao.models.StepsM;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.models.Weight;
import com.raltenia.kangbao.online.chat2doc.ChatActivity;
import com.raltenia.kangbao.qinrgl.QinrActivity;
import com.raltenia.kangbao.user.LoginActivity;
import com.raltenia.kangbao.utils.TimeHelper;
import com.welmevia.activity.FriendsChatWindowActivity;
import com.welmevia.activity.ProcessRequest;
import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class MyHTTPServerTest extends ServerTest {

	/**
	 * Set by login; the tests reach every local service through it.
	 */
	MyApplication app;
	/**
	 * Kept so passUntil and stop can reach the running service's httpThread; it stays null when a
	 * test starts no service.
	 */
	ServiceController<MyHTTPServer> service;

	/** Logs in through the login screen (as LoginActivityTest does) and returns the user's id. */
	int login(String tel) {
		// The account is created in the store first, with the password the form fills in below.
		server.store().addUser(tel, "pw", "赵六", 1, "1985-03-04", 175, 68);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_et_name)).setText(tel);
		((EditText) a.findViewById(R.id.login_et_pwd)).setText("pw");
		a.findViewById(R.id.login_submit).performClick();
		// Login ends by starting the next screen; taking that intent off the queue leaves nothing
		// pending for later checks.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		shadowOf(a).getNextStartedActivity();
		// The application instance is read only after login, since the logged-in user is held on
		// it.
		app = MyApplication.instance;
		return app.user.getId();
	}

	MyHTTPServer start() {
		// create and one startCommand, with flags 0 and start id 1, as the system would deliver
		// them.
		service = Robolectric.buildService(MyHTTPServer.class).create().startCommand(0, 1);
		return service.get();
	}

	/** Waits until done holds, cutting the service's 5 s pause between passes short (not where a pass's unread poll must land first). */
	void passUntil(BooleanSupplier done) {
		await(() -> {
			if (done.getAsBoolean())
				return true;
			// A thread in TIMED_WAITING is sleeping between passes; a thread in any other state is
			// mid-pass and is left to run.
			Thread t = service.get().httpThread;
			if (t.getState() == Thread.State.TIMED_WAITING)
				t.interrupt();
			return false;
		});
	}

	/** Stops the service and its loop, so no thread runs on into the next test. */
	@After
	public void stop() throws InterruptedException {
		// Tests that never started the service have nothing to stop.
		if (service == null)
			return;
		service.destroy();
		Thread t = service.get().httpThread;
		// The thread is interrupted again on each round in case it went back to waiting, and it is
		// joined for 100 ms up to 100 times, about 10 s at most, stopping as soon as it has ended.
		for (int i = 0; t != null && t.isAlive() && i < 100; i++) {
			t.interrupt();
			t.join(100);
		}
	}

	Notification notification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0; null while none is posted, which the waits in the unread test rely
		// on.
		return shadowOf(nm).getNotification(0);
	}

	/** Where a tap on the notification leads. */
	Intent opens(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	/** Puts one item the user has still to hear of into the server (as the other areas' operations do), clearing the last notification. */
	void deliver(int uid, int mtype, Map<String, Object> data) {
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// Rows go in under the store's lock; nextId gives each row a fresh id, and mtype selects
		// the kind of item.
		synchronized (server.store()) {
			server.store().table("userMes").add(obj("id", server.store().nextId(), "uid", uid, "mtype", mtype, "data", data));
		}
	}

	static String now() {
		// The current time as the date-time text the rows carry.
		return TimeHelper.toDateTimeStr(Calendar.getInstance());
	}

	@Test
	public void pendingReadingsAreUploadedAndAFailedOneIsSentAgain() {
		int uid = login("13900000011");
		Calendar t = Calendar.getInstance();
		// One reading of each kind is saved locally for the user, so that each appears in its
		// service's upload list.
		Bloodsugar sugar = new Bloodsugar();
		sugar.setId("s1");
		sugar.setUserId(uid);
		sugar.setDatetime(t);
		sugar.setData(6.5f);
		sugar.setFlag(1);
		app.bloodsugarSv.add(sugar);
		BloodPressure pressure = new BloodPressure();
		pressure.setId("p1");
		pressure.setUserId(uid);
		pressure.setDatetime(t);
		pressure.setSysdata(128);
		pressure.setDisdata(84);
		pressure.setHerdata(70);
		pressure.setFlag(1);
		app.bloodpressureSv.add(pressure);
		Weight weight = new Weight();
		weight.setId("w1");
		weight.setUserId(uid);
		weight.setDatetime(t);
		weight.setWeightdata(70.5f);
		weight.setFlag(1);
		app.weightSv.add(weight);
		StepsM steps = new StepsM();
		steps.setId("st1");
		steps.setUserId(uid);
		steps.setDatetime(t);
		steps.setSteps(new long[] { 1200, 3000 });
		steps.setSteps_total(4200);
		steps.setFlag(1);
		app.stepsSV.add(steps);
		Sleep sleep = new Sleep();
		sleep.setId("sl1");
		sleep.setUserId(uid);
		sleep.setDatetime(t);
		sleep.setTotal_Sleep_Time("420");
		sleep.setMorData("[1,2,2,1]");
		app.sleepSV.add(sleep);

		// the server does not know the account for a moment: the first upload fails
		Store.User u;
		synchronized (server.store()) {
			// The removed record is kept so that the same account can be put back afterwards.
			u = server.store().users.remove(uid);
		}
		start();
		// Waiting for a reply, not just the call, makes sure the failed answer was handled.
		passUntil(() -> server.last("HealthDataSev.asmx/upLoad2") != null && server.last("HealthDataSev.asmx/upLoad2").reply != null);
		// The failing answer carries RET_CODE 0, and the sugar reading stays queued.
		assertTrue(server.last("HealthDataSev.asmx/upLoad2").reply.contains("\"RET_CODE\":0"));
		assertEquals(1, app.bloodsugarSv.getUpload(uid).size());
		synchronized (server.store()) {
			server.store().users.put(uid, u);
		}

		// The following passes send everything, so each upload list must end up empty.
		passUntil(() -> app.bloodsugarSv.getUpload(uid).isEmpty() && app.bloodpressureSv.getUpload(uid).isEmpty()
				&& app.weightSv.getUpload(uid).isEmpty() && app.stepsSV.getUpload(uid).isEmpty() && app.sleepSV.getUpload(uid).isEmpty());
		List<Map<String, Object>> rows = server.store().table("healthData");
		assertEquals(5, rows.size());
		// A sent reading's flag goes from 1 to 2.
		assertEquals(2, app.bloodsugarSv.get("s1").getFlag());
		assertEquals(2, app.weightSv.get("w1").getFlag());
		for (Map<String, Object> r : rows) {
			Map<?, ?> data = (Map<?, ?>) r.get("data");
			if (r.get("id").equals("s1"))
				assertEquals(6.5, ((Number) data.get("data")).doubleValue(), 0.01);
			if (r.get("id").equals("w1"))
				assertEquals(16, r.get("type"));
			if (r.get("id").equals("p1"))
				assertEquals(128, data.get("sysdata"));
		}
		// s1 went out exactly twice: the refused first send and the accepted retry.
		long sends = server.calls().stream().filter(c -> c.key.equals("HealthDataSev.asmx/upLoad2") && c.params.get("id").equals("s1")).count();
		assertEquals(2, sends);
	}

	@Test
	public void readingsTheServerHasComeDownEachIntoItsTable() {
		int uid = login("13900000012");
		String day = now();
		// uploadTime rises by 1 per row, up to up + 4 for the weight.
		long up = System.currentTimeMillis();
		synchronized (server.store()) {
			List<Map<String, Object>> rows = server.store().table("healthData");
			rows.add(row(uid, 4, up, "d4", day, obj("data", "7.2", "state", 1)));
			rows.add(row(uid, 8, up + 1, "d8", day, obj("sysdata", 135, "disdata", 88, "herdata", 72)));
			rows.add(row(uid, 1, up + 2, "d1", day, obj("calorie", List.of(10, 20), "distance", List.of(5, 6), "steps", List.of(800, 900),
					"stepsRun", List.of(0, 0), "allTimeCalorie", "", "allTimeDistance", "", "allTimeSteps", "", "alwaysCalorie", "",
					"alwaysDistance", "", "alwaysSteps", "", "steps_total", 1700, "calorie_total", 30, "distance_total", 11)));
			rows.add(row(uid, 2, up + 3, "d2", day, obj("total_Sleep_Time", "480", "start_Sleep_Time", "23:00", "end_Sleep_Time", "07:00",
					"sleep_Level", "2", "wake_Up_Num", 1, "deep_Sleep_time", "200", "shallow_Sleep_time", "280", "roll_Over_Num", 3,
					"sleep_spend", "10", "dayData", "", "state", 1, "morData", "[1,2]", "nightData", "[2,1]")));
			rows.add(row(uid, 16, up + 4, "d16", day, obj("weightdata", 71.5, "fatdata", 20.1, "bonedata", 3.2, "muscledata", 30,
					"visceralfatdata", 8, "moisturedata", 55, "heatdata", 1600, "bmidata", 23.3)));
		}
		start();
		// Each reading is looked up by the id it had on the server, in the service for its type.
		passUntil(() -> app.weightSv.get("d16") != null && app.sleepSV.get("d2") != null && app.stepsSV.get("d1") != null
				&& app.bloodpressureSv.get("d8") != null && app.bloodsugarSv.get("d4") != null);
		assertEquals(7.2f, app.bloodsugarSv.get("d4").getData(), 0.01f);
		assertEquals(135, app.bloodpressureSv.get("d8").getSysdata());
		// getStepses equals the row's steps_total of 1700, which here is also 800 + 900.
		assertEquals(1700, app.stepsSV.get("d1").getStepses());
		assertEquals("23:00", app.sleepSV.get("d2").getStart_Sleep_Time());
		assertEquals("280", app.sleepSV.get("d2").getShallow_Sleep_time());
		assertEquals(71.5f, app.weightSv.get("d16").getWeightdata(), 0.01f);
		assertEquals(23.3f, app.weightSv.get("d16").getBmidata(), 0.01f);
		// Afterwards the user's refresh mark equals the largest uploadTime seen, up + 4.
		passUntil(() -> app.healthdataRefreshSV.get(uid) == up + 4);
	}

	/**
	 * Builds a healthData row: the outer map indexes it by id, user, type and times, and data
	 * repeats the id, user, type and datetime with the given fields added; fId is always 0.
	 */
	static Map<String, Object> row(int uid, int type, long uploadTime, String id, String datetime, Map<String, Object> fields) {
		Map<String, Object> data = obj("datetime", datetime, "id", id, "userId", uid, "type", type, "deviceAddress", "");
		data.putAll(fields);
		return obj("id", id, "uid", uid, "fId", 0L, "type", type, "time", datetime, "uploadTime", uploadTime, "data", data);
	}

	@Test
	public void unreadItemsAreStoredNotifiedBadgedAndOpenTheirScreens() {
		int uid = login("13900000013");
		// Both ids come from the store: friend sends a private message and a relative request, and
		// stranger sends a friend request.
		int friend = server.store().addUser("13900000014", "x", "钱七", 0, "1990-01-01", 160, 50).id;
		int stranger = server.store().addUser("13900000015", "x", "孙八", 1, "1988-01-01", 172, 66).id;
		UserM known = new UserM();
		known.setId(stranger);
		known.setuName("孙八");
		// stranger is also known locally by name.
		app.userSV.add(known);
		synchronized (server.store()) {
			server.store().table("tuisong").add(obj("Id", 7, "Title", "春季养生", "Fengmian", "", "Content", "多喝水", "Time", now()));
		}
		// the main screen starts the service
		MainBoxActivity box = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		Intent started = shadowOf(box).getNextStartedService();
		assertEquals(MyHTTPServer.class.getName(), started.getComponent().getClassName());
		// The service is built from the intent the main screen started it with.
		service = Robolectric.buildService(MyHTTPServer.class, started).create().startCommand(0, 1);

		// a pushed article
		await(() -> notification() != null);
		assertEquals(MsgDetail2Activity.class.getName(), opens(notification()).getComponent().getClassName());
		// Its local id joins the article id 7 and the user id with an underscore.
		assertEquals("7_" + uid, opens(notification()).getStringExtra("id"));
		assertNotNull(app.tuisongSV.get("7_" + uid));

		// a doctor's reply in a consultation
		deliver(uid, 1, obj("id", 31, "uid", uid, "did", 5, "dpmId", 1, "flag", 1, "gender", 1, "age", 40, "type", 1,
				"picUrl", "", "question", "头痛怎么办", "startTime", now()));
		// The reply's cid 31 points at the consultation delivered just before, and the
		// notification opens that one.
		deliver(uid, 2, obj("id", 32, "uid", 5, "cid", 31, "picUrl", "", "txt", "注意休息", "mtime", now()));
		await(() -> notification() != null);
		assertEquals(ChatActivity.class.getName(), opens(notification()).getComponent().getClassName());
		assertEquals(31L, opens(notification()).getLongExtra("cid", 0));
		assertEquals(1, app.chatSV.getNoreadCount(uid));

		// a private message, then a friend request
		deliver(uid, 3, obj("Id", 41, "FromId", friend, "ToId", uid, "Img", "", "Txt", "周末爬山吗", "Type", 1, "State", 0, "Time", now()));
		await(() -> notification() != null);
		assertEquals(FriendsChatWindowActivity.class.getName(), opens(notification()).getComponent().getClassName());
		assertEquals(1, app.conversationSv.get(friend, uid).size());
		// The same message type 3, sent by stranger with State 1, opens ProcessRequest as a friend
		// request instead.
		deliver(uid, 3, obj("Id", 42, "FromId", stranger, "ToId", uid, "Img", "", "Txt", "我是孙八", "Type", 1, "State", 1, "Time", now()));
		await(() -> notification() != null);
		assertEquals(ProcessRequest.class.getName(), opens(notification()).getComponent().getClassName());
		assertEquals(1, app.conversationSv.getFriendsRquestStatus(uid).size());

		// a WeChat bind and a relative request
		deliver(uid, 5, obj("Id", 51, "WeiXinNO", "wx001", "WeiXinName", "小周", "State", 1));
		await(() -> notification() != null);
		assertEquals(QinrActivity.class.getName(), opens(notification()).getComponent().getClassName());
		assertEquals(1, app.weixinBindSV.getNoReadCount(uid));
		deliver(uid, 7, obj("QrId", friend, "QrName", "钱七", "State", 1, "Txt", "", "Time", now()));
		await(() -> notification() != null);
		assertEquals(QinrActivity.class.getName(), opens(notification()).getComponent().getClassName());
		// The text is the sender's name followed by the qinr_q_qinq string.
		assertEquals("钱七" + app.getString(R.string.qinr_q_qinq), shadowOf(notification()).getContentText().toString());
		assertEquals(1, app.qinrQSV.getNoReadCount(uid));

		// the main screen's badges: news, messages and requests, doctor
		await(() -> box.findViewById(R.id.notify_doc).getVisibility() == View.VISIBLE
				&& box.findViewById(R.id.notify_sixin).getVisibility() == View.VISIBLE
				&& box.findViewById(R.id.notify_jkq).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aNewSplashAdIsDownloadedSavedAndShownAtTheNextStart() {
		login("13900000016");
		start();
		// A pass fetches the ad record; id 1 shows that the new ad was taken.
		passUntil(() -> app.welcomeADSP.get().getId() == 1);
		assertTrue(new File(app.welcomeADSP.get().getUrl()).exists());
		// The image was downloaded from the server path and saved to the local file named by its
		// url.
		assertNotNull(server.last("/upload/ad/welcome1.png"));
		// The next start shows the saved image as the welcome background.
		ImageView bg = (ImageView) Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.welcome_bg);
		assertEquals(64, ((BitmapDrawable) bg.getDrawable()).getBitmap().getWidth());
		assertEquals(96, ((BitmapDrawable) bg.getDrawable()).getBitmap().getHeight());
	}
}

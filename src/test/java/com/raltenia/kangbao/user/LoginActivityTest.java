/*
 * Tests LoginActivity against the fake server. It covers a good login stored locally and in the
 * app's config, a wrong password showing a toast, an empty phone refused before any call, and a
 * saved login relaunched through WelcomeActivity. In that last case AutoLoginServer logs in again
 * and picks up the newer name from the server.
 */
package com.raltenia.kangbao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.pribefen.yby.R;
import com.pribefen.yby.ServerTest;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.WelcomeActivity;
import com.raltenia.kangbao.models.UserM;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTest {

	LoginActivity open(String tel, String pwd) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_et_name)).setText(tel);
		((EditText) a.findViewById(R.id.login_et_pwd)).setText(pwd);
		a.findViewById(R.id.login_submit).performClick();
		return a;
	}

	static String started(android.app.Activity a) {
		// Peeks rather than takes, so repeated calls during await keep seeing the same intent;
		// null while nothing has started.
		Intent i = shadowOf(a).peekNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void aKnownUserLogsInIsStoredAndReachesTheMainScreen() {
		server.store().addUser("13900000001", "secret", "张三", 1, "1985-03-04", 175, 68);
		LoginActivity a = open("13900000001", "secret");
		await(() -> started(a) != null);
		assertEquals(MainBoxActivity.class.getName(), started(a));
		MyApplication app = MyApplication.instance;
		UserM stored = app.userSV.get("13900000001");
		assertEquals("张三", stored.getuName());
		assertEquals(stored.getId(), app.user.getId());
		assertTrue(app.config.getBooleanPro("key_isLogin"));
		// The password is kept in the app's config alongside the login flag.
		assertEquals("secret", app.config.getStringPro("key_userPwd"));
	}

	@Test
	public void aWrongPasswordShowsTheFailureToast() {
		server.store().addUser("13900000002", "right", "李四", 0, "1990-01-01", 160, 50);
		LoginActivity a = open("13900000002", "wrong");
		// Waits for both the login call and a toast.
		await(() -> server.last("UserData.asmx/login2") != null && ShadowToast.getLatestToast() != null);
		assertEquals(a.getString(R.string.login_fail_2), ShadowToast.getTextOfLatestToast());
		assertNull(started(a));
	}

	@Test
	public void anEmptyPhoneIsRefusedBeforeAnyCall() {
		LoginActivity a = open("", "pwd");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.login_notify_noname), ShadowToast.getTextOfLatestToast());
		// The empty phone is caught in the activity, so no call reaches the server.
		assertTrue(server.calls().isEmpty());
	}

	@Test
	public void aSavedLoginGoesToTheMainScreenAndLogsInAgainInTheBackground() {
		server.store().addUser("13900000003", "pw3", "王五", 1, "1980-02-02", 180, 80);
		LoginActivity a = open("13900000003", "pw3");
		await(() -> started(a) != null);
		server.store().userByTel("13900000003").name = "王五二";
		// A newer update time on the server is what tells the background login that the name
		// changed.
		server.store().userByTel("13900000003").updateTime = server.store().stamp();

		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Advances the main looper 2100 ms so the welcome screen's delayed start runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals(MainBoxActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		// The welcome screen only requests the service; the test takes that intent and creates and
		// starts the service itself.
		Intent service = shadowOf(w).getNextStartedService();
		assertEquals(AutoLoginServer.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(AutoLoginServer.class, service).create().startCommand(0, 1);
		await(() -> "王五二".equals(MyApplication.instance.user.getuName()));
		assertNotNull(server.last("UserData.asmx/login2"));
		// The new name reaches both the in-memory user and the stored user row.
		assertEquals("王五二", MyApplication.instance.userSV.get("13900000003").getuName());
	}
}

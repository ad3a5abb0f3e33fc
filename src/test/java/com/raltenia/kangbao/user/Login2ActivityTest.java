/*
 * Logs in from trial mode through the app's second login screen. The trial user has id -1 until
 * Login2Activity logs in. A full profile leads to the main screen, while an account without a
 * profile leads to the first setup wizard screen with its phone number kept.
 */
package com.raltenia.kangbao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pribefen.yby.R;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import org.junit.Test;
import org.robolectric.Robolectric;

public class Login2ActivityTest extends AcctTest {

	/** Trial mode from the login screen, then the app's login prompt for the trial user. */
	static Login2Activity fromTrial(String tel, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The trial button goes straight to the main screen; started() takes that intent off the
		// list so next() below sees Login2Activity.
		login.findViewById(R.id.login_shiyong).performClick();
		assertEquals(MainBoxActivity.class.getName(), started(login));
		assertEquals(-1, MyApplication.instance.user.getId());
		// The app's own login prompt is what starts Login2Activity.
		MyApplication.instance.showLogin(login);
		Login2Activity a = next(login, Login2Activity.class);
		type(a, R.id.login_et_name, tel);
		type(a, R.id.login_et_pwd, pwd);
		a.findViewById(R.id.login_submit).performClick();
		// Returns before any reply, so callers await the screen the login leads to.
		return a;
	}

	@Test
	public void theTrialUserLogsInAndReachesTheMainScreen() {
		int id = server.store().addUser("13900000031", "pw", "赵六", 1, "1980-01-01", 170, 65).id;
		Login2Activity a = fromTrial("13900000031", "pw");
		await(() -> opened(a, MainBoxActivity.class));
		MyApplication app = MyApplication.instance;
		assertEquals(id, app.user.getId());
		assertEquals("赵六", app.user.getuName());
		assertTrue(app.config.getBooleanPro("key_isLogin"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void anAccountWithoutProfileGoesToTheWizardKeepingItsPhone() {
		// Only phone and password are stored on the server, no profile.
		server.store().addUser("13900000032", "pw");
		Login2Activity a = fromTrial("13900000032", "pw");
		await(() -> opened(a, UserSetFirstSexActivity.class));
		assertEquals("13900000032", MyApplication.instance.user.getTel());
	}
}

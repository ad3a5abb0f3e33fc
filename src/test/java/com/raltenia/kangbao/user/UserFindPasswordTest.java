/*
 * Covers the forgotten-password flow that starts from the login screen. askCode() opens step one
 * and requests a code for a phone. The first test waits for the code to arrive, types the server's
 * stored code, sets a new password on step two and then logs in with it through the normal login
 * screen. The second test checks that an unknown phone is refused before any SMS request is made.
 */
package com.raltenia.kangbao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pribefen.yby.R;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserFindPasswordTest extends AcctTest {

	static UserFindPasswordStep1Activity askCode(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btn_findpwd).performClick();
		UserFindPasswordStep1Activity a = next(login, UserFindPasswordStep1Activity.class);
		type(a, R.id.input_phone, phone);
		a.findViewById(R.id.btn_check).performClick();
		return a;
	}

	@Test
	public void aForgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() {
		server.store().addUser("13900000041", "old", "钱七", 0, "1970-05-05", 160, 55);
		UserFindPasswordStep1Activity a = askCode("13900000041");
		// check_Num stays null until the server has answered with a code, so typing earlier would
		// race the request.
		await(() -> a.check_Num != null);
		type(a, R.id.check_number, server.store().smsCode("13900000041"));
		a.findViewById(R.id.query).performClick();
		UserFindPasswordStep2Activity b = next(a, UserFindPasswordStep2Activity.class);
		type(b, R.id.modify_1_pwd1, "new");
		type(b, R.id.modify_1_pwd2, "new");
		b.findViewById(R.id.modify_ok).performClick();
		await(() -> opened(b, LoginActivity.class));
		assertEquals(b.getString(R.string.password_modify_success), ShadowToast.getTextOfLatestToast());

		// Logging in on the screen reached after the reset proves the new password is what the
		// server now checks, and the loaded name proves the right account was used.
		LoginActivity login = next(b, LoginActivity.class);
		type(login, R.id.login_et_name, "13900000041");
		type(login, R.id.login_et_pwd, "new");
		login.findViewById(R.id.login_submit).performClick();
		await(() -> opened(login, MainBoxActivity.class));
		assertEquals("钱七", MyApplication.instance.user.getuName());
	}

	@Test
	public void anUnknownPhoneGetsNoCode() {
		UserFindPasswordStep1Activity a = askCode("13900000042");
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(a.getString(R.string.phone_notExist), ShadowToast.getTextOfLatestToast());
		// The refusal comes before sendSms is ever called.
		assertNull(server.last("UserData.asmx/sendSms"));
	}
}

/*
 * Drives the registration screen through its real entry point: open() presses register on a
 * freshly set-up login screen and returns the activity that click started. askCode() types a
 * phone, requests an SMS code and blocks until the phone field locks or a toast appears. submit()
 * fills in the code and both password fields and presses submit. The tests then check what the
 * test server recorded and stored, along with the local user row and the saved phone number.
 */
package com.raltenia.kangbao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.pribefen.yby.R;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserM;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegistActivityTest extends AcctTest {

	/**
	 * Every test enters through the login screen, so the registration screen under test is the one
	 * the login click started, not one built directly.
	 */
	RegistActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_btn_regist).performClick();
		return next(login, RegistActivity.class);
	}

	/** Asks for the SMS code and waits until the server has answered. */
	static void askCode(RegistActivity a, String phone) {
		type(a, R.id.regist_tel, phone);
		a.findViewById(R.id.regist_verify_btn).performClick();
		// a code disables the phone field, a refusal shows a toast
		await(() -> !a.findViewById(R.id.regist_tel).isEnabled() || ShadowToast.getLatestToast() != null);
	}

	static void submit(RegistActivity a, String code, String pwd) {
		type(a, R.id.regist_verify, code);
		type(a, R.id.regist_pwd1, pwd);
		// The same password goes into both fields, so these tests only exercise the matching case.
		type(a, R.id.regist_pwd2, pwd);
		a.findViewById(R.id.regist_submit).performClick();
	}

	@Test
	public void aTaiwanPhoneRegistersWithItsSmsCodeAndGoesOnToTheProfileWizard() {
		RegistActivity a = open();
		a.findViewById(R.id.regist_contry).performClick();
		clickInPopup(R.id.pp_contry_ch_tw);
		askCode(a, "0912345678");
		// Choosing the Taiwan row in the country popup must send 886 as the country parameter; the
		// later lookups use 912345678, so the typed leading 0 is dropped along the way.
		assertEquals("886", server.last("UserData.asmx/regSendYanzm").params.get("contry"));
		submit(a, server.store().smsCode("912345678"), "secret");
		await(() -> opened(a, UserSetFirstSexActivity.class));
		assertEquals("secret", server.store().userByTel("912345678").pwd);
		UserM local = MyApplication.instance.userSV.get("912345678");
		assertEquals(server.store().userByTel("912345678").id, local.getId());
		assertEquals("912345678", MyApplication.instance.config.getStringPro("key_userTel"));
	}

	@Test
	public void aPhoneAlreadyRegisteredGetsNoCode() {
		server.store().addUser("13900000011", "x");
		RegistActivity a = open();
		askCode(a, "13900000011");
		assertEquals(a.getString(R.string.phone_isexist), ShadowToast.getTextOfLatestToast());
		assertNull(server.store().smsCode("13900000011"));
	}

	@Test
	public void aWrongCodeIsRefusedWithoutRegistering() {
		RegistActivity a = open();
		askCode(a, "13900000012");
		// The submitted code is chosen so it always differs from the one the server sent: 000000,
		// unless that is the real code, in which case 111111.
		submit(a, server.store().smsCode("13900000012").equals("000000") ? "111111" : "000000", "pw");
		assertEquals(a.getString(R.string.check_num_iserror), ShadowToast.getTextOfLatestToast());
		// The refusal must come before any register request reaches the server.
		assertNull(server.last("health_w.aspx/register_r"));
		assertFalse(opened(a, UserSetFirstSexActivity.class));
	}
}

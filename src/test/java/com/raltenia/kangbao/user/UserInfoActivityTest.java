/*
 * Exercises the profile screen of a logged-in user. open() logs in and keeps the profile's
 * ActivityController in info. edit() uses it to click a row and take the edit screen that row
 * started. back() waits for that screen to finish, then pauses and resumes the profile so it shows
 * the saved value. The tests check that each edit lands in the server store and the local user
 * row, that a new avatar is uploaded and fetched, that a language choice restarts the app in that
 * locale, and that logging out clears the saved login.
 */
package com.raltenia.kangbao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.pribefen.yby.server.Store;
import com.raltenia.kangbao.HealthBoxActivity;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.TimeHelper;
import java.net.URL;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UserInfoActivityTest extends AcctTest {

	/**
	 * Set by open(); edit() and back() both read it, so open() must run first in every test.
	 */
	ActivityController<UserInfoActivity> info;

	UserInfoActivity open(String tel) {
		login(tel);
		info = Robolectric.buildActivity(UserInfoActivity.class).setup();
		return info.get();
	}

	/** Opens an edit screen from its row of the profile. */
	<T extends Activity> T edit(int row, Class<T> cls) {
		info.get().findViewById(row).performClick();
		return next(info.get(), cls);
	}

	/** Waits for the edit screen to save and close, then shows the profile again. */
	String back(Activity edit, int shown) {
		await(edit::isFinishing);
		// Pausing and resuming drives the profile's resume path, which is what makes it show the
		// edited value; without it the label could still hold the old text.
		info.pause().resume();
		return ((TextView) info.get().findViewById(shown)).getText().toString();
	}

	@Test
	public void theProfileShowsTheUserAndEachEditIsStoredAndShown() {
		UserInfoActivity a = open("13900000051");
		assertEquals("张三", ((TextView) a.findViewById(R.id.userinfo_name)).getText().toString());
		// The asserts on su after each edit rely on this store record reflecting what the server
		// saved.
		Store.User su = server.store().userByTel("13900000051");

		UserSetNameActivity name = edit(R.id.userinfo_nameitem, UserSetNameActivity.class);
		type(name, R.id.setname_name, "张小三");
		name.findViewById(R.id.setname_save).performClick();
		assertEquals("张小三", back(name, R.id.userinfo_name));
		assertEquals("张小三", su.name);

		UserSetSexActivity sex = edit(R.id.userinfo_sexitem, UserSetSexActivity.class);
		sex.findViewById(R.id.setgender_woman).performClick();
		sex.findViewById(R.id.setgender_ok).performClick();
		assertEquals("女", back(sex, R.id.userinfo_sex));
		assertEquals(0, su.sex);

		UserSetBirthActivity birth = edit(R.id.userinfo_birthitem, UserSetBirthActivity.class);
		birth.findViewById(R.id.setbirth_value).performClick();
		// The picker starts on 1985-03-04 and day 20 is tapped, so both the profile and the store
		// must then read 1985-03-20.
		pickDay(TimeHelper.fromDateStr("1985-03-04"), 20);
		birth.findViewById(R.id.setbirth_save).performClick();
		assertEquals("1985-03-20", back(birth, R.id.userinfo_birth));
		assertEquals("1985-03-20", su.birth);

		UserSetHeightActivity height = edit(R.id.userinfo_heightitem, UserSetHeightActivity.class);
		// The ruler reports whatever value a 500-pixel scroll lands on. The test takes that number
		// rather than a fixed one and expects it back with one decimal and the CM suffix, e.g. 170
		// shown as 170.0CM.
		int cm = UserSetupWizardTest.scroll(height, R.id.setheight_value, 500);
		height.findViewById(R.id.setheight_ok).performClick();
		assertEquals(cm + ".0CM", back(height, R.id.userinfo_height));
		// A delta of 0 requires the stored height to equal the ruler value exactly.
		assertEquals(cm, su.height, 0);

		UserSetWeightActivity weight = edit(R.id.userinfo_weightitem, UserSetWeightActivity.class);
		int kg = UserSetupWizardTest.scroll(weight, R.id.setweight_value, 1100);
		weight.findViewById(R.id.setweight_ok).performClick();
		assertEquals(kg + ".0KG", back(weight, R.id.userinfo_weight));
		assertEquals(kg, su.weight, 0);

		// The local user row must carry the same five edits; the birthday goes through TimeHelper
		// so it can be compared as a date string.
		UserM row = MyApplication.instance.userSV.get("13900000051");
		assertEquals("张小三", row.getuName());
		assertEquals(0, row.getGender());
		assertEquals("1985-03-20", TimeHelper.toDateStr(row.getBirthday()));
		assertEquals(cm, row.getHeight(), 0);
		assertEquals(kg, row.getWeight(), 0);
	}

	@Test
	public void aNewAvatarIsUploadedStoredAndLoadedIntoTheProfile() throws Exception {
		open("13900000052");
		UserSetAvatarActivity avatar = edit(R.id.userinfo_avatar, UserSetAvatarActivity.class);
		UserSetupWizardTest.pickPicture(avatar);
		avatar.findViewById(R.id.setavatar_next).performClick();
		back(avatar, R.id.userinfo_name);
		String url = server.store().userByTel("13900000052").avatar;
		assertEquals(url, MyApplication.instance.userSV.get("13900000052").getAvatar());
		// Only the path of the stored avatar URL is matched, because server.last is keyed by
		// request path. Its appearance shows the profile fetched the uploaded image.
		String path = new URL(url).getPath();
		await(() -> server.last(path) != null);
	}

	/** Texts of the main screen's service tab, the health box's pressure tab and the profile's title. */
	static String texts(MainBoxActivity box) {
		// The pressure item opens the health box and the user menu opens the profile, each taken
		// as the next activity started from the main screen. All three labels therefore come from
		// screens built under the current locale.
		box.findViewById(R.id.mainfrag_item_xueya).performClick();
		Activity health = next(box, HealthBoxActivity.class);
		box.findViewById(R.id.menue_user).performClick();
		Activity profile = next(box, UserInfoActivity.class);
		return ((TextView) box.findViewById(R.id.mainbox_tab_doc_txt)).getText() + "|"
				+ ((TextView) health.findViewById(R.id.btn2)).getText() + "|"
				+ ((TextView) profile.findViewById(R.id.bar_title_txtmiddle)).getText();
	}

	@Test
	public void aLanguagePickedInTheProfileRestartsTheAppInIt() {
		Activity a = open("13900000053");
		MyApplication app = MyApplication.instance;
		// Rows, language codes, locales and expected texts line up by index: the English row gives
		// code 3 and Locale.ENGLISH, Taiwan gives 2 and Chinese gives 1.
		int[] rows = { R.id.lg_en, R.id.lg_tw, R.id.lg_cn }, codes = { 3, 2, 1 };
		Locale[] locales = { Locale.ENGLISH, Locale.TAIWAN, Locale.CHINESE };
		String[] shown = { "Services|Blood Pressure|Profile", "健康服務|血壓|個人資料", "健康服务|血压|个人资料" };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(R.id.userinfo_language).performClick();
			clickInDialog(rows[i]);
			clickInDialog(R.id.dg_btn_ok);
			assertEquals(codes[i], app.config.getLanguage());
			assertEquals(locales[i], app.getResources().getConfiguration().locale);
			// The choice finishes the profile and starts the main screen; that started intent is
			// what builds the main screen whose texts are checked.
			assertTrue(a.isFinishing());
			Intent main = shadowOf(app).getNextStartedActivity();
			assertEquals(MainBoxActivity.class.getName(), main.getComponent().getClassName());
			MainBoxActivity box = Robolectric.buildActivity(MainBoxActivity.class, main).setup().get();
			assertEquals(shown[i], texts(box));
			// A new profile is built for the next round, because the previous one has finished.
			a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		}
	}

	@Test
	public void loggingOutGoesBackToTheLoginScreenAndForgetsTheSavedLogin() {
		UserInfoActivity a = open("13900000054");
		a.findViewById(R.id.userinfo_exit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// A second read returning null proves logout starts exactly one activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		MyApplication app = MyApplication.instance;
		assertFalse(app.config.getBooleanPro("key_isLogin"));
		assertNull(app.user);
		assertTrue(a.isFinishing());
	}
}

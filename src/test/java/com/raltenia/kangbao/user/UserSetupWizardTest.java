/*
 * Walks a new account that has no profile through the first-run wizard. Logging in leads to the
 * sex screen, then the birth, height, weight and avatar screens, each reached as the next activity
 * of the one before, until the main screen opens. scroll() and pickPicture() are shared with the
 * profile tests to drive the ruler scales and the gallery-and-crop avatar choice. At the end the
 * test checks the server record, the local user row and the saved login flags.
 */
package com.raltenia.kangbao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.pribefen.yby.server.Store;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.utils.TimeHelper;
import com.view.scrollview.RulerScrollView;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class UserSetupWizardTest extends AcctTest {

	/** Moves a ruler screen's scale and returns the value it then shows. */
	static int scroll(Activity a, int valueId, int y) {
		// Runs posted main-looper work for 20 ms before scrolling, so the scroll hits a screen
		// whose set-up has run. The value label is then parsed as an int, so it must hold a whole
		// number.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		((RulerScrollView) a.findViewById(R.id.ruler)).scrollTo(0, y);
		return Integer.parseInt(((TextView) a.findViewById(valueId)).getText().toString());
	}

	/** Picks a picture for the avatar: gallery, then the crop screen's bitmap. */
	static void pickPicture(Activity a) {
		a.findViewById(R.id.setavatar_avatar).performClick();
		clickInDialog(R.id.dg_selectavatar_local);
		ShadowActivity s = shadowOf(a);
		// The gallery result carries only a content URI. The screen must then ask for a crop, and
		// the crop's result carries a 30 by 30 bitmap in the data extra as the picked picture.
		s.receiveResult(s.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = s.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		s.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void anAccountWithoutProfileSetsSexBirthHeightWeightAndAvatarThenReachesTheMainScreen() {
		Store.User su = server.store().addUser("13900000021", "pw");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_name, "13900000021");
		type(login, R.id.login_et_pwd, "pw");
		login.findViewById(R.id.login_submit).performClick();
		await(() -> opened(login, UserSetFirstSexActivity.class));

		UserSetFirstSexActivity sex = next(login, UserSetFirstSexActivity.class);
		sex.findViewById(R.id.setgender_woman).performClick();
		sex.findViewById(R.id.setgender_next).performClick();
		UserSetFirstBirthActivity birth = next(sex, UserSetFirstBirthActivity.class);
		birth.findViewById(R.id.setbirth_value).performClick();
		// Day 15 of the month the picker opens on, 1980-02-01, gives the 1980-02-15 checked below.
		pickDay(TimeHelper.fromDateStr("1980-02-01"), 15);
		assertEquals("1980-02-15", ((TextView) birth.findViewById(R.id.setbirth_value)).getText().toString());
		birth.findViewById(R.id.setbirth_next).performClick();
		UserSetFirstHeightActivity height = next(birth, UserSetFirstHeightActivity.class);
		int cm = scroll(height, R.id.setheight_value, 600);
		height.findViewById(R.id.setheight_next).performClick();
		UserSetFirstWeightActivity weight = next(height, UserSetFirstWeightActivity.class);
		int kg = scroll(weight, R.id.setweight_value, 1000);
		weight.findViewById(R.id.setweight_next).performClick();
		UserSetFirstAvatarActivity avatar = next(weight, UserSetFirstAvatarActivity.class);
		pickPicture(avatar);
		avatar.findViewById(R.id.setavatar_next).performClick();
		await(() -> opened(avatar, MainBoxActivity.class));

		assertTrue(su.profileSet);
		assertEquals(0, su.sex);
		assertEquals("1980-02-15", su.birth);
		assertEquals(cm, su.height, 0);
		assertEquals(kg, su.weight, 0);
		// The picked bitmap must have been uploaded, with the store now holding an http URL for
		// it.
		assertTrue(su.avatar.startsWith("http://"));
		MyApplication app = MyApplication.instance;
		UserM row = app.userSV.get("13900000021");
		assertEquals(su.id, row.getId());
		assertEquals(0, row.getGender());
		assertEquals(cm, row.getHeight(), 0);
		assertEquals(su.avatar, row.getAvatar());
		// 5000 goal steps must be in the new local row even though no wizard screen sets it.
		assertEquals(5000, row.getGoalSteps());
		// The wizard's end leaves the login saved, with the phone as the remembered user.
		assertTrue(app.config.getBooleanPro("key_isLogin"));
		assertEquals("13900000021", app.config.getStringPro("key_userTel"));
	}
}

package com.raltenia.kangbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.models.WelcomeAD;
import com.raltenia.kangbao.user.LoginActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void withoutSavedLoginTheSplashLeadsToTheLoginScreen() {
		ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
		WelcomeActivity a = c.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		for (int id : new int[] { R.id.login_et_name, R.id.login_et_pwd, R.id.login_submit, R.id.login_shiyong,
				R.id.login_btn_regist, R.id.login_btn_findpwd })
			assertTrue(login.findViewById(id).isShown());
	}

	@Test
	public void aSavedAdReplacesTheDefaultSplashAndAnEmptyOneKeepsIt() throws Exception {
		MyApplication app = MyApplication.instance;
		WelcomeAD empty = new WelcomeAD();
		empty.setUrl("");
		app.welcomeADSP.set(empty);
		ImageView bg = (ImageView) Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.welcome_bg);
		Bitmap standard = ((BitmapDrawable) bg.getDrawable()).getBitmap();

		File f = new File(app.getFilesDir(), "ad.png");
		Bitmap ad = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(f)) {
			ad.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		WelcomeAD saved = new WelcomeAD();
		saved.setUrl(f.getAbsolutePath());
		app.welcomeADSP.set(saved);
		bg = (ImageView) Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.welcome_bg);
		Bitmap shown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
		assertEquals(30, shown.getWidth());
		assertEquals(20, shown.getHeight());
		assertTrue(standard.getWidth() != 30);
	}
}

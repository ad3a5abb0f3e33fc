/*
 * Checks the splash screen without a server. With no saved login it starts LoginActivity and
 * finishes only after a delay. A saved ad with an empty url keeps the default background.
 */
package com.raltenia.kangbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.models.WelcomeAD;
import com.raltenia.kangbao.user.LoginActivity;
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
		// Nothing is started after 1000 ms of looper time, but LoginActivity is started after 2100
		// ms in total, so the delay lies between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEmptySavedAdKeepsTheDefaultSplash() {
		WelcomeAD empty = new WelcomeAD();
		empty.setUrl("");
		// Saved before the activity is built, because the splash reads the ad during setup.
		MyApplication.instance.welcomeADSP.set(empty);
		ImageView bg = (ImageView) Robolectric.buildActivity(WelcomeActivity.class).setup().get().findViewById(R.id.welcome_bg);
		// getCreatedFromResId tells which resource the drawable was loaded from.
		assertEquals(R.drawable.bg, shadowOf(bg.getDrawable()).getCreatedFromResId());
	}
}

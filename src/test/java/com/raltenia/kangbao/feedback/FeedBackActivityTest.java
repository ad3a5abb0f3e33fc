/*
 * Sends feedback from a logged-in account and checks both outcomes. Non-empty text posts, shows
 * the success toast and closes the screen. Whitespace-only text shows the fb_nf toast and no
 * feedback_sug request is recorded.
 */
package com.raltenia.kangbao.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.pribefen.yby.R;
import com.raltenia.kangbao.user.AcctTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedBackActivityTest extends AcctTest {

	FeedBackActivity send(String text) {
		login("13900000091");
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// send() only clicks; each test decides how long to wait for the outcome.
		type(a, R.id.fb_content, text);
		a.findViewById(R.id.fb_send).performClick();
		return a;
	}

	@Test
	public void feedbackIsSentAndTheScreenCloses() {
		FeedBackActivity a = send("希望增加夜间模式");
		await(a::isFinishing);
		assertEquals(a.getString(R.string.post_success), ShadowToast.getTextOfLatestToast());
		assertEquals("希望增加夜间模式", server.store().feedback.get(0).get("fbContent"));
	}

	@Test
	public void anEmptyTextIsRefused() {
		// Whitespace-only text counts as empty.
		FeedBackActivity a = send("  ");
		// The main looper is run so the toast posted by the click exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.fb_nf), ShadowToast.getTextOfLatestToast());
		assertNull(server.last("health_w.aspx/feedback_sug"));
	}
}

/*
 * Checks the doctor detail screen and the screens it opens: name, follower count and words, paged
 * grades, credentials, all of the doctor's words and the dial intent. It also covers following and
 * unfollowing against the server's table, and a trial user who is sent to log in instead. open
 * waits for the screen's asynchronous loads before a test reads anything.
 */
package com.raltenia.kangbao.online.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.online.DoctorsTest;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DoctorDetailTest extends DoctorsTest {

	OnlineDoctorDetailActivity open(int did) {
		Intent i = new Intent().putExtra("doc_id", did);
		OnlineDoctorDetailActivity a = Robolectric.buildActivity(OnlineDoctorDetailActivity.class, i).setup().get();
		// The follower list and the doctor's words come from separate requests, and either may
		// arrive first.
		await(() -> a.attentions != null && a.detail_docwords_words.length() > 0);
		return a;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailWithGradesWordsCredentialsAllWordsAndCall() {
		login();
		OnlineDoctorDetailActivity a = open(101);
		assertEquals("王建国", text(a, R.id.detail_name));
		assertEquals("500", text(a, R.id.detail_attention_num));
		assertEquals("92", text(a, R.id.introduce_data));
		assertTrue(text(a, R.id.detail_docwords_words).contains("本周三下午停诊"));
		await(() -> a.gradeData.size() == 5);
		// A footer refresh asks for the next page of grades: the first page holds 5, and the next
		// adds 1.
		a.onFooterRefresh(a.mPullToRefreshView);
		// Running the looper a second ahead lets delayed work from the refresh run before the
		// wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> a.gradeData.size() == 6);

		a.findViewById(R.id.docdetail_head).performClick();
		OnlineDoctorCretificationActivity cre = next(a, OnlineDoctorCretificationActivity.class);
		assertEquals("高血压、糖尿病的诊治", text(cre, R.id.doc_cre_profession));
		assertEquals("[主任医师]", text(cre, R.id.doc_cre_duty));

		a.findViewById(R.id.detail_docwords).performClick();
		DocwordsActivity words = next(a, DocwordsActivity.class);
		await(() -> words.data != null);
		assertEquals(3, words.data.size());

		a.findViewById(R.id.detail_tel_con).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		// The phone button opens the dialer with the doctor's number rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02088880101", dial.getDataString());
	}

	@Test
	public void followAndUnfollowADoctor() {
		login();
		OnlineDoctorDetailActivity a = open(103);
		a.findViewById(R.id.detail_attention).performClick();
		// Following raises the count by one, from 500 to 501, and stores one row on the server; a
		// second click lowers the count back and removes the row.
		await(() -> "501".equals(text(a, R.id.detail_attention_num)));
		assertEquals(a.getString(R.string.attention_success), ShadowToast.getTextOfLatestToast());
		assertEquals(a.getString(R.string.attention_str2), text(a, R.id.detail_attention));
		assertEquals(1, server.store().table("docAttentions").size());

		a.findViewById(R.id.detail_attention).performClick();
		await(() -> "500".equals(text(a, R.id.detail_attention_num)));
		assertEquals(a.getString(R.string.attention_cancel_success), ShadowToast.getTextOfLatestToast());
		assertTrue(server.store().table("docAttentions").isEmpty());
	}

	@Test
	public void theTrialUserIsSentToLogInInsteadOfFollowing() {
		Robolectric.buildActivity(com.raltenia.kangbao.user.LoginActivity.class).setup().get()
				.findViewById(R.id.login_shiyong).performClick();
		OnlineDoctorDetailActivity a = open(101);
		a.findViewById(R.id.detail_attention).performClick();
		idle();
		// No follow request reaches the server; the screen starts the second login screen instead.
		assertTrue(server.last("DoctorData.asmx/attention") == null);
		assertEquals(com.raltenia.kangbao.user.Login2Activity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}

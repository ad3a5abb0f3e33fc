/*
 * Consults a doctor end to end. send opens a doctor's detail, fills the consultation form and
 * returns the intent of the chat screen that the form starts; ask builds that chat screen. The
 * tests check the server's chat tables and the app's stored chats. They also check the chat list's
 * rows after a text, a photo and a doctor's reply, grading once the doctor has answered, and the
 * read-only view. DoctorOps puts replies straight into the server's store, and load makes the chat
 * screen fetch them.
 */
package com.raltenia.kangbao.online.chat2doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.pribefen.yby.server.DoctorOps;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.ChatMesM;
import com.raltenia.kangbao.online.DoctorsTest;
import com.raltenia.kangbao.online.doctor.OnlineDoctorDetailActivity;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ConsultationTest extends DoctorsTest {

	/** From the doctor's detail: the consultation form, filled and sent; null when the screen refuses. */
	ChatActivity ask(int did) {
		Intent chat = send(did);
		return chat == null ? null : Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
	}

	Intent send(int did) {
		OnlineDoctorDetailActivity d = Robolectric.buildActivity(OnlineDoctorDetailActivity.class,
				new Intent().putExtra("doc_id", did)).setup().get();
		// The detail screen's follow button appears once the doctor has loaded, so its visibility
		// marks the screen as ready.
		await(() -> d.findViewById(R.id.detail_attention).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.detail_picword_con).performClick();
		StartChatActivity s = next(d, StartChatActivity.class);
		((EditText) s.findViewById(R.id.chatstart_txt)).setText("血压最近一直偏高，吃药后也降不下来，需要换药吗？");
		// Clearing earlier toasts first means that any toast found after the click is this form's
		// refusal.
		ShadowToast.reset();
		s.findViewById(R.id.chatstart_submit).performClick();
		if (ShadowToast.getLatestToast() != null)
			return null;
		// A sent form finishes its screen after the server answers, and only then has it started
		// the chat.
		await(s::isFinishing);
		return shadowOf(s).getNextStartedActivity();
	}

	static int rows(ChatActivity c) {
		return ((ListView) c.findViewById(R.id.chat_lv)).getAdapter().getCount();
	}

	@Test
	public void startAConsultationWithAChosenDoctorAtMostTheCodesRate() {
		login();
		// Three consultations with the same doctor are accepted. Each adds one row of type 1 to
		// the server's chats and a local chat for doctor 105.
		for (int i = 0; i < 3; i++) {
			ChatActivity c = ask(105);
			assertEquals(1, ((Number) server.store().table("chats").get(i).get("type")).intValue());
			assertEquals(105, MyApplication.instance.chatSV.get(c.cid).getDid());
		}
		// The fourth is refused with the limit toast and creates no chat on the server, which
		// still holds three.
		assertNull(ask(105));
		assertEquals(MyApplication.instance.getString(R.string.mychat_notify_startchat_over), ShadowToast.getTextOfLatestToast());
		assertEquals(3, server.store().table("chats").size());
	}

	/** The row (after the question row) of the first message that matches, or -1. */
	static int row(ChatActivity c, Predicate<ChatMesM> p) {
		// Row 0 of the chat list is the question, so the message at data index i shows at row i +
		// 1; no match gives -1.
		for (int i = 0; i < c.data.size(); i++) {
			if (p.test(c.data.get(i)))
				return i + 1;
		}
		return -1;
	}

	@Test
	public void chatWithTextAndPhotoAndSeeTheDoctorsReply() {
		login();
		// not attached to a window: a local photo row (ImageView.setImageURI of a file) cannot be drawn here
		ChatActivity c = Robolectric.buildActivity(ChatActivity.class, send(101)).create().start().resume().get();
		((EditText) c.findViewById(R.id.chat_input)).setText("请问需要空腹测吗？");
		c.findViewById(R.id.chat_btn_send).performClick();
		// A sendFlag of 1 marks the row as one the user sent.
		await(() -> row(c, m -> "请问需要空腹测吗？".equals(m.getTxt()) && m.getSendFlag() == 1) > 0);

		c.findViewById(R.id.chat_btn_camera).performClick();
		pickPicture(c);
		List<Map<String, Object>> sent = server.store().table("chatMes");
		// The photo is the server's second message, and its stored picUrl must not be empty;
		// locally its row keeps the file URI.
		await(() -> sent.size() == 2 && row(c, m -> String.valueOf(m.getLocalPic()).startsWith("file:")) > 0);
		assertFalse(((String) sent.get(1).get("picUrl")).isEmpty());

		DoctorOps.reply(server.store(), c.cid, "需要，早上空腹测最准。");
		c.load();
		await(() -> row(c, m -> m.getUid() == 101) > 0);
		// The reply row is built at the row found for the doctor's id, so the left-side layout is
		// the one checked.
		View reply = c.adp.getView(row(c, m -> m.getUid() == 101), null, (ListView) c.findViewById(R.id.chat_lv));
		assertEquals("需要，早上空腹测最准。", ((TextView) reply.findViewById(R.id.chat_lvitem_l_txt)).getText().toString());
		assertEquals(View.VISIBLE, reply.findViewById(R.id.chat_lvitem_left).getVisibility());
	}

	@Test
	public void gradeTheDoctorOnceHeAnswered() {
		login();
		ChatActivity c = ask(102);
		c.findViewById(R.id.chat_btn_gread).performClick();
		// Grading before any answer starts no screen.
		assertNull(shadowOf(c).getNextStartedActivity());

		DoctorOps.reply(server.store(), c.cid, "建议复查。");
		c.load();
		// Two rows: the question and the doctor's reply.
		await(() -> rows(c) == 2);
		c.findViewById(R.id.chat_btn_gread).performClick();
		GreadDocActivity g = next(c, GreadDocActivity.class);
		((RatingBar) g.findViewById(R.id.gradedoc_1_rat)).setRating(5);
		((RatingBar) g.findViewById(R.id.gradedoc_2_rat)).setRating(3);
		((EditText) g.findViewById(R.id.gradedoc_worlds)).setText("很耐心");
		g.findViewById(R.id.gradedoc_submit).performClick();
		await(g::isFinishing);

		List<Map<String, Object>> grades = server.store().table("docGrades");
		Map<String, Object> grade = grades.get(grades.size() - 1);
		// Ratings of 5 and 3 are stored as a total of 4.2, not their plain mean of 4.
		assertEquals(4.2f, (Float) grade.get("gradeTotal"), 0.01f);
		assertEquals("很耐心", grade.get("words"));
		assertEquals(4, MyApplication.instance.chatSV.get(c.cid).getFlag());
	}

	@Test
	public void theReadOnlyViewShowsTheConsultationFromTheServer() {
		login();
		ChatActivity c = ask(101);
		DoctorOps.reply(server.store(), c.cid, "多喝水。");
		ChatOActivity o = Robolectric.buildActivity(ChatOActivity.class, new Intent().putExtra("cid", (int) c.cid)).setup().get();
		ListView lv = (ListView) o.findViewById(R.id.chat_lv);
		await(() -> "王建国".equals(((TextView) o.findViewById(R.id.chat_dname)).getText().toString()));
		// The adapter has two rows besides the two messages, and the reply sits at position 2.
		assertEquals(2, lv.getAdapter().getCount() - 2);
		assertEquals("多喝水。", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.chat_lvitem_l_txt)).getText().toString());
	}
}

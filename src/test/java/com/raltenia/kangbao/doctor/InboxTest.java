/*
 * Drives the doctor tab's inbox in Robolectric against the test server's store. Each test logs in
 * and seeds one consultation through the real consultation form. It seeds a doctor's private
 * message with DoctorOps, then opens the main screen and taps through to the inbox page. It waits
 * until both entries are present before reading rows. page() is also used by the other doctor-tab
 * tests to reach any tab's sub-page. The rows are matched by reading the static
 * DoctorMsgFragment.data and data_msg lists directly, so those lists must be filled before any row
 * is rendered.
 */
package com.raltenia.kangbao.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.pribefen.yby.server.DoctorOps;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.online.DoctorsTest;
import com.raltenia.kangbao.online.chat2doc.StartChatActivity;
import com.welmevia.activity.DocChatWindowActivity;
import com.welmevia.activity.MSG;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class InboxTest extends DoctorsTest {

	/** The page a main-screen tab shows after a tap on one of its row's buttons. */
	public static Fragment page(MainBoxActivity m, int tab, int button) {
		// Each click is followed by idle() so the next findViewById sees the views the previous
		// click put in place.
		m.findViewById(tab).performClick();
		idle();
		m.findViewById(button).performClick();
		idle();
		// The sub-page lives in TabsFrag's child fragment manager under R.id.kongbai, not in the
		// activity's manager, hence the two lookups; the cast fails if main_layout holds another
		// fragment.
		TabsFrag tabs = (TabsFrag) m.getSupportFragmentManager().findFragmentById(R.id.main_layout);
		return tabs.getChildFragmentManager().findFragmentById(R.id.kongbai);
	}

	/** A consultation sent from the consultation form; its id on the server. */
	long consult(int did, int departId, String question) {
		// The doctor and department ids arrive as intent extras, and the screen finishing is taken
		// as the sign that the submit went through.
		StartChatActivity s = Robolectric.buildActivity(StartChatActivity.class,
				new Intent().putExtra("did", did).putExtra("departId", departId)).setup().get();
		((EditText) s.findViewById(R.id.chatstart_txt)).setText(question);
		s.findViewById(R.id.chatstart_submit).performClick();
		await(s::isFinishing);
		// Always reads row 0 of "chats", so this returns the first consultation stored in the
		// test, not necessarily the one just sent.
		return ((Number) server.store().table("chats").get(0).get("id")).longValue();
	}

	/** The inbox with a consultation and a doctor's private message; the row of that message. */
	DoctorMsgFragment inbox() {
		login();
		// The consultation goes to doctor 111 and the message comes from doctor 101, giving
		// exactly two inbox entries.
		consult(111, 6, "胸口偶尔发闷，爬楼梯时更明显，需要做什么检查？");
		DoctorOps.says(server.store(), 101, user.id, "您的化验单我看过了，问题不大。");

		MainBoxActivity m = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		DoctorMsgFragment f = (DoctorMsgFragment) page(m, R.id.mainbox_tab_doc, R.id.pageiate_mychat);
		// The sender name is checked separately from the count, so the message row is not rendered
		// before its name is filled in.
		await(() -> DoctorMsgFragment.data.size() == 2 && DoctorMsgFragment.data_msg.get(0).getFromName() != null);
		return f;
	}

	/**
	 * Assumes index i of the shared data list is adapter position i; returns null when no entry
	 * has the type, and callers use the result without a check.
	 */
	static View row(DoctorMsgFragment f, Class<?> type) {
		ListView lv = (ListView) f.getView().findViewById(R.id.doctor_msg_lv);
		for (int i = 0; i < DoctorMsgFragment.data.size(); i++) {
			if (type.isInstance(DoctorMsgFragment.data.get(i)))
				return lv.getAdapter().getView(i, null, lv);
		}
		return null;
	}

	@Test
	public void theInboxListsConsultationsAndDoctorMessages() {
		DoctorMsgFragment f = inbox();
		View msg = row(f, MSG.class);
		assertEquals("王建国", ((TextView) msg.findViewById(R.id.docname)).getText().toString());
		assertEquals("您的化验单我看过了，问题不大。", ((TextView) msg.findViewById(R.id.msg_txt)).getText().toString());
		View chat = row(f, ChatM.class);
		assertEquals(f.getString(R.string.chat2doc_state_wait),
				((TextView) chat.findViewById(R.id.mychat_lv_i_notify_txt)).getText().toString());
		assertEquals("心血管科", ((TextView) chat.findViewById(R.id.mychat_lv_i_dpm)).getText().toString());

		// A missing "cid" extra reads as 0 and so cannot match the stored chat id.
		chat.findViewById(R.id.doctor_chat_item).performClick();
		Intent open = org.robolectric.Shadows.shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(server.store().table("chats").get(0).get("id"), open.getLongExtra("cid", 0));
	}

	@Test
	public void anAnswerAndADoctorsMessageLightTheDoctorTabWhosePageListsThem() {
		login();
		// The consultation is answered as soon as it is created, giving one reply on it, while a
		// second doctor, 102, sends a private message.
		DoctorOps.reply(server.store(), consult(101, 2, "最近总是头晕，早上起床时更明显，要紧吗？"), "先量一周血压，早晚各一次。");
		DoctorOps.says(server.store(), 102, user.id, "复查结果出来了，记得来看。");

		ActivityController<MainBoxActivity> box = Robolectric.buildActivity(MainBoxActivity.class).setup();
		MainBoxActivity m = box.get();
		// The doctor-tab badge lights, and the private-message badge notify_sixin must stay
		// INVISIBLE.
		poll(m, () -> m.findViewById(R.id.notify_doc).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, m.findViewById(R.id.notify_sixin).getVisibility());

		DoctorMsgFragment f = (DoctorMsgFragment) page(m, R.id.mainbox_tab_doc, R.id.pageiate_mychat);
		await(() -> DoctorMsgFragment.data.size() == 2 && DoctorMsgFragment.data_msg.get(0).getFromName() != null);
		View chat = row(f, ChatM.class);
		// The chat row's counter reads "1" for the single reply.
		assertEquals("1", ((TextView) chat.findViewById(R.id.mychat_lv_i_notify)).getText().toString());
		View msg = row(f, MSG.class);
		assertEquals("复查结果出来了，记得来看。", ((TextView) msg.findViewById(R.id.msg_txt)).getText().toString());

		chat.findViewById(R.id.doctor_chat_item).performClick();
		next(m, com.raltenia.kangbao.online.chat2doc.ChatActivity.class);
		msg.findViewById(R.id.doctor_msg_item).performClick();
		next(m, DocChatWindowActivity.class);
		// Pausing and resuming makes the main screen look at its badge again after both items were
		// opened, and it must then clear.
		box.pause().resume();
		await(() -> m.findViewById(R.id.notify_doc).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void privateMessagesWithADoctor() {
		DoctorMsgFragment f = inbox();
		row(f, MSG.class).findViewById(R.id.doctor_msg_item).performClick();
		DocChatWindowActivity w = next(f.getActivity(), DocChatWindowActivity.class);
		assertEquals("王建国", ((TextView) w.findViewById(R.id.username)).getText().toString());
		ListView lv = (ListView) w.findViewById(R.id.msglv_list);
		// The adapter holds one item more than there are messages, so subtracting one counts
		// messages: one received so far.
		assertEquals(1, lv.getAdapter().getCount() - 1);

		((EditText) w.findViewById(R.id.msgcontent)).setText("好的，谢谢医生。");
		w.findViewById(R.id.send_btn).performClick();
		await(() -> lv.getAdapter().getCount() - 1 == 2);
		// Row 0 of "sixin" is the seeded message, so the reply is row 1.
		Map<String, Object> sent = server.store().table("sixin").get(1);
		assertEquals(user.id, sent.get("FromId"));
		assertEquals(101, sent.get("ToId"));
		// Adapter position 2 is the new message, shown in the right-hand bubble.
		assertTrue(((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.chat_lvitem_r_txt)).getText()
				.toString().contains("谢谢医生"));
	}
}

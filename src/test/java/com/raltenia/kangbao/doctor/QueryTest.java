/*
 * Exercises the doctor tab's ask page. open() logs in, reaches the page through InboxTest.page and
 * types a long question. One test picks a department and a photo, submits, and follows the started
 * chat screen. It checks the request parameters, the server's "chats" row and the local chatSV
 * copy. The other shows a short question is rejected with a toast and no request.
 */
package com.raltenia.kangbao.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.pribefen.yby.R;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.ChatM;
import com.raltenia.kangbao.online.DoctorsTest;
import com.raltenia.kangbao.online.chat2doc.ChatActivity;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QueryTest extends DoctorsTest {

	/** The ask page of the main screen's doctor tab, a question typed. */
	QueryFragment open() {
		login();
		MainBoxActivity m = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		QueryFragment f = (QueryFragment) InboxTest.page(m, R.id.mainbox_tab_doc, R.id.ask_the_doctor);
		((EditText) f.getView().findViewById(R.id.mychat_question_txt)).setText("最近总是头晕，早上起床时尤其明显，怎么办？");
		return f;
	}

	@Test
	public void askADepartmentAQuestionWithAPhoto() {
		QueryFragment f = open();
		f.getView().findViewById(R.id.mychat_question_bt_dpm).performClick();
		// Picking the sixth entry of the department popup is expected to send dpmId "7" below.
		pickInPopup(R.id.pp_list_lv, 5);
		f.getView().findViewById(R.id.mychat_question_bt_pic).performClick();
		pickPicture(f.getActivity());
		// The second picture slot only becomes visible once a picture is attached.
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.mychat_question_bt_pic2).getVisibility());

		f.getView().findViewById(R.id.mychat_question_submit).performClick();
		// peekNextStartedActivity leaves the intent in place so the next line can take it.
		await(() -> shadowOf(f.getActivity()).peekNextStartedActivity() != null);
		Intent chat = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		long cid = chat.getLongExtra("cid", 0);

		Map<String, String> sent = server.last("Chat2Doc.asmx/startQuestion").params;
		assertEquals("7", sent.get("dpmId"));
		assertEquals("1", sent.get("gender"));
		Map<String, Object> row = server.store().table("chats").get(0);
		// The type 2 consultation is stored both on the server and in the local chatSV under the
		// returned cid.
		assertEquals(2, row.get("type"));
		assertFalse(((String) row.get("picUrl")).isEmpty());
		ChatM stored = MyApplication.instance.chatSV.get(cid);
		assertEquals(7, stored.getDpmId());
		assertEquals(2, stored.getType());
	}

	@Test
	public void aShortQuestionIsRefusedBeforeAnyCall() {
		QueryFragment f = open();
		((EditText) f.getView().findViewById(R.id.mychat_question_txt)).setText("头晕");
		f.getView().findViewById(R.id.mychat_question_submit).performClick();
		idle();
		assertEquals(f.getString(R.string.chat2doc_notify_notxt), ShadowToast.getTextOfLatestToast());
		// server.last returning null means the path was never requested.
		assertNull(server.last("Chat2Doc.asmx/startQuestion"));
	}
}

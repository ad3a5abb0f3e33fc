/*
 * Seeds a follow of doctor 110 and opens the doctor tab's followed-doctors page, checking the
 * doctor's name and authorization list. It then grants that doctor access through the
 * authorization dialog. Success is checked three ways: the toast, the fragment's model flag and
 * the stored "shouq" row.
 */
package com.raltenia.kangbao.doctor;

import static com.pribefen.yby.server.LocalServer.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ExpandableListView;
import android.widget.ListView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.online.DoctorsTest;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyDoctorsTest extends DoctorsTest {

	@Test
	public void myFollowedDoctorsAndGrantingOneAccessToMyData() {
		login();
		server.store().table("docAttentions").add(obj("did", 110, "uid", user.id));
		MainBoxActivity m = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		MyattentionFragment f = (MyattentionFragment) InboxTest.page(m, R.id.mainbox_tab_doc, R.id.mid);
		await(() -> f.data.size() == 1);
		assertEquals("吴敏", f.data.get(0).getDoctorName());
		assertEquals(1, f.data.get(0).getShouqList().size());

		ListView list = (ListView) f.getView().findViewById(R.id.doclv_list);
		// The first doctor is rendered at adapter position 1, one past its index in f.data.
		list.getAdapter().getView(1, null, list).findViewById(R.id.doclv_item_shouq).performClick();
		Dialog d = dialog();
		ExpandableListView lv = (ExpandableListView) d.findViewById(R.id.dg_shouq_lv);
		// Checking only child 0 of group 0 picks one data type, which the server stores as
		// DataTypes 8.
		lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv).findViewById(R.id.dg_shouq_child_ck).performClick();
		d.findViewById(R.id.dg_btn_ok).performClick();
		// The toast is the only completion signal awaited before the model and store are read.
		await(() -> ShadowToast.getLatestToast() != null);

		assertEquals(f.getString(R.string.post_success), ShadowToast.getTextOfLatestToast());
		assertTrue(f.data.get(0).isHaveShouq());
		Map<String, Object> grant = server.store().table("shouq").get(0);
		assertEquals(110, grant.get("uid2"));
		assertEquals(8, grant.get("DataTypes"));
	}
}

/*
 * Drives the relatives screen against the local test server. The fixture puts relatives, pending
 * requests and WeChat users into the server store. A test opens QinrActivity through qinr() or the
 * main screen, taps rows and dialog buttons, and checks both the lists on screen and what reached
 * the store and the local services. Loading and every answer run asynchronously, so each step
 * waits with await on a visible result before it asserts. Four lists are involved: WeChat asks in
 * lv_qinq, bound WeChat users in lv_qinq_ls, relative requests in lv_qinq_qr and bound relatives
 * in lv_qinq_ls_qr.
 */
package com.raltenia.kangbao.qinrgl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.pribefen.yby.R;
import com.pribefen.yby.server.Store;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.models.WeixinBind;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QinrActivityTest extends FamilyTest {

	@Test
	public void theMainScreenOpensTheFourListsFromThePhoneAndTheServer() {
		related(user("13900000101", "妈妈"), 8);
		asks(user("13900000102", "爸爸"));
		weixinAsks("wx01", "小周");
		weixinBound("wx02", "小吴", 8);

		MainBoxActivity box = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		// Drains the tasks posted to the main looper during setup before the click.
		shadowOf(Looper.getMainLooper()).idle();
		box.findViewById(R.id.mainfrag_dev).performClick();
		QinrActivity q = next(box);
		// The lists fill only after the server calls return; one bound relative in data_bind_qinr
		// marks that loading has finished.
		await(() -> q.data_bind_qinr != null && q.data_bind_qinr.size() == 1);
		assertEquals("小周", text(row(q, R.id.lv_qinq, 0), R.id.wx_name));
		assertEquals("小吴", text(row(q, R.id.lv_qinq_ls, 0), R.id.wx_name));
		assertEquals("爸爸", text(row(q, R.id.lv_qinq_qr, 0), R.id.wx_name));
		assertEquals("妈妈", text(row(q, R.id.lv_qinq_ls_qr, 0), R.id.wx_name));
		assertEquals(View.GONE, q.findViewById(R.id.nodata).getVisibility());
		// Opening the screen leaves no unread relative request for the user, although one was
		// pending.
		assertEquals(0, app.qinrQSV.getNoReadCount(app.user.getId()));
	}

	@Test
	public void withNobodyToShowItGoesOnToAddingARelative() {
		// With no relatives or requests in the store the screen has nothing to list, so it
		// finishes itself and starts QinrAddActivity instead.
		QinrActivity q = Robolectric.buildActivity(QinrActivity.class).setup().get();
		await(q::isFinishing);
		assertEquals(QinrAddActivity.class.getName(), shadowOf(q).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRequestIsAcceptedSharingWhatIsTicked() {
		Store.User dad = user("13900000102", "爸爸");
		asks(dad);
		QinrActivity q = qinr();
		row(q, R.id.lv_qinq_qr, 0).findViewById(R.id.wx_shouq).performClick();
		tick(2);
		press(R.id.dg_btn_ok);
		// Accepting moves the request into the local list kept under state 3 and shows the success
		// toast; both must hold before the store is read.
		await(() -> app.qinrQSV.getList(app.user.getId(), 3).size() == 1 && "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, lastEvent(dad.id).get("State"));
		// The store is read under its own lock, as it is whenever these tests touch it while the
		// app may still be calling the server.
		synchronized (server.store()) {
			Map<String, Object> s = server.store().table("shouq").get(0);
			assertEquals(dad.id, s.get("uid2"));
			// 31 & ~2 is 29: the shared types with the bit valued 2 cleared after tick(2).
			assertEquals(31 & ~2, s.get("DataTypes"));
		}
		// A fresh screen reloads everything, so the accepted father has left the request list and
		// now appears among the bound relatives.
		QinrActivity again = qinr();
		assertEquals(0, again.data_new_qinr.size());
		assertEquals("爸爸", text(row(again, R.id.lv_qinq_ls_qr, 0), R.id.wx_name));
	}

	@Test
	public void aRequestIsRefused() {
		Store.User dad = user("13900000102", "爸爸");
		asks(dad);
		QinrActivity q = qinr();
		row(q, R.id.lv_qinq_qr, 0).findViewById(R.id.wx_shouq).performClick();
		press(R.id.dg_btn_cancel);
		// Refusing clears the request from data_new_qinr, and the store keeps it with state 2.
		await(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()) && q.data_new_qinr.isEmpty());
		assertEquals(2, lastEvent(dad.id).get("State"));
		assertEquals(1, count("qinr", "state", 2));
		assertEquals(1, app.qinrQSV.getList(app.user.getId(), 2).size());
	}

	@Test
	public void aRelativeGetsARemarkOtherSharesAndIsDeleted() {
		Store.User mum = user("13900000101", "妈妈");
		related(mum, 8);
		QinrActivity q = qinr();
		row(q, R.id.lv_qinq_ls_qr, 0).findViewById(R.id.item).performClick();
		// v_beizhu leads to a dialog whose et field takes the remark.
		menu(R.id.v_beizhu);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et)).setText("老妈");
		press(R.id.dg_btn_ok);
		await(() -> "老妈".equals(text(row(q, R.id.lv_qinq_ls_qr, 0), R.id.wx_name)));
		// A newly built screen shows the remark as the relative's name as well.
		assertEquals("老妈", qinr().data_bind_qinr.get(0).getuName());

		row(q, R.id.lv_qinq_ls_qr, 0).findViewById(R.id.item).performClick();
		menu(R.id.v_shouq);
		tick(1);
		press(R.id.dg_btn_ok);
		await(() -> count("shouq", "uid2", mum.id) == 1);
		// After tick(1) the shares given to the mother hold DataTypes 4, apart from the 8 she
		// shares.
		assertEquals(4, qinr().data_bind_qinr.get(0).getShouqList().get(0).getDataTypes());

		row(q, R.id.lv_qinq_ls_qr, 0).findViewById(R.id.item).performClick();
		menu(R.id.v_del);
		confirm();
		await(q::isFinishing);
		// Deleting removes the relation row and the user's type-1 shares, and it tells the mother
		// with State 4; the screen then finishes because the last relative is gone.
		assertEquals(0, server.store().table("qinr").size());
		assertEquals(0, count("shouq", "type", 1));
		assertEquals(4, lastEvent(mum.id).get("State"));
	}

	@Test
	public void aWeChatUserIsAcceptedWithWhatIsTickedAndAnotherRefused() {
		weixinAsks("wx01", "小周");
		weixinAsks("wx02", "小吴");
		QinrActivity q = qinr();
		// The order of the two asks on screen is not fixed, so the test reads the first row's name
		// and derives its WeChat number into no.
		String first = text(row(q, R.id.lv_qinq, 0), R.id.wx_name), no = first.equals("小周") ? "wx01" : "wx02";
		row(q, R.id.lv_qinq, 0).findViewById(R.id.wx_shouq).performClick();
		tick(3);
		press(R.id.dg_btn_ok);
		await(() -> q.data_bind_weix.size() == 1 && q.data_new_weix.size() == 1);
		assertEquals(first, text(row(q, R.id.lv_qinq_ls, 0), R.id.wx_name));
		// 31 & ~1 is 30.
		assertEquals(31 & ~1, ((Map<?, ?>) ((java.util.List<?>) weixin(no).get("ShouqList")).get(0)).get("DataTypes"));

		row(q, R.id.lv_qinq, 0).findViewById(R.id.wx_shouq).performClick();
		press(R.id.dg_btn_cancel);
		await(() -> q.data_new_weix.isEmpty());
		// A refused WeChat user is left with State 3 in the store and is counted locally under
		// WeixinBind.state_fail.
		assertEquals(3, weixin(no.equals("wx01") ? "wx02" : "wx01").get("State"));
		assertEquals(1, app.weixinBindSV.getList(app.user.getId(), WeixinBind.state_fail).size());
	}

	@Test
	public void aBoundWeChatUserSeesOtherDataThenIsUnbound() {
		weixinBound("wx02", "小吴", 8);
		QinrActivity q = qinr();
		row(q, R.id.lv_qinq_ls, 0).findViewById(R.id.wx_shouq).performClick();
		tick(1);
		press(R.id.dg_btn_ok);
		await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// 8 | 4 is 12: the 8 the user already shared plus the type added by tick(1).
		assertEquals(8 | 4, ((Map<?, ?>) ((java.util.List<?>) weixin("wx02").get("ShouqList")).get(0)).get("DataTypes"));

		row(q, R.id.lv_qinq_ls, 0).findViewById(R.id.item).performClick();
		menu(R.id.v_del);
		confirm();
		await(q::isFinishing);
		// Unbinding removes the WeChat user from the store entirely.
		assertEquals(null, weixin("wx02"));
	}
}

/*
 * Checks the add-relative screen. A phone number typed into qinr_phone is sent with qinr_add, and
 * every answer, whether from the local check or from the test server, surfaces as a toast that ask
 * returns. The last test covers the WeChat invite, read back from the requests recorded in
 * WXAPIFactory.SENT.
 */
package com.raltenia.kangbao.qinrgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.pribefen.yby.R;
import com.pribefen.yby.server.Store;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QinrAddActivityTest extends FamilyTest {

	QinrAddActivity add;

	/** Asks the owner of this phone; returns the message shown. */
	String ask(String phone) {
		// Clearing the toast first makes the wait below stop at this request's answer, not at a
		// leftover one.
		ShadowToast.reset();
		((EditText) add.findViewById(R.id.qinr_phone)).setText(phone);
		add.findViewById(R.id.qinr_add).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aRelativeIsAskedByPhoneAndHearsOfIt() {
		Store.User dad = user("13900000102", "爸爸");
		add = Robolectric.buildActivity(QinrAddActivity.class).setup().get();
		assertEquals("亲友请求已发送", ask("13900000102"));
		// A sent request empties the phone field.
		assertEquals("", ((EditText) add.findViewById(R.id.qinr_phone)).getText().toString());
		assertEquals(app.user.getId(), lastEvent(dad.id).get("QrId"));
		assertEquals("张三", lastEvent(dad.id).get("QrName"));
		assertEquals(1, lastEvent(dad.id).get("State"));
	}

	@Test
	public void eachAnswerToARequestIsShownAndAShortNumberIsRefused() {
		related(user("13900000101", "妈妈"), 8);
		add = Robolectric.buildActivity(QinrAddActivity.class).setup().get();
		// Ten digits fail the local check, so the next line finds no qinqiu call at all.
		assertEquals("请输入正确的手机号", ask("1390000010"));
		assertNull(server.last("UserQinrSev.asmx/qinqiu"));
		assertEquals("对方尚未注册，已发送短信邀请", ask("13900000199"));
		// Asking the same unregistered number again straight away is refused as too frequent.
		assertEquals("短信发送过于频繁，请稍后再试", ask("13900000199"));
		assertEquals("你们已经是亲友了", ask("13900000101"));
		assertEquals("不能添加自己为亲友", ask(MY_PHONE));
		// Removing the user's own account makes the server answer with a generic failure.
		server.store().users.remove(app.user.getId());
		assertEquals("发送失败", ask("13900000101"));
	}

	@Test
	public void anInviteGoesToAWeChatChat() {
		add = Robolectric.buildActivity(QinrAddActivity.class).setup().get();
		add.findViewById(R.id.qinr_weix).performClick();
		// The newest entry in SENT is the request the tap produced.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("邀请你成为我的亲友", req.message.title);
		assertTrue(req.message.mediaObject.webpageUrl.startsWith("http://mp.weixin.qq.com/s?"));
		assertTrue(req.message.thumbImage != null);
	}
}

/*
 * Checks the share path. The health box's share button uploads the data to the local server and
 * starts WXEntryActivity with a ShareM that holds the share link. WXEntryActivity then sends to
 * either a chat or the timeline. WXAPIFactory.SENT records each request sent, and giveResp
 * supplies the reply that the WXEntryActivity built next reports in a toast.
 */
package com.pribefen.yby.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import com.pribefen.yby.R;
import com.raltenia.kangbao.HealthBoxActivity;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.pressure.LoggedInTest;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends LoggedInTest {

	static SendMessageToWX.Req lastSent() {
		// Takes the newest recorded request, the last element, cast to SendMessageToWX.Req.
		return (SendMessageToWX.Req) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
	}

	@Test
	public void theHealthBoxScreenshotLinkGoesToAChatOrToMoments() {
		HealthBoxActivity box = Robolectric.buildActivity(HealthBoxActivity.class, new Intent().putExtra("page", 0)).setup().get();
		// Set before the click, so the share path finds external storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		box.findViewById(R.id.bar_title_btn_right).performClick();
		await(() -> shadowOf(box).peekNextStartedActivity() != null);
		Intent wx = shadowOf(box).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		assertEquals("4", server.last("HShareSV.asmx/shareHealthData").params.get("dataType"));
		ShareM m = (ShareM) wx.getSerializableExtra("shareM");
		// The link ends with the id the server gave its first stored share. This holds only
		// because the store starts empty in each test.
		assertEquals("http://www.share.example/hshare/hshare_pc.aspx?id=" + server.store().shares.get(0).get("id"), m.getUrl());
		assertEquals(1, wx.getIntExtra("his_data", 0));
		// The share button is enabled again once the share has gone out, so it can be used a
		// second time.
		assertTrue(box.findViewById(R.id.bar_title_btn_right).isEnabled());

		WXEntryActivity chat = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
		chat.findViewById(R.id.wx_msg).performClick();
		assertTrue(chat.isFinishing());
		assertEquals(SendMessageToWX.Req.WXSceneSession, lastSent().scene);
		assertEquals("数据分享", lastSent().message.title);
		assertEquals("张三的血糖数据", lastSent().message.description);
		assertEquals(m.getUrl(), lastSent().message.mediaObject.webpageUrl);

		// A second activity is built from the same intent, because the first one finished after
		// sending.
		Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get().findViewById(R.id.wx_pyq).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastSent().scene);
		assertEquals("张三的血糖数据", lastSent().message.title);
	}

	@Test
	public void weChatsAnswerIsShown() {
		// The last code, -3, is expected to give the same failure text as ERR_COMM.
		int[] codes = { BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
				BaseResp.ErrCode.ERR_COMM, -3 };
		String[] shown = { "分享成功", "分享已取消", "分享被拒绝", "分享失败", "分享失败" };
		for (int i = 0; i < codes.length; i++) {
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = codes[i];
			WXAPIFactory.giveResp(resp);
			// Each round builds a fresh activity. Only the newest toast is checked, so toasts from
			// earlier rounds do not interfere.
			Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("shareM", new ShareM())).setup();
			assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
		}
	}
}

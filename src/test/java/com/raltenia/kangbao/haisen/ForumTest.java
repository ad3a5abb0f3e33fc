/*
 * Covers the forum from the main screen's forum tab and from the standalone web list fragment.
 * Topic screens talk to the app through named JavaScript bridges. js() calls those bridge methods
 * the way a page script would. Success is seen as the "javascript:" URLs the app then loads back
 * into the same WebView. Picture picks are faked by pickPicture, which answers the album activity
 * with a PNG served from the shadow content resolver. Results are checked against the server
 * store's "topics" and "topicReplays" tables and its recorded requests.
 */
package com.raltenia.kangbao.haisen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.pressure.LoggedInTest;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The forum (大家说说): topic list, web list, a topic with replies and likes, posting. Native graphics: the screens show the picked photos from real JPEG files. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumTest extends LoggedInTest {

	/**
	 * Kept so tests can read intents the main screen started and drive its pause/resume.
	 */
	ActivityController<MainBoxActivity> boxCtl;

	/** The main screen on its forum tab, the topic list loaded. */
	ListView forumTab() {
		// Cleared so the wait below sees the fragment of this main screen, not one left from an
		// earlier test.
		JiankqFrag.instance = null;
		boxCtl = Robolectric.buildActivity(MainBoxActivity.class).setup();
		boxCtl.get().findViewById(R.id.mainbox_tab_haisen).performClick();
		// Waits on three things in turn: the fragment, its nested list fragment's view, and at
		// least one row.
		await(() -> JiankqFrag.instance != null && JiankqFrag.instance.ebodysayFragment.getView() != null
				&& ((ListView) JiankqFrag.instance.ebodysayFragment.getView().findViewById(R.id.my_lv)).getCount() > 0);
		return (ListView) JiankqFrag.instance.ebodysayFragment.getView().findViewById(R.id.my_lv);
	}

	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String loaded(WebView w) {
		return shadowOf(w).getLastLoadedUrl();
	}

	/** Calls the page's bridge as its script would. */
	static void js(WebView w, String bridge, String method, Object... args) throws Exception {
		// Every declared method with the given name is invoked reflectively with access forced, so
		// same-named overloads would all be tried with these arguments. The main looper is run
		// afterwards so work the bridge posted has happened.
		Object o = shadowOf(w).getJavascriptInterface(bridge);
		for (Method m : o.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				m.invoke(o, args);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String fetch(String url) throws Exception {
		// Reads the whole response as UTF-8, used to check that the URL a WebView was told to load
		// is really served with the expected content.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Chooses "from the album" in the picture dialog and hands the screen back a small picture. */
	static void pickPicture(Activity a) {
		ShadowDialog.getLatestDialog().findViewById(R.id.dg_selectavatar_local).performClick();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A fresh 8x8 PNG is returned under a content URI made unique with nanoTime, so repeated
		// picks in one test do not share a URI.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
		shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		// getNextStartedActivity consumes the picker intent the click started, and receiveResult
		// hands it back as RESULT_OK with the picked URI.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		shadowOf(Looper.getMainLooper()).idle();
	}

	Map<String, Object> topic(long id) {
		for (Map<String, Object> t : server.store().table("topics")) {
			// Ids go through Number because the stored value may be boxed as Integer or Long; null
			// when no topic matches.
			if (((Number) t.get("Id")).longValue() == id)
				return t;
		}
		return null;
	}

	EbodyDetailActivity openTopic(long id) {
		// The title extra is always the same text, whatever id is opened.
		return Robolectric.buildActivity(EbodyDetailActivity.class,
				new Intent(app, EbodyDetailActivity.class).putExtra("id", id).putExtra("title", "每天快走一小时，血压稳了")).setup().get();
	}

	@Test
	public void theForumTabListsTopicsLatestFirstAndATapOpensOne() {
		ListView lv = forumTab();
		// Three seeded topics, latest first, so row 1 is topic 9001.
		assertEquals(3, lv.getCount());
		View first = row(lv, 0);
		assertEquals("控糖食谱分享", text(first, R.id.ebs_i_title));
		assertEquals("李阿姨", text(first, R.id.ebs_i_uname));
		assertEquals("12", text(first, R.id.views_numb));

		row(lv, 1).findViewById(R.id.say_item).performClick();
		Intent open = shadowOf(boxCtl.get()).getNextStartedActivity();
		assertEquals(EbodyDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(9001L, open.getLongExtra("id", 0));
		assertEquals("每天快走一小时，血压稳了", open.getStringExtra("title"));
	}

	@Test
	public void theWebListLoadsTheListPageAndItsBridgeOpensATopic() throws Exception {
		Ebodysay2Fragment f = host(new Ebodysay2Fragment());
		WebView web = (WebView) f.getView().findViewById(R.id.web);
		assertEquals("http://www.service.example/haisen/djslist.aspx", loaded(web));
		String page = fetch(loaded(web));
		assertTrue(page.contains("djslist.itemClick(") && page.contains("睡眠不好怎么办"));

		// Arguments are id, title, text and image; the empty image yields no "titleImag" extra.
		js(web, "djslist", "itemClick", 9003L, "睡眠不好怎么办", "最近总是半夜醒来", "");
		Intent open = shadowOf(hostCtl.get()).getNextStartedActivity();
		assertEquals(EbodyDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(9003L, open.getLongExtra("id", 0));
		assertNull(open.getStringExtra("titleImag"));
		// a second tap before the list is back is ignored
		js(web, "djslist", "itemClick", 9002L, "控糖食谱分享", "", "");
		assertNull(shadowOf(hostCtl.get()).getNextStartedActivity());
	}

	@Test
	public void aTopicIsReadRepliedWithPhotosAnsweredInAFloorAndLiked() throws Exception {
		EbodyDetailActivity a = openTopic(9001);
		WebView web = (WebView) a.findViewById(R.id.msgdt_web);
		assertEquals("http://www.forum-host.example/haisen/tiezidetail_djs2.html?id=9001", loaded(web));
		assertTrue(fetch(loaded(web)).contains("ebodyDetail.replayToTiezi()"));
		// 26 is the view count the store holds once the detail screen has opened.
		assertEquals(26, topic(9001).get("ClickNum"));

		// Targets the reply at the topic itself before the photos and text are added.
		js(web, "ebodyDetail", "replayToTiezi");
		for (int i = 0; i < 2; i++) {
			a.findViewById(R.id.btn_camera).performClick();
			pickPicture(a);
		}
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.view_input_imgs)).getChildCount());
		((EditText) a.findViewById(R.id.et_input)).setText("谢谢分享，我也试试");
		a.findViewById(R.id.btn_send).performClick();
		// The reply is confirmed by the app loading a javascript: call to replay2TieziSuccess
		// carrying the text, after which the attached thumbnails are cleared.
		await(() -> loaded(web).startsWith("javascript:replay2TieziSuccess("));
		assertTrue(loaded(web).contains("谢谢分享，我也试试"));
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.view_input_imgs)).getChildCount());
		List<Map<String, Object>> replays = server.store().table("topicReplays");
		Map<String, Object> floor = replays.get(replays.size() - 1);
		// Images are stored as one semicolon-joined string, so two photos split into two parts.
		assertEquals(2, ((String) floor.get("Images")).split(";").length);
		assertEquals(3, topic(9001).get("Replay"));

		// Arguments are floor 901, the author's name and reply id 9101; the input hint becomes
		// "回复李阿姨：".
		js(web, "ebodyDetail", "replayToReplay", 901, "李阿姨", 9101L);
		assertEquals("回复李阿姨：", ((EditText) a.findViewById(R.id.et_input)).getHint().toString());
		((EditText) a.findViewById(R.id.et_input)).setText("好的");
		a.findViewById(R.id.btn_send).performClick();
		await(() -> loaded(web).startsWith("javascript:replay2ReplaySuccess("));
		Map<String, Object> answer = replays.get(replays.size() - 1);
		assertEquals(9101L, ((Number) answer.get("ReplayId")).longValue());
		assertEquals("李阿姨", answer.get("ToUname"));
		assertEquals("好的", answer.get("Txt"));

		js(web, "ebodyDetail", "zanToTiezi");
		await(() -> loaded(web).equals("javascript:zan2Tiezi()"));
		js(web, "ebodyDetail", "zanToReplay", 9101L);
		await(() -> loaded(web).equals("javascript:zan2Replay(9101)"));
		// One like on the topic and one on reply 9101 leave Zan at 4 and 2.
		assertEquals(4, topic(9001).get("Zan"));
		assertEquals(2, replays.get(0).get("Zan"));
	}

	@Test
	public void aTopicPostedWithAPhotoOpensAndHeadsTheList() {
		ListView lv = forumTab();
		// The top-right button of the forum tab opens the new-topic screen.
		JiankqFrag.instance.getView().findViewById(R.id.iv_myright).performClick();
		EbodyAddTieziActivity add = next(boxCtl.get());
		((EditText) add.findViewById(R.id.tieadd_title)).setText("测血压的好时间");
		((EditText) add.findViewById(R.id.tieadd_content)).setText("早上起床后一小时内、服药前测量最准。");
		add.findViewById(R.id.tieadd_addimg).performClick();
		pickPicture(add);
		add.findViewById(R.id.tieadd_submit).performClick();
		await(() -> shadowOf(add).peekNextStartedActivity() != null);

		Intent open = shadowOf(add).getNextStartedActivity();
		assertEquals(EbodyDetailActivity.class.getName(), open.getComponent().getClassName());
		Map<String, Object> t = topic(open.getLongExtra("id", 0));
		assertEquals("测血压的好时间", t.get("Title"));
		assertEquals("张三", t.get("UName"));
		String img = (String) t.get("Images");
		// The image URL's path must resolve in the server's image store, showing the photo was
		// uploaded before the topic was saved.
		assertTrue(img.startsWith("http://") && server.store().image(Uri.parse(img).getPath()) != null);
		assertTrue(add.isFinishing());

		// Pausing and resuming the main screen reloads the list, which then has the new topic
		// first among four.
		boxCtl.pause().resume();
		await(() -> lv.getCount() == 4 && text(row(lv, 0), R.id.ebs_i_title).equals("测血压的好时间"));
	}

	@Test
	public void emptyTitleTextOrReplyAndAFourthPhotoAreRefusedBeforeAnyCall() {
		EbodyAddTieziActivity add = Robolectric.buildActivity(EbodyAddTieziActivity.class).setup().get();
		// Checks run in order: the title first, then content, where spaces alone count as empty.
		add.findViewById(R.id.tieadd_submit).performClick();
		assertEquals(add.getString(R.string.tiezi_add_notitle), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.tieadd_title)).setText("标题");
		((EditText) add.findViewById(R.id.tieadd_content)).setText("   ");
		add.findViewById(R.id.tieadd_submit).performClick();
		assertEquals(add.getString(R.string.tiezi_add_nocontent), ShadowToast.getTextOfLatestToast());

		EbodyDetailActivity a = openTopic(9002);
		a.findViewById(R.id.btn_send).performClick();
		// An empty reply is refused before photos are checked.
		assertEquals(a.getString(R.string.tiezi_dt_txtnone), ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.btn_camera).performClick();
			pickPicture(a);
		}
		// The fourth photo is refused by toast and the input keeps three thumbnails.
		a.findViewById(R.id.btn_camera).performClick();
		assertEquals(a.getString(R.string.tiezi_dt_replay_img), ShadowToast.getTextOfLatestToast());
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.view_input_imgs)).getChildCount());

		// Neither add-topic nor reply requests were recorded.
		assertNull(server.last("Haisen.asmx/addDJSTiezi"));
		assertNull(server.last("Haisen.asmx/replay2Teizi"));
	}
}

/*
 * Lets the main screen start its background service, which fetches news and badges the forum tab.
 * The test opens the news page, marks an item read by opening it, and follows the back intent into
 * a fresh main screen. The service controller is kept in a field so the @After method can stop its
 * HTTP thread.
 */
package com.raltenia.kangbao.haisen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.pressure.LoggedInTest;
import com.raltenia.kangbao.server.MyHTTPServer;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** News (健康资讯) on the forum tab. */
public class NewsTest extends LoggedInTest {

	/**
	 * Null when a test never started the service, which stopService treats as nothing to do.
	 */
	ServiceController<MyHTTPServer> service;

	/** Ends the background service's loop, so no thread runs on into the next test. */
	@After
	public void stopService() throws InterruptedException {
		if (service == null)
			return;
		// The service is destroyed first, then its httpThread is read reflectively and
		// interrupted. Each join waits 100 ms, for at most 100 rounds, about ten seconds in all,
		// and the loop ends as soon as the thread is gone.
		service.destroy();
		Thread t = ReflectionHelpers.getField(service.get(), "httpThread");
		for (int i = 0; t != null && t.isAlive() && i < 100; i++) {
			t.interrupt();
			t.join(100);
		}
	}

	@Test
	public void newsIsListedOpenedAndMarkedReadAndTheTabBadgeClears() {
		// Cleared so the waits below see this test's fragment.
		JiankqFrag.instance = null;
		MainBoxActivity box = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
		// the background service the main screen starts fetches the news and badges the forum tab
		service = Robolectric.buildService(MyHTTPServer.class, shadowOf(box).getNextStartedService()).create().startCommand(0, 1);
		View badge = box.findViewById(R.id.notify_jkq);
		await(() -> badge.getVisibility() == View.VISIBLE);
		box.findViewById(R.id.mainbox_tab_haisen).performClick();
		await(() -> JiankqFrag.instance != null && JiankqFrag.instance.getView() != null
				&& JiankqFrag.instance.getView().findViewById(R.id.notify_tuisong).getVisibility() == View.VISIBLE);

		JiankqFrag.instance.getView().findViewById(R.id.jkq_jajk).performClick();
		MsgFrag news = JiankqFrag.instance.msgFrag;
		// Opening the news page shows three items and clears both the tab badge and the stored
		// count getTuisongNotify.
		await(() -> news.adp != null && news.adp.getCount() == 3 && badge.getVisibility() == View.INVISIBLE);
		assertEquals(0, app.getTuisongNotify());
		View row = news.adp.getView(0, null, news.lv);
		assertEquals("如何睡个好觉", ((TextView) row.findViewById(R.id.msglist_item_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.msglist_item_ico_new).getVisibility());

		row.findViewById(R.id.msg_item).performClick();
		MsgDetail2Activity detail = next(box);
		WebView web = (WebView) detail.findViewById(R.id.msgdt_web);
		assertEquals("http://www.push-news.example/tuisong/show_mobile.aspx?id=3", shadowOf(web).getLastLoadedUrl());
		// Opening item 3 sets read flag 2 on the record keyed "3_" plus the user id, and the row's
		// new icon then disappears.
		assertEquals(2, app.tuisongSV.get("3_" + app.user.getId()).getReadFlag());
		row = news.adp.getView(0, null, news.lv);
		assertEquals(View.GONE, row.findViewById(R.id.msglist_item_ico_new).getVisibility());

		// back leads to the news page of the forum tab
		detail.findViewById(R.id.bar_title_btn_left).performClick();
		Intent back = shadowOf(detail).getNextStartedActivity();
		// gotoPage 22 is expected to open the main screen on the forum tab with its viewpager at
		// page 1.
		assertEquals(22, back.getIntExtra("gotoPage", 0));
		// The old instance is kept so the wait can tell when the rebuilt screen made a new
		// fragment.
		JiankqFrag old = JiankqFrag.instance;
		Robolectric.buildActivity(MainBoxActivity.class, back).setup();
		await(() -> JiankqFrag.instance != old && JiankqFrag.instance.getView() != null);
		assertEquals(1, ((ViewPager) JiankqFrag.instance.getView().findViewById(R.id.viewpager)).getCurrentItem());
	}
}

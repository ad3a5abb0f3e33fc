/*
 * Drives SportsHisActivity, opened by clicking the step panel of the sports tab. One test checks
 * the day, week and month totals and the chart from two stored days and follows sharing to the
 * WeChat entry screen and the share call on the server. The other links a band, calls showSync
 * directly and checks that the missing day is fetched and the driver's earlier listener is put
 * back.
 */
package com.raltenia.kangbao.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;
import com.obrolix.BlesConfig;
import com.obrolix.sports.BlesListener;
import com.obrolix.sports.IAPI;
import com.obrolix.sports.youhong_JBQ.YHAPI;
import com.pribefen.yby.R;
import com.pribefen.yby.devices.Band;
import com.pribefen.yby.wxapi.WXEntryActivity;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.myview.mychart.MYChart;
import com.view.SportsView;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class SportsHisActivityTest extends BandTest {

	static final String BAND = "0D:EE:00:00:01:02";

	static String text(SportsHisActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	SportsHisActivity open() {
		host(new SportsFrag()).getView().findViewById(R.id.mainsport_sports).performClick();
		// The click only starts an intent; next() builds the history screen from it.
		return next(hostCtl.get());
	}

	@Test
	public void theHistoryShowsADayAWeekAndAMonthAndIsShared() {
		bind(BAND, 1, 1);
		storeSteps(BAND, 0, 9, 6000);
		storeSteps(BAND, 7, 9, 3000);
		SportsHisActivity his = open();
		ViewGroup chart = (ViewGroup) his.findViewById(R.id.sports_chartContent);
		assertTrue(chart.getChildAt(0) instanceof SportsView);
		assertEquals("步数：6000步", text(his, R.id.sports_total));

		// The share click is made with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		his.findViewById(R.id.bar_title_btn_right).performClick();
		await(() -> shadowOf(his).peekNextStartedActivity() != null);
		Intent wx = shadowOf(his).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		assertEquals("1", server.last("HShareSV.asmx/shareHealthData").params.get("dataType"));
		// The shared URL carries the id of the first share the server stored, so the share call
		// must finish before the WeChat screen starts.
		assertTrue(((ShareM) wx.getSerializableExtra("shareM")).getUrl().endsWith("?id=" + server.store().shares.get(0).get("id")));

		his.findViewById(R.id.sports_btn_week).performClick();
		assertEquals("步数：6000步", text(his, R.id.sports_total));
		// The week chart starts on Monday: DAY_OF_WEEK Sunday (1) gives (1+5)%7 = 6 and Monday (2)
		// gives 0.
		int weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		assertEquals(6000f, ((MYChart) chart.getChildAt(0)).getYvalues()[weekday], 0);
		his.findViewById(R.id.sports_btn_pre).performClick();
		// One week back holds only the record from seven days ago.
		assertEquals("步数：3000步", text(his, R.id.sports_total));

		his.findViewById(R.id.sports_btn_month).performClick();
		// The month total includes the record from seven days ago only when it falls in this
		// month: 6000+3000 = 9000 steps and 4500+2250 = 6750 metres.
		boolean both = daysAgo(7).get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
		assertEquals(both ? "步数：9000步" : "步数：6000步", text(his, R.id.sports_total));
		his.findViewById(R.id.sports_bt_distance).performClick();
		assertEquals(both ? "距离：6750米" : "距离：4500米", text(his, R.id.sports_total));
	}

	@Test
	public void aManualSyncFetchesTheDaysSinceTheLastAndGivesTheBandBack() {
		IAPI api = link(Band.jstyle().quarter(1, 40, 1200, 500, 100), new YHAPI());
		// Kept so the end of the test can show that the driver's listener is the same after the
		// manual sync.
		BlesListener before = api.getListener();
		String address = api.getDevice().getDeviceAddress();
		// The last stored day is three days back, so the sync has to fetch the days after it,
		// including yesterday's 1200 steps.
		storeSteps(address, 3, 9, 3000);
		SportsHisActivity his = open();
		// no control of the screen calls it yet
		his.showSync();
		// Blocks until the dialog that is latest at each check is no longer showing.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1200, app.stepsSV.get(daysAgo(1), app.user.getId(), app.user.getFamily().getfId(), address).getSteps()[10]);
		assertSame(before, BlesConfig.API_SPORTS.getListener());
	}
}

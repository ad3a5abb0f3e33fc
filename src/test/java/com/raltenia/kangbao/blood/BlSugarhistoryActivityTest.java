/*
 * Stores blood sugar readings on several days and slots, opens the analysis screen from the
 * fragment's assess button, and checks the values each chart page holds. The pager has five pages.
 * Page 0 charts today's readings by slot, with eight values, and each meal button turns to a page
 * whose charts hold seven values each.
 */
package com.raltenia.kangbao.blood;

import static com.raltenia.kangbao.blood.BloodsugarFragmentTest.idle;
import static com.raltenia.kangbao.blood.BloodsugarFragmentTest.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import com.pribefen.yby.R;
import com.raltenia.kangbao.myview.mychart.MYChart;
import com.raltenia.kangbao.pressure.LoggedInTest;
import org.junit.Test;

public class BlSugarhistoryActivityTest extends LoggedInTest {

	static float[] chart(BlSugarhistoryActivity a, int page, int i) {
		// Takes the page's fragment from the adapter and returns the y values of the i-th chart
		// inside its today_chartContent group.
		ViewPager pager = (ViewPager) a.findViewById(R.id.my_pager);
		ViewGroup charts = (ViewGroup) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page)
				.getView().findViewById(R.id.today_chartContent);
		return ((MYChart) charts.getChildAt(i)).getYvalues();
	}

	@Test
	public void theAnalysisShowsTodayBySlotAndAWeekOfEachMeal() {
		store(app, 0, 6, 30, 1, 5.5f);
		store(app, 0, 9, 0, 2, 7.7f);
		store(app, 2, 13, 0, 4, 9.1f);
		store(app, 1, 23, 0, 7, 6.0f);
		BloodsugarFragment f = host(new BloodsugarFragment());
		f.getView().findViewById(R.id.blood_sugar_assess).performClick();
		BlSugarhistoryActivity a = next(hostCtl.get());
		assertEquals(5, ((ViewPager) a.findViewById(R.id.my_pager)).getAdapter().getCount());
		assertArrayEquals(new float[] { 5.5f, 7.7f, 0, 0, 0, 0, 0, 0 }, chart(a, 0, 0), 0.001f);
		a.findViewById(R.id.breakfasts).performClick();
		// The idle lets the pager switch pages and build the new page before its charts are read.
		idle();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.my_pager)).getCurrentItem());
		assertEquals(5.5f, chart(a, 1, 0)[6], 0.001f);
		assertEquals(7.7f, chart(a, 1, 1)[6], 0.001f);
		a.findViewById(R.id.lunch).performClick();
		idle();
		assertEquals(9.1f, chart(a, 2, 1)[4], 0.001f);
		a.findViewById(R.id.in_the_mornings).performClick();
		idle();
		// The in_the_mornings button turns to page 4, not 3.
		assertEquals(6.0f, chart(a, 4, 0)[5], 0.001f);
		a.findViewById(R.id.dinners).performClick();
		idle();
		// No reading was stored for the slot on page 3, so its first chart is seven zeros.
		assertArrayEquals(new float[7], chart(a, 3, 0), 0.001f);
	}
}

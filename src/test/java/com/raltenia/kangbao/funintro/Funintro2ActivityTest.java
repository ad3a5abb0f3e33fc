/*
 * Pages through the three-page intro tour and checks the funinstro_i view: visible on the middle
 * page, hidden on the last. The go button is what closes the activity.
 */
package com.raltenia.kangbao.funintro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.pribefen.yby.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Funintro2ActivityTest {

	@Test
	public void theTourPagesThroughAndItsLastButtonClosesIt() {
		Funintro2Activity a = Robolectric.buildActivity(Funintro2Activity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.funintro_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// false turns off smooth scrolling, so the page change is immediate.
		pager.setCurrentItem(1, false);
		assertEquals(View.VISIBLE, a.findViewById(R.id.funinstro_i).getVisibility());
		pager.setCurrentItem(2, false);
		// The change to GONE on the last page is only seen after queued main-looper work runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.findViewById(R.id.funinstro_i).getVisibility());
		assertFalse(a.isFinishing());
		// Nothing finishes the tour before this button is tapped.
		a.findViewById(R.id.funinstro2_go).performClick();
		assertTrue(a.isFinishing());
	}
}

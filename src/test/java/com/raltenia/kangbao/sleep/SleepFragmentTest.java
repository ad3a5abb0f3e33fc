/*
 * Shows one stored night from a bound band on the sleep tab, then steps back through the days to
 * one with no record.
 */
package com.raltenia.kangbao.sleep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.sports.BandTest;
import org.junit.Test;

public class SleepFragmentTest extends BandTest {

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theTabShowsTheSleepOfADay() {
		// The band is bound and a night stored under its address before the fragment is hosted, so
		// the first load finds it.
		bind("0D:EE:00:00:02:01", 1, 1);
		storeNight("0D:EE:00:00:02:01");
		View v = host(new SleepFragment()).getView();
		// The tab's values appear once the main looper has run the queued work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("7:14", text(v, R.id.sleep_total_time));
		assertEquals("0:14", text(v, R.id.mainsleep_deep_time));
		assertEquals("0:0", text(v, R.id.mainsleep_shallow_time));
		assertEquals("0:14", text(v, R.id.mainsleep_spend_time));
		assertEquals(2f, ((RatingBar) v.findViewById(R.id.ratingBar)).getRating(), 0);

		// two days back there is no record
		for (int i = 0; i < 2; i++) {
			v.findViewById(R.id.mainsleep_btn_pre).performClick();
			// Each step back reloads through the looper, so the looper is drained after every
			// click.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("0", text(v, R.id.sleep_total_time));
		assertEquals(0f, ((RatingBar) v.findViewById(R.id.ratingBar)).getRating(), 0);
	}
}

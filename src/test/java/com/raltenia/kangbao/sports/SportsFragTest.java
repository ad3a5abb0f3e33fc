/*
 * Checks SportsFrag's day view from stored records alone, with no band live. It covers the big
 * value and progress for steps, calories and distance against the 8000 / 6000 / 256000 goal,
 * moving back and forward one day, and a zero goal giving 0% progress.
 */
package com.raltenia.kangbao.sports;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import com.pribefen.yby.R;
import org.junit.Test;

public class SportsFragTest extends BandTest {

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theTabShowsTheStepsDistanceAndCaloriesOfADayAgainstTheGoal() {
		bind("0D:EE:00:00:01:01", 1, 1);
		storeSteps("0D:EE:00:00:01:01", 0, 9, 6000);
		View v = host(new SportsFrag()).getView();
		assertEquals("6000", text(v, R.id.main_sports_txt_steps));
		assertEquals("4500", text(v, R.id.main_sports_txt_distance));
		assertEquals("240.0", text(v, R.id.main_sports_txt_calorie));
		assertEquals("6000", text(v, R.id.mainsport_sports_value));
		assertEquals("目标：8000步", text(v, R.id.mainsport_sports_goal));
		// 6000 of 8000 steps is 75%.
		assertEquals("已完成75%", text(v, R.id.mainsport_sports_progress));

		v.findViewById(R.id.mainsport_sports_calorie).performClick();
		assertEquals("240.0", text(v, R.id.mainsport_sports_value));
		assertEquals("目标：256.0千卡", text(v, R.id.mainsport_sports_goal));
		// 240000 of 256000 is 93.75%, shown as 93, so the fraction is cut off rather than rounded.
		assertEquals("已完成93%", text(v, R.id.mainsport_sports_progress));
		v.findViewById(R.id.mainsport_sports_distance).performClick();
		// 4500 of 6000 metres is again 75%.
		assertEquals("已完成75%", text(v, R.id.mainsport_sports_progress));

		// the day before has no record
		v.findViewById(R.id.mainsport_btn_pre).performClick();
		assertEquals("0", text(v, R.id.mainsport_sports_value));
		assertEquals("已完成0%", text(v, R.id.mainsport_sports_progress));
		v.findViewById(R.id.mainsport_btn_next).performClick();
		// Two forward clicks from yesterday still show today's 4500, so the view does not move
		// past today.
		v.findViewById(R.id.mainsport_btn_next).performClick();
		assertEquals("4500", text(v, R.id.mainsport_sports_value));
	}

	@Test
	public void withoutAGoalTheProgressIsNought() {
		// Only the in-memory goal is zeroed; the stored goal from noBand stays 8000, and the tab
		// still shows 0%.
		app.user.setGoalSteps(0);
		bind("0D:EE:00:00:01:03", 1, 1);
		storeSteps("0D:EE:00:00:01:03", 0, 9, 6000);
		View v = host(new SportsFrag()).getView();
		assertEquals("已完成0%", text(v, R.id.mainsport_sports_progress));
	}
}

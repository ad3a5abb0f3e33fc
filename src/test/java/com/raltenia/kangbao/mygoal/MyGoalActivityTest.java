/*
 * Drives the goal screens end to end under Robolectric. A logged-in user opens their goals from
 * the user info screen and sets a step goal in a wheel dialog. The user then sets sugar and
 * pressure ranges, each on a screen of its own. The test checks both the goal screen's text and
 * the user row the app stores; the login, follow, next, clickInDialog, clickInPopup and type
 * helpers come from the base class.
 */
package com.raltenia.kangbao.mygoal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.blood.SugargoalActivity;
import com.raltenia.kangbao.models.UserM;
import com.raltenia.kangbao.myview.whell.WheelView;
import com.raltenia.kangbao.pressure.PressuregoalActivity;
import com.raltenia.kangbao.user.AcctTest;
import com.raltenia.kangbao.user.UserInfoActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MyGoalActivityTest extends AcctTest {

	/**
	 * Reads a view's text as a String; the id must name a TextView on that activity, or the cast
	 * fails.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void stepSugarAndPressureGoalsAreSavedAndShownAgain() {
		int uid = login("13900000071").getId();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.userinfo_my_goal).performClick();
		ActivityController<MyGoalActivity> c = follow(info, MyGoalActivity.class);
		MyGoalActivity a = c.get();

		a.findViewById(R.id.sport_goal).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.dg_steps_whell)).setCurrentItem(7);
		clickInDialog(R.id.dg_steps_ok);
		assertEquals("8000", text(a, R.id.sports_steps));
		assertEquals("6000", text(a, R.id.sports_distance));

		a.findViewById(R.id.sugar_goal).performClick();
		SugargoalActivity sugar = next(a, SugargoalActivity.class);
		sugar.findViewById(R.id.set_age).performClick();
		clickInPopup(R.id.bt_two);
		type(sugar, R.id.et_minimum_value, "4.5");
		type(sugar, R.id.et_minimum_value_gao, "6.5");
		sugar.findViewById(R.id.bar_title_btn_right).performClick();
		// The sub-screen saved on its own, so the goal screen is paused and resumed before its
		// text is read for the saved range.
		c.pause().resume();
		assertEquals("4.5-6.5", text(a, R.id.tv_before_a_meal));

		a.findViewById(R.id.pressure_goal).performClick();
		PressuregoalActivity pressure = next(a, PressuregoalActivity.class);
		pressure.findViewById(R.id.set_age).performClick();
		clickInPopup(R.id.bt_three);
		type(pressure, R.id.et_sys_values_g, "135");
		type(pressure, R.id.et_her_values_d, "58");
		pressure.findViewById(R.id.bar_title_btn_right).performClick();
		c.pause().resume();
		// The systolic field shows a range whose upper end, after the dash, is the typed value;
		// the diastolic field's lower end is the part before the dash.
		assertEquals("135", text(a, R.id.tv_systolic_blood_p).split("-")[1]);
		assertEquals("58", text(a, R.id.heal_txt).split("-")[0]);

		// The stored row must agree with what the screens showed, so the goals are kept beyond the
		// views.
		UserM row = MyApplication.instance.userSV.get(uid);
		assertEquals(8000, row.getGoalSteps());
		assertEquals(4.5f, row.getSugarGoalM()[0], 0);
		assertEquals(135, row.getPressureGoalM()[1]);
	}
}

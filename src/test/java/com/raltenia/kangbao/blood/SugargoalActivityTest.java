/*
 * Sets a blood-sugar goal in SugargoalActivity and checks that it changes the low, normal and high
 * marks that ManualInputActivity shows for a before-breakfast value. The goal is an eight-float
 * array, saved to app.user and to app.userSV when the save button is pressed. mark builds a new
 * ManualInputActivity on every call, so it always reads the goal stored at that moment. A second
 * pass shows that a form with an empty field is refused as a whole.
 */
package com.raltenia.kangbao.blood;

import static com.raltenia.kangbao.blood.BloodsugarFragmentTest.idle;
import static com.raltenia.kangbao.blood.BloodsugarFragmentTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import com.pribefen.yby.R;
import com.raltenia.kangbao.pressure.LoggedInTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SugargoalActivityTest extends LoggedInTest {

	/** The mark ManualInputActivity shows for a value before breakfast: iv_di, iv_biaoz or iv_gao. */
	static int mark(String value) {
		// Returns 0 when none of the three marks is visible.
		ManualInputActivity in = Robolectric.buildActivity(ManualInputActivity.class).setup().get();
		in.findViewById(R.id.rdbtn1).performClick();
		type(in, value);
		for (int id : new int[] { R.id.iv_di, R.id.iv_biaoz, R.id.iv_gao })
			if (in.findViewById(id).getVisibility() == View.VISIBLE)
				return id;
		return 0;
	}

	@Test
	public void theChosenGoalIsSavedAndDrivesTheHighAndLowMarks() {
		// Before any goal is set, 6.5 already counts as high.
		assertEquals(R.id.iv_gao, mark("6.5"));
		ActivityController<SugargoalActivity> c = Robolectric.buildActivity(SugargoalActivity.class).setup();
		SugargoalActivity g = c.get();
		g.findViewById(R.id.set_age).performClick();
		// The age chooser is a popup window, so the button is found through the window's content
		// view; this choice sets the recommended high to 7.2.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_three).performClick();
		idle();
		assertEquals(g.getString(R.string.age_three), BloodsugarFragmentTest.text(g.getWindow().getDecorView(), R.id.tv_age));
		assertEquals("7.2", BloodsugarFragmentTest.text(g.getWindow().getDecorView(), R.id.recomed_value_gao));
		((EditText) g.findViewById(R.id.et_minimum_value_gao_lc)).setText("9.0");
		g.findViewById(R.id.bar_title_btn_right).performClick();
		// Runs the activity to its end before the stored values are read.
		c.pause().stop().destroy();
		assertArrayEquals(new float[] { 5, 7.2f, 5, 14, 5, 8.3f, 5, 9 }, app.user.getSugarGoalM(), 0.001f);
		assertArrayEquals(app.user.getSugarGoalM(), app.userSV.get(app.user.getId()).getSugarGoalM(), 0.001f);
		// With a high bound of 7.2 and a low bound of 5: 6.5 is normal, 7.3 is high and 4.9 is
		// low.
		assertEquals(R.id.iv_biaoz, mark("6.5"));
		assertEquals(R.id.iv_gao, mark("7.3"));
		assertEquals(R.id.iv_di, mark("4.9"));
		// an emptied field refuses the save: nothing of the form is stored and the screen stays
		SugargoalActivity again = Robolectric.buildActivity(SugargoalActivity.class).setup().get();
		((EditText) again.findViewById(R.id.et_minimum_value)).setText("3.0");
		((EditText) again.findViewById(R.id.et_minimum_value_gao_lc)).setText("");
		again.findViewById(R.id.bar_title_btn_right).performClick();
		assertEquals(again.getString(R.string.err_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
		// The array is unchanged, so the 3.0 typed into the other field was not stored either.
		assertArrayEquals(new float[] { 5, 7.2f, 5, 14, 5, 8.3f, 5, 9 }, app.userSV.get(app.user.getId()).getSugarGoalM(), 0.001f);
	}
}

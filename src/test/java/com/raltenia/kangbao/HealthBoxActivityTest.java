/*
 * Opens the health box from the cards of a logged-in dashboard and checks which tab each card
 * selects, and the family switch. main logs in through MainBoxActivityTest.logIn and builds the
 * dashboard from the intent that login started. fromCard clicks a card and builds the health box
 * from the intent that click started. The family test adds the relative on the server before
 * login, and stores her readings locally after it.
 */
package com.raltenia.kangbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.view.View;
import com.pribefen.yby.R;
import com.pribefen.yby.ServerTest;
import com.pribefen.yby.server.Store;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HealthBoxActivityTest extends ServerTest {

	/** Logs in, taps a dashboard card and opens the health box it starts. */
	static HealthBoxActivity fromCard(ActivityController<MainBoxActivity> main, int card) {
		main.get().findViewById(card).performClick();
		// getNextStartedActivity also removes the intent, so a second call for the same click
		// would return null.
		Intent i = shadowOf(main.get()).getNextStartedActivity();
		return Robolectric.buildActivity(HealthBoxActivity.class, i).setup().get();
	}

	static ActivityController<MainBoxActivity> main(String tel) {
		return Robolectric.buildActivity(MainBoxActivity.class, MainBoxActivityTest.logIn(tel, "张三")).setup();
	}

	@Test
	public void aCardOpensTheHealthBoxOnItsTab() {
		HealthBoxActivity box = fromCard(main("13900000021"), R.id.mainfrag_item_xueya);
		ViewPager pager = (ViewPager) box.findViewById(R.id.mypagers_pager);
		// The mainfrag_item_xueya card lands on page index 1, with btn2 checked; btn1 then turns
		// back to page 0.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) box.findViewById(R.id.btn2)).isChecked());
		assertEquals("我的数据", MainBoxActivityTest.text(box, R.id.f_data));
		box.findViewById(R.id.btn1).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void theFamilyDropdownSwitchesWhoseDataIsShown() {
		Store.User u = server.store().addUser("13900000022", "pw", "张三", 1, "1985-03-04", 175, 68);
		Store.Family mum = new Store.Family();
		mum.id = 501;
		mum.uid = u.id;
		mum.name = "妈妈";
		mum.birth = "1955-01-01";
		mum.height = 160;
		mum.weight = 55;
		u.families.add(mum);
		ActivityController<MainBoxActivity> main = main("13900000022");
		// The readings are stored under family id 501, the relative's, so only her views show
		// them.
		MainBoxActivityTest.storeReadings(u.id, 501, 150, 95, 80, 6.1f, 55f, 21.5f);
		HealthBoxActivity box = fromCard(main, R.id.mainfrag_item_sugar);

		box.findViewById(R.id.bar_title_data).performClick();
		ListView list = (ListView) box.ppselectFamily.getContentView().findViewById(R.id.pp_selectfamily_lv);
		// Two rows: the user and the one relative.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("妈妈的数据", ((android.widget.TextView) row.findViewById(R.id.pp_selectfamily_item_txt)).getText().toString());
		row.findViewById(R.id.pp_selectfamily_item).performClick();

		// Picking a member does not refresh this box in place. It starts a new health box and
		// finishes this one.
		HealthBoxActivity mumsBox = Robolectric.buildActivity(HealthBoxActivity.class, shadowOf(box).getNextStartedActivity()).setup().get();
		assertEquals("妈妈的数据", MainBoxActivityTest.text(mumsBox, R.id.f_data));
		assertTrue(box.isFinishing());
		// her pressure tab shows her reading
		mumsBox.findViewById(R.id.btn2).performClick();
		await(() -> "150".equals(MainBoxActivityTest.text(mumsBox, R.id.tv_pressure_txt_g)));
		// back on the dashboard the cards show her readings
		main.pause().resume();
		await(() -> "150/95".equals(MainBoxActivityTest.text(main.get(), R.id.mainfrag_item_xueya_txt4)));
	}
}

/*
 * Tests alarm clocks on the smart band model (14) and on a plain band. A served or linked band
 * receives each add, switch and edit as an alarm byte record, and the clock is kept in the local
 * table under the band's address. The tests cover the list screen, the add and edit screens, the
 * five-clock limit and the messages shown with no band or a band without clocks.
 */
package com.raltenia.kangbao.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.obrolix.sports.youhongMT_JBQ.YHMTAPI;
import com.obrolix.sports.youhong_JBQ.YHAPI;
import com.pribefen.yby.R;
import com.pribefen.yby.devices.Band;
import com.raltenia.kangbao.db.ClockSv;
import com.raltenia.kangbao.models.ClockM;
import com.raltenia.kangbao.sports.BandTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Alarm clocks of the J-Style smart band: sent to the band, kept in tab_Data_clock once it confirms. */
public class ClockTest extends BandTest {

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Builds the row through the adapter instead of reading on-screen children, so no layout pass
	 * is needed.
	 */
	static View row(UserSetClockActivity a, int position) {
		ListView lv = (ListView) a.findViewById(R.id.lv);
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * Opens the time picker through the time field, then sets and confirms the time in it.
	 */
	static void setTime(Activity a, int hour, int minute) {
		a.findViewById(R.id.tv_time).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The smart band, served by the background service as after a bind (its first sync is a short one). */
	Band serveSmart(Band b) {
		// A day already stored yesterday keeps the first sync to a single day before the test
		// starts.
		storeSteps(b.address(), 1, 9, 1000);
		return serve(b, 14);
	}

	/**
	 * A stored clock at 7:30 on Monday only, hour and minute kept as strings and zchour equal to
	 * hour.
	 */
	ClockM stored(int id, String address) {
		ClockM c = new ClockM();
		c.setId(id);
		c.setUid(app.user.getId());
		c.setType(1);
		c.setHour("7");
		c.setZchour("7");
		c.setMinute("30");
		c.setMonday(1);
		c.setDeviceAddress(address);
		new ClockSv(app).add(c);
		return c;
	}

	ClockM clock(String address) {
		// The first clock of this user on this band; throws when there is none.
		return new ClockSv(app).getAllClockM(address, app.user.getId()).get(0);
	}

	@Test
	public void aClockIsAddedOnTheBandAndListed() {
		Band b = serveSmart(Band.jstyleSmart());
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.userinfo_clock).performClick();
		ActivityController<UserSetClockActivity> listCtl = Robolectric.buildActivity(UserSetClockActivity.class,
				shadowOf(info).getNextStartedActivity()).setup();
		UserSetClockActivity list = listCtl.get();
		assertEquals(list.getString(R.string.no_set_clock), text(list, R.id.tv_info));

		list.findViewById(R.id.bar_title_btn_right).performClick();
		UserAddClockActivity add = next(list);
		setTime(add, 7, 30);
		add.findViewById(R.id.tv_week).performClick();
		Dialog week = ShadowDialog.getLatestDialog();
		week.findViewById(R.id.mon).performClick();
		week.findViewById(R.id.sun).performClick();
		week.findViewById(R.id.dg_btn_ok).performClick();
		// Days are listed Monday first, Sunday last.
		assertEquals("周一 周日", text(add, R.id.tv_week));
		add.findViewById(R.id.bar_title_btn_right).performClick();
		await(add::isFinishing);
		// id, on, 7:30 (BCD), Sunday..Saturday
		assertArrayEquals(new byte[] { 0, 1, 7, 0x30, 1, 1, 0, 0, 0, 0, 0 }, b.alarm(0));

		// Pausing and resuming makes the list read the table again.
		listCtl.pause().resume();
		assertEquals("7:30", text(row(list, 0), R.id.clock_time));
		assertEquals("周一 周日", text(row(list, 0), R.id.clock_date));
		assertEquals(list.getString(R.string.yi_kq), text(row(list, 0), R.id.clock_type));
	}

	@Test
	public void aClockIsSwitchedOffAndOnAndEdited() {
		Band b = Band.jstyleSmart();
		stored(0, b.address());
		serveSmart(b);
		UserSetClockActivity list = Robolectric.buildActivity(UserSetClockActivity.class).setup().get();
		row(list, 0).findViewById(R.id.rbclock).performClick();
		// Switched off, the clock's hour is kept as "25" and the band gets 0x25 in the hour byte.
		await(() -> "25".equals(clock(b.address()).getHour()));
		assertEquals(0x25, b.alarm(0)[2]);
		assertEquals(list.getString(R.string.wei_kq), text(row(list, 0), R.id.clock_type));
		row(list, 0).findViewById(R.id.rbclock).performClick();
		// Switching on again brings the hour back to "7" in the table and 7 on the band.
		await(() -> "7".equals(clock(b.address()).getHour()));
		assertEquals(7, b.alarm(0)[2]);

		row(list, 0).findViewById(R.id.left_item).performClick();
		UserClockInfoActivity edit = next(list);
		assertEquals("7:30", text(edit, R.id.tv_time));
		setTime(edit, 8, 5);
		edit.findViewById(R.id.bar_title_btn_right).performClick();
		await(edit::isFinishing);
		// The edit keeps the stored Monday-only day, so only the Monday byte is 1, and minute 5
		// goes out as 0x05.
		assertArrayEquals(new byte[] { 0, 1, 8, 0x05, 0, 1, 0, 0, 0, 0, 0 }, b.alarm(0));
		// The stored minute is zero-padded to "05".
		assertEquals("8:05", clock(b.address()).getHour() + ":" + clock(b.address()).getMinute());
	}

	@Test
	public void aSixthClockIsRefused() {
		Band b = Band.jstyleSmart();
		// Five clocks already fill the band's slots.
		for (int id = 0; id < 5; id++)
			stored(id, b.address());
		// Linked directly, with no service running, so the refusal comes from the add screen's own
		// count.
		link(b, new YHMTAPI());
		UserAddClockActivity add = Robolectric.buildActivity(UserAddClockActivity.class).setup().get();
		add.findViewById(R.id.bar_title_btn_right).performClick();
		assertEquals(add.getString(R.string.danq_drive_zcfive_dev), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherBandHasNoClocks() {
		UserSetClockActivity list = Robolectric.buildActivity(UserSetClockActivity.class).setup().get();
		// With no live driver the list only shows the disconnected message.
		assertEquals(list.getString(R.string.disconnect_drive_info), text(list, R.id.tv_info));

		link(Band.jstyle(), new YHAPI());
		list = Robolectric.buildActivity(UserSetClockActivity.class).setup().get();
		assertEquals(list.getString(R.string.buzc_gn), text(list, R.id.tv_info));
		// A plain band's driver has no clocks, so the list is hidden and adding is refused with
		// its own message.
		assertEquals(View.GONE, list.findViewById(R.id.lv).getVisibility());
		UserAddClockActivity add = Robolectric.buildActivity(UserAddClockActivity.class).setup().get();
		add.findViewById(R.id.bar_title_btn_right).performClick();
		assertEquals(add.getString(R.string.danq_drive_no_gn), ShadowToast.getTextOfLatestToast());
	}
}

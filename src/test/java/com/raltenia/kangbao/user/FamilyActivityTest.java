/*
 * Walks a family member through add, edit and delete. The path starts at the health box's family
 * dropdown and goes through the family list and its row popup menu. After each step the test
 * checks the names the list shows, the family on the fake server and the local userFamily row,
 * keyed by user id and server family id.
 */
package com.raltenia.kangbao.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.pribefen.yby.server.Store;
import com.raltenia.kangbao.HealthBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.models.UserFamily;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FamilyActivityTest extends AcctTest {

	/**
	 * Kept as a controller so the list can be paused and resumed to reload after an add or edit
	 * screen closes.
	 */
	ActivityController<FamilyActivity> list;

	/** The names the family list shows. */
	String shown() {
		// Runs posted work first so the list shows the latest adapter data.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) list.get().findViewById(R.id.family_lv);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getChildCount(); i++)
			b.append(i == 0 ? "" : ",").append(((TextView) lv.getChildAt(i).findViewById(R.id.family_item)).getText());
		return b.toString();
	}

	void itemMenu(int position, int action) {
		// A row click opens a popup menu, where the action is then clicked.
		shadowOf((ListView) list.get().findViewById(R.id.family_lv)).performItemClick(position);
		clickInPopup(action);
	}

	@Test
	public void aFamilyMemberIsAddedEditedAndDeleted() {
		int uid = login("13900000061").getId();
		Store.User su = server.store().userByTel("13900000061");
		// the health box's title opens the family dropdown, whose add row opens the family list
		HealthBoxActivity box = Robolectric.buildActivity(HealthBoxActivity.class).setup().get();
		box.findViewById(R.id.bar_title_data).performClick();
		clickInPopup(R.id.pp_selectfamily_add);
		list = Robolectric.buildActivity(FamilyActivity.class, shadowOf(box).getNextStartedActivity()).setup();
		list.get().findViewById(R.id.family_addnew).performClick();

		FamilyAddActivity add = next(list.get(), FamilyAddActivity.class);
		type(add, R.id.family_name, "妈妈");
		add.findViewById(R.id.family_girl).performClick();
		add.findViewById(R.id.family_birth).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 4 is May and the server stores "1960-05-06".
		d.updateDate(1960, 4, 6);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(add, R.id.family_height, "158");
		type(add, R.id.family_weight, "52.5");
		add.findViewById(R.id.family_save).performClick();
		await(add::isFinishing);
		list.pause().resume();
		assertEquals("我,妈妈", shown());
		Store.Family sf = su.families.get(0);
		assertEquals("1960-05-06", sf.birth);
		// The "girl" button is stored as gender 0.
		assertEquals(0, sf.gender);
		UserFamily row = MyApplication.instance.userFamilySV.get(uid, sf.id);
		assertEquals("妈妈", row.getfName());
		assertEquals(52.5, row.getfWeight(), 0.01);

		itemMenu(1, R.id.family_update);
		FamilyUpdateActivity upd = next(list.get(), FamilyUpdateActivity.class);
		// The update screen shows the saved height as a decimal, "158.0".
		assertEquals("158.0", ((TextView) upd.findViewById(R.id.family_height)).getText().toString());
		type(upd, R.id.family_name, "母亲");
		upd.findViewById(R.id.family_save).performClick();
		await(upd::isFinishing);
		list.pause().resume();
		assertEquals("我,母亲", shown());
		assertEquals("母亲", sf.name);
		assertEquals("母亲", MyApplication.instance.userFamilySV.get(uid, sf.id).getfName());

		itemMenu(1, R.id.family_delete);
		// Delete takes no confirmation here; the test waits until only the user's own row is left,
		// then checks that the server list and the local row are empty.
		await(() -> shown().equals("我"));
		assertTrue(su.families.isEmpty());
		assertNull(MyApplication.instance.userFamilySV.get(uid, sf.id));
	}
}

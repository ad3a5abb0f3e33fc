/*
 * Tests the blood sugar history list opened from the fragment's history button. Rows come newest
 * first, the filter popup limits them to one slot, a long press deletes a reading from both the
 * phone and the server, and the share button uploads and opens WXEntryActivity. open waits for
 * more than one adapter entry, because the adapter counts one extra item after the readings, which
 * slots leaves out.
 */
package com.raltenia.kangbao.blood;

import static com.pribefen.yby.server.LocalServer.obj;
import static com.raltenia.kangbao.blood.BloodsugarFragmentTest.idle;
import static com.raltenia.kangbao.blood.BloodsugarFragmentTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import com.pribefen.yby.R;
import com.pribefen.yby.wxapi.WXEntryActivity;
import com.raltenia.kangbao.models.Bloodsugar;
import com.raltenia.kangbao.models.ShareM;
import com.raltenia.kangbao.pressure.LoggedInTest;
import com.raltenia.kangbao.utils.TimeHelper;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class BloodSugarDataActivityTest extends LoggedInTest {

	@After
	public void resetFilter() {
		// the filter popup sets the choice of both sugar screens
		BloodSugarDataActivity.selcet = -1;
		// Both static fields are set back to -1 after each test, so a filter chosen in one test
		// does not carry into the next.
		com.raltenia.kangbao.qinrgl.AuthorizeBloodSugarDataActivity.selcet = -1;
	}

	BloodSugarDataActivity open() {
		BloodsugarFragment f = host(new BloodsugarFragment());
		f.getView().findViewById(R.id.blood_sugar_history).performClick();
		BloodSugarDataActivity a = next(hostCtl.get());
		await(() -> list(a).getAdapter().getCount() > 1);
		return a;
	}

	static android.widget.PopupWindow popup() {
		// The newest popup the app showed; both the filter and the row menu are read through it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static ListView list(BloodSugarDataActivity a) {
		return (ListView) a.findViewById(R.id.xListView);
	}

	/** The slot names of the rows, newest first. */
	static List<String> slots(BloodSugarDataActivity a) {
		List<String> r = new ArrayList<String>();
		// Stops one short of the adapter count, which skips the extra last item.
		for (int i = 0; i < list(a).getAdapter().getCount() - 1; i++)
			r.add(((BloodSugarDataActivity.BloodItemData) list(a).getAdapter().getItem(i)).getText6());
		return r;
	}

	@Test
	public void theHistoryListsTheReadingsAndFiltersBySlot() {
		store(app, 3, 7, 0, 1, 5.0f);
		store(app, 2, 13, 0, 4, 9.5f);
		store(app, 1, 22, 0, 7, 3.9f);
		BloodSugarDataActivity a = open();
		assertEquals(List.of("睡前", "午餐后", "早餐前"), slots(a));
		assertEquals("偏低", ((BloodSugarDataActivity.BloodItemData) list(a).getAdapter().getItem(0)).getText1());
		// button1 opens the filter popup. Its button2 keeps only the lunch slot, and button1 then
		// shows that slot's name.
		a.findViewById(R.id.button1).performClick();
		popup().getContentView().findViewById(R.id.button2).performClick();
		assertEquals(List.of("午餐后"), slots(a));
		assertEquals("午餐", ((android.widget.Button) a.findViewById(R.id.button1)).getText().toString());
	}

	@Test
	public void aDeletedReadingLeavesThePhoneAndTheServer() {
		Bloodsugar keep = store(app, 2, 8, 0, 2, 7.0f);
		Bloodsugar gone = store(app, 1, 8, 0, 2, 7.5f);
		// The server gets a matching healthData row, so the test can see the delete remove it
		// there too. Its fields mirror the local reading gone.
		server.store().table("healthData").add(obj("id", gone.getId(), "uid", app.user.getId(), "fId", 0, "type", 4,
				"uploadTime", 1, "data", obj("datetime", TimeHelper.toDateTimeStr(gone.getDatetime()), "id", gone.getId(),
						"userId", app.user.getId(), "type", 4, "deviceAddress", "-1", "data", 7.5, "state", 2)));
		BloodSugarDataActivity a = open();
		// The listener is called directly for position 0, the newest row, which must be gone and
		// not keep.
		list(a).getOnItemLongClickListener().onItemLongClick(list(a), list(a), 0, 0);
		popup().getContentView().findViewById(R.id.delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The idle runs the local delete. The server call ends on another thread, hence the await
		// below.
		idle();
		assertNull(app.bloodsugarSv.get(gone.getId()));
		// Waits for a 200 reply and not just the request, so the empty-table check does not run
		// too early.
		await(() -> server.last("HealthDataSev.asmx/userDelete") != null && server.last("HealthDataSev.asmx/userDelete").status == 200);
		assertEquals(gone.getId(), server.last("HealthDataSev.asmx/userDelete").params.get("id"));
		assertTrue(server.store().table("healthData").isEmpty());
		// The list reloads after the delete, so it is awaited down to the one row that remains.
		await(() -> slots(a).size() == 1);
		assertEquals(keep.getId(), ((BloodSugarDataActivity.BloodItemData) list(a).getAdapter().getItem(0)).getId());
	}

	@Test
	public void sharingSendsTheScreenAndOpensWeChatWithItsLink() {
		store(app, 1, 8, 0, 2, 7.0f);
		// External storage must be mounted before the share button is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BloodSugarDataActivity a = open();
		a.findViewById(R.id.bar_title_btn_right).performClick();
		// Waits specifically for WXEntryActivity, so another started activity does not end the
		// wait early.
		await(() -> shadowOf(a).peekNextStartedActivity() != null
				&& WXEntryActivity.class.getName().equals(shadowOf(a).peekNextStartedActivity().getComponent().getClassName()));
		Intent i = shadowOf(a).getNextStartedActivity();
		// The first share the server stored came from this upload, with dataType 4.
		assertEquals(4, server.store().shares.get(0).get("dataType"));
		ShareM m = (ShareM) i.getSerializableExtra("shareM");
		assertTrue(m.getUrl().endsWith("?id=" + server.store().shares.get(0).get("id")));
	}
}

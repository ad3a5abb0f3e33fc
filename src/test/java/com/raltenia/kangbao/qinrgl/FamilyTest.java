/*
 * Base of the relatives tests. It builds the state that relatives features depend on, writing rows
 * straight into the local server's store (relationships, grants, bind requests, readings, events)
 * and, where the phone would have fetched them in the background, adding the same records to the
 * phone's services. Writes to the store take the store's lock, so several rows are added as one
 * step for any other code that locks it. The rest are small helpers to open the relatives screen,
 * read its rows and work the row menus, confirmation dialogs and the permissions dialog.
 */
package com.raltenia.kangbao.qinrgl;

import static com.pribefen.yby.server.LocalServer.obj;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.pribefen.yby.server.FamilyOps;
import com.pribefen.yby.server.Store;
import com.raltenia.kangbao.models.QinrQ;
import com.raltenia.kangbao.models.WeixinBind;
import com.raltenia.kangbao.pressure.LoggedInTest;
import com.raltenia.kangbao.utils.TimeHelper;
import java.util.Calendar;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Base of the relatives tests: the logged-in user (phone 13900000009), relatives and their readings on the local server. */
public abstract class FamilyTest extends LoggedInTest {

	/**
	 * The phone number that login() in LoggedInTest registers for the logged-in user.
	 */
	static final String MY_PHONE = "13900000009";

	/** Another registered user. */
	static Store.User user(String tel, String name) {
		// Registers a second user on the local server and returns the stored record, whose id and
		// name the other helpers use.
		return server.store().addUser(tel, "pw", name, 0, "1960-01-01", 160, 55);
	}

	/** b and the logged-in user are relatives; b lets the user see these data types of b's own data. */
	void related(Store.User b, int dataTypes) {
		Store st = server.store();
		synchronized (st) {
			// State 3 on the relationship row and a grant row of type 1 with family id 0, so b's
			// own data is shared.
			st.table("qinr").add(obj("uidA", b.id, "uidB", app.user.getId(), "state", 3, "txt", "", "time", st.stamp()));
			st.table("shouq").add(obj("uid", b.id, "uid2", app.user.getId(), "type", 1, "FId", 0L, "FName", b.name, "DataTypes", dataTypes));
		}
	}

	/** b asks the user to be relatives; the phone keeps the request as its background poll does. */
	void asks(Store.User b) {
		// The server must answer 1 to the request; the phone then records it locally with state 1.
		assertEquals(1, FamilyOps.ask(server.store(), b.id, MY_PHONE, ""));
		QinrQ q = new QinrQ();
		q.setUid(app.user.getId());
		q.setQrId(b.id);
		q.setQrName(b.name);
		q.setState(1);
		q.setTxt("");
		q.setTime(Calendar.getInstance());
		app.qinrQSV.addOrUpdate(q);
	}

	/** A WeChat user asks to bind to the user; the phone keeps the request as its background poll does. */
	WeixinBind weixinAsks(String no, String name) {
		WeixinBind w = new WeixinBind();
		// The server's row id becomes the phone's id, so later state changes on either side refer
		// to the same request.
		w.setId(FamilyOps.weixinAsks(server.store(), app.user.getId(), no, name));
		w.setUid(app.user.getId());
		w.setWeixinNO(no);
		w.setWeixinName(name);
		w.setState(WeixinBind.state_wait);
		app.weixinBindSV.add(w);
		return w;
	}

	/** A WeChat user already bound to the user, seeing these data types of the user's own data. */
	void weixinBound(String no, String name, int dataTypes) {
		// Starts from a pending request, then moves both sides on: State 2 and a grant list on the
		// server, success on the phone.
		long id = weixinAsks(no, name).getId();
		synchronized (server.store()) {
			// The row is matched by its "Id" against the boxed long id; get() throws if nothing
			// matches.
			Map<String, Object> w = server.store().table("weixinBind").stream().filter(r -> r.get("Id").equals(id)).findFirst().get();
			w.put("State", 2);
			w.put("ShouqList", java.util.List.of(obj("FId", 0L, "FName", app.user.getDisplayName(), "DataTypes", dataTypes)));
		}
		app.weixinBindSV.setState(id, WeixinBind.state_success);
	}

	/** The server's WeChat bind with this number, or null. */
	static Map<String, Object> weixin(String no) {
		synchronized (server.store()) {
			// Returns null when no bind has that number.
			return server.store().table("weixinBind").stream().filter(r -> no.equals(r.get("WeiXinNO"))).findFirst().orElse(null);
		}
	}

	/** Taps an entry of the open row menu. */
	static void menu(int id) {
		// Uses the popup window that was opened last, so a row's menu must have been opened just
		// before.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Confirms the open confirmation dialog. */
	static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A reading of b's own data (fId 0) on the server: type 1 steps, 2 sleep, 4 sugar, 8 pressure; fields as the app uploads them. */
	static void reading(Store.User b, int type, Calendar t, Object... fields) {
		// Ids follow the pattern uid,type,datetime, e.g. 12,8,<time> for a pressure reading of
		// user 12.
		String time = TimeHelper.toDateTimeStr(t), id = b.id + "," + type + "," + time;
		Map<String, Object> data = obj("datetime", time, "id", id, "userId", b.id, "type", type, "deviceAddress", "-1");
		// fields are key/value pairs passed on to obj and merged into the reading's data, e.g.
		// "sysdata", 130, "disdata", 85.
		data.putAll(obj(fields));
		synchronized (server.store()) {
			server.store().table("healthData").add(obj("id", id, "uid", b.id, "fId", 0L, "type", type, "time", time, "uploadTime", 1L, "data", data));
		}
	}

	/** The newest event the server keeps for user uid's phone. */
	static Map<?, ?> lastEvent(int uid) {
		// The table is walked to its end and the last match is kept, so the newest event is the
		// one added last; the user must have at least one event or reading its data throws.
		Map<String, Object> last = null;
		synchronized (server.store()) {
			for (Map<String, Object> m : server.store().table("userMes"))
				if (((Number) m.get("uid")).intValue() == uid)
					last = m;
		}
		return (Map<?, ?>) last.get("data");
	}

	/** The rows of the server table with this key and value. */
	static long count(String table, String key, Object value) {
		synchronized (server.store()) {
			// Both sides are compared as strings, so a value 12 matches a stored 12L or "12".
			return server.store().table(table).stream().filter(r -> String.valueOf(value).equals(String.valueOf(r.get(key)))).count();
		}
	}

	/** The relatives screen once its four lists have loaded. */
	static QinrActivity qinr() {
		QinrActivity a = Robolectric.buildActivity(QinrActivity.class).setup().get();
		// Waits until the three list fields have been filled.
		await(() -> a.data_bind_qinr != null && a.data_new_weix != null && a.data_new_qinr != null);
		return a;
	}

	/** Row i of a list on the screen. */
	static View row(QinrActivity a, int list, int i) {
		// Running pending looper work lets the list lay out its rows first; getChildAt then gives
		// only rows that are laid out.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) a.findViewById(list)).getChildAt(i);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the check box of child c (0 pressure, 1 sugar, 2 sleep, 3 steps) of group 0 in the open permissions dialog. */
	static void tick(int c) {
		ExpandableListView lv = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.dg_shouq_lv);
		// getChildView builds a fresh row for child c, and the click reaches the listener set on
		// its check box.
		View child = lv.getExpandableListAdapter().getChildView(0, c, false, null, lv);
		child.findViewById(R.id.dg_shouq_child_ck).performClick();
	}

	static void press(int button) {
		// Clicks a button by id inside whichever dialog was shown last.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
	}
}

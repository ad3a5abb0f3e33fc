/*
 * Drives the friends pages under the main screen's messages tab against the test server's store.
 * Seed helpers add users, friendships, messages and requests through FriendOps. tap() builds the
 * main screen once per test and returns the page a tab button shows. poll() runs the background
 * HTTP service until a condition holds and then stops its thread. relation() and heard() read the
 * friends table and the last event sent to a user, so each test can check both what the app shows
 * and what the server kept after listing, deleting, finding, asking, accepting, refusing and
 * chatting.
 */
package com.welmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.pribefen.yby.R;
import com.pribefen.yby.server.FriendOps;
import com.pribefen.yby.server.Store;
import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.doctor.TabsFrag;
import com.raltenia.kangbao.pressure.LoggedInTest;
import com.raltenia.kangbao.server.MyHTTPServer;
import com.welmevia.activity.AddFriends;
import com.welmevia.activity.FindFriends;
import com.welmevia.activity.FriendsChatWindowActivity;
import com.welmevia.activity.MSG;
import com.welmevia.activity.PreviewPicture;
import com.welmevia.activity.ProcessRequest;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The friends pages of the main screen's messages tab. */
public class FriendsTest extends LoggedInTest {

	/**
	 * st and me are set before every test. box stays null until tap() first runs, and the tests
	 * that take later screens with next(box) depend on that.
	 */
	Store st;
	int me;
	MainBoxActivity box;

	@Before
	public void friends() {
		st = server.store();
		me = app.user.getId();
	}

	int user(String tel, String name) {
		// Every seeded user has password x, sex 1 and the same birthday, height and weight; only
		// phone and name vary, and the store's new id is returned.
		return st.addUser(tel, "x", name, 1, "1980-01-01", 170, 65).id;
	}

	/** Opens the main screen's messages tab (once) and taps one of its buttons; returns the page it then shows. */
	Fragment tap(int button) {
		// The main screen is built and its messages tab opened only on the first call, so later
		// taps switch pages inside the same tabs fragment.
		if (box == null) {
			box = Robolectric.buildActivity(MainBoxActivity.class).setup().get();
			box.findViewById(R.id.mainbox_tab_mes).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		TabsFrag tabs = (TabsFrag) box.getSupportFragmentManager().findFragmentById(R.id.main_layout);
		tabs.getView().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The page is whichever child fragment sits in kongbai after the button's click and a
		// looper idle.
		return tabs.getChildFragmentManager().findFragmentById(R.id.kongbai);
	}

	/** Lets the background service (the main screen starts it) fetch what the server holds for the user, until done holds. */
	static void poll(BooleanSupplier done) {
		// startCommand(0, 1) passes no flags and start id 1.
		ServiceController<MyHTTPServer> s = Robolectric.buildService(MyHTTPServer.class).create().startCommand(0, 1);
		try {
			await(done);
		} finally {
			// After destroy, the service's httpThread is interrupted and joined in 100 ms steps
			// until it has died, so its fetching cannot spill into later tests; an interrupt of
			// the test thread itself fails the test.
			s.destroy();
			Thread t = ReflectionHelpers.getField(s.get(), "httpThread");
			while (t.isAlive()) {
				t.interrupt();
				try {
					t.join(100);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	static ListView list(Fragment f, int id) {
		return (ListView) f.getView().findViewById(id);
	}

	static int rows(ListView lv) {
		// Counts data rows only, because the adapter count includes the header and footer views.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Row i below the list's pull-down header. */
	static View row(ListView lv, int i) {
		// Adapter position i + 1 skips a single header view, so this assumes the list has exactly
		// one.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	static void click(ListView lv, int i) {
		// Position and id are both i + 1, the same adapter index row() uses.
		lv.performItemClick(row(lv, i), i + 1, i + 1);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** What the server keeps of a's relation to b. */
	Map<String, Object> relation(int a, int b) {
		for (Map<String, Object> r : st.table("friends")) {
			// Relations are directional: relation(a, b) and relation(b, a) are separate rows keyed
			// by UidA and UidB. The stored ids must be Integer for equals with the boxed int to
			// match.
			if (r.get("UidA").equals(a) && r.get("UidB").equals(b))
				return r;
		}
		return null;
	}

	/** The last private event the server holds for this user's phone. */
	@SuppressWarnings("unchecked")
	Map<String, Object> heard(int uid) {
		Map<String, Object> last = null;
		for (Map<String, Object> m : st.table("userMes")) {
			// A later matching row overwrites an earlier one, so the last in table order wins; the
			// result is null when the user has no event.
			if (m.get("uid").equals(uid))
				last = (Map<String, Object>) m.get("data");
		}
		return last;
	}

	static byte[] png() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 PNG gives a valid image for uploads and previews.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	@Test
	public void theFriendListComesFromTheServerIsStoredAndAFriendIsDeleted() {
		int wang = user("13900000101", "王五"), li = user("13900000102", "李四");
		FriendOps.befriend(st, me, wang, "老王");
		FriendOps.befriend(st, me, li, "");
		Fragment f = tap(R.id.my_friends);
		ListView lv = list(f, R.id.friend_lv);
		// Runs two seconds of main-looper time so that work the page posts with a delay has run
		// before the rows are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A friend with a remark is listed under the remark, and one with an empty remark under
		// the name; the remarked friend comes first.
		await(() -> rows(lv) == 2 && text(row(lv, 1), R.id.tv_name).equals("李四"));
		assertEquals("老王", text(row(lv, 0), R.id.tv_name));
		assertEquals(2, app.friendsSV.get(me).size());

		// a long press offers to delete
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);
		View menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.parent);
		((ViewGroup) menu).getChildAt(0).performClick();
		await(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, rows(lv));
		assertEquals(li, app.friendsSV.get(me).get(0).getFid());
		assertNull(relation(me, wang));
		assertNull(relation(wang, me));
		// Deletion removes both directions from the friends table and sends the removed friend an
		// event with State 4.
		assertEquals(4, heard(wang).get("State"));
	}

	@Test
	public void aUserIsFoundByPhoneAndAskedToBeAFriendAnUnregisteredPhoneIsTold() {
		int wang = user("13900000101", "王五");
		tap(R.id.iv_tj);
		FindFriends find = next(box);
		// Spaces and dashes typed in the phone are stripped, as both the invite below and the
		// later lookup use the bare digits.
		type(find, R.id.shuru, "139 0000 0199");
		find.findViewById(R.id.tijiao).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("还未注册"));
		// An unregistered phone gets a toast and an SMS invite stored for the bare number.
		assertEquals("13900000199", st.table("smsInvites").get(0).get("phone"));

		type(find, R.id.shuru, "139-0000-0101");
		find.findViewById(R.id.tijiao).performClick();
		await(() -> text(find, R.id.tv_name).equals("王五"));
		find.findViewById(R.id.findresults).performClick();
		// Tapping the result closes the search, and the add screen is the activity it started.
		assertTrue(find.isFinishing());
		AddFriends add = next(find);
		type(add, R.id.beizhuming, "老王");
		type(add, R.id.yanzheng, "我是张三");
		// Resetting clears the earlier toast, so the wait below ends only on the answer to this
		// request.
		ShadowToast.reset();
		add.findViewById(R.id.submit).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("好友请求发送成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("老王", relation(me, wang).get("BeizhuB"));
		// The request is stored as a one-way relation in State 1 with the remark in BeizhuB, and
		// the verification text reaches the other user as an event with State 1.
		assertEquals(1, relation(me, wang).get("State"));
		assertEquals("我是张三", heard(wang).get("Txt"));
		assertEquals(1, heard(wang).get("State"));
	}

	@Test
	public void messagesAndRequestsAreListedAndARequestIsAcceptedWithARemarkOrRefused() {
		int wang = user("13900000101", "王五"), li = user("13900000102", "李四"), zhao = user("13900000103", "赵六");
		FriendOps.befriend(st, me, wang, "");
		FriendOps.says(st, wang, me, "周末爬山吗", "");
		FriendOps.asks(st, li, me, "", "我是李四");
		FriendOps.asks(st, zhao, me, "", "我是赵六");
		// Polling fills the local request store until both requests are in; the page is opened
		// only after that.
		poll(() -> app.conversationSv.getFriendsRquestStatus(me).size() == 2);

		Fragment f = tap(R.id.friends_msg);
		ListView lv = list(f, R.id.doctor_msg_lv);
		// Requests come first, the later one at row 0, followed by conversations with their last
		// text and unread count.
		await(() -> rows(lv) == 3 && text(row(lv, 1), R.id.docname).startsWith("李四"));
		assertEquals("赵六  请求您加为好友", text(row(lv, 0), R.id.docname));
		assertEquals("验证信息：我是李四", text(row(lv, 1), R.id.msg_txt));
		assertEquals("王五", text(row(lv, 2), R.id.docname));
		assertEquals("周末爬山吗", text(row(lv, 2), R.id.msg_txt));
		assertEquals("1", text(row(lv, 2), R.id.newcount));

		// 李四 is accepted and named 小李
		click(lv, 1);
		ProcessRequest pr = next(box);
		assertEquals("李四", text(pr, R.id.docname));
		type(pr, R.id.beizhu, "小李");
		pr.findViewById(R.id.agree).performClick();
		await(pr::isFinishing);
		assertEquals("小李", relation(me, li).get("BeizhuB"));
		// Accepting stores the remark on this user's side, sets the requester's relation to State
		// 3 and sends State 3 to the requester; the request row then leaves the list.
		assertEquals(3, relation(li, me).get("State"));
		assertEquals(3, heard(li).get("State"));
		await(() -> rows(lv) == 2);

		// 赵六 is refused
		click(lv, 0);
		ProcessRequest pr2 = next(box);
		pr2.findViewById(R.id.jujue).performClick();
		await(pr2::isFinishing);
		// Refusing removes the requester's relation instead of changing its state.
		assertNull(relation(zhao, me));
		await(() -> rows(lv) == 1);
	}

	/** Native graphics: the own photo's row shows the local file, which the legacy graphics cannot decode. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chatWithAFriendInTextAndPhotosAndOpenAPhoto() {
		int wang = user("13900000101", "王五");
		FriendOps.befriend(st, me, wang, "");
		Fragment f = tap(R.id.my_friends);
		ListView friends = list(f, R.id.friend_lv);
		// Same two seconds of delayed page work as in the friend list test, before the row is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> rows(friends) == 1 && text(row(friends, 0), R.id.tv_name).equals("王五"));
		click(friends, 0);
		FriendsChatWindowActivity c = next(box);
		assertEquals("王五", text(c, R.id.username));
		ListView chat = (ListView) c.findViewById(R.id.msglv_list);

		type(c, R.id.msgcontent, "你好");
		c.findViewById(R.id.send_btn).performClick();
		// A sent text shows as a right-hand row.
		await(() -> rows(chat) == 1);
		assertEquals("你好", text(row(chat, 0), R.id.chat_lvitem_r_txt));

		c.findViewById(R.id.photo_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dg_selectavatar_local).performClick();
		Uri picked = Uri.parse("content://media/external/images/media/1");
		// The picked URI is backed by the PNG bytes, so the screen can read and upload the
		// picture.
		shadowOf(c.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		await(() -> rows(chat) == 2);
		// The second sixin row is the photo; its Img path with a leading slash must name an image
		// the store holds.
		assertNotNull(st.image("/" + st.table("sixin").get(1).get("Img")));

		// the friend answers with a photo; a tap on it opens the preview
		st.putImage("/upload/sixin/reply.png", png());
		FriendOps.says(st, wang, me, "", "upload/sixin/reply.png");
		// Polling brings the friend's photo into the open chat as a third, left-hand row.
		poll(() -> rows(chat) == 3);
		row(chat, 2).findViewById(R.id.chat_lvitem_l_pic).performClick();
		PreviewPicture p = next(c);
		// The preview receives the stored relative path as given, without a leading slash.
		assertEquals("upload/sixin/reply.png", p.getIntent().getStringExtra("path"));
	}

	@Test
	public void aRequestIsAnsweredOnceAndMessagesGoToFriendsOnly() throws InterruptedException {
		int li = user("13900000102", "李四");
		MSG m = new MSG();
		m.setFromId(li);
		m.setMsg("我是李四");
		ProcessRequest pr = Robolectric.buildActivity(ProcessRequest.class,
				new Intent(app, ProcessRequest.class).putExtra("fromid", li).putExtra("msg", m)).setup().get();
		pr.findViewById(R.id.agree).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("操作失败，请重试", ShadowToast.getTextOfLatestToast());
		assertTrue(pr.findViewById(R.id.agree).isEnabled());
		assertNull(relation(me, li));

		// The same MSG then serves as the chat target, with the other user as customer, although
		// the two are not friends.
		m.setCustomer(li);
		FriendsChatWindowActivity c = Robolectric.buildActivity(FriendsChatWindowActivity.class,
				new Intent(app, FriendsChatWindowActivity.class).putExtra("docO", m).putExtra("dname", "李四")).setup().get();
		type(c, R.id.msgcontent, "你好");
		c.findViewById(R.id.send_btn).performClick();
		// Waits until the server has both received and answered the send request.
		await(() -> server.last("SixinSV.asmx/sendU2U") != null && server.last("SixinSV.asmx/sendU2U").reply != null);
		// the answer's way back to the screen
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// No row is added, because a message to a non-friend is not shown.
		assertEquals(0, rows((ListView) c.findViewById(R.id.msglv_list)));
	}
}

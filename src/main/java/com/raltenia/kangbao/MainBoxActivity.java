/*
 * Hosts the main tab screen. onCreate either leaves at once for re-login or builds the tab bar,
 * the left side menu, the two background services and a receiver for chat broadcasts, then opens a
 * tab through openPage. Every tab switch goes through showTab, which swaps one fragment into
 * main_layout and recolors all four tab icons and labels; current records the shown tab and also
 * tells onDestroy whether setup finished. Badge counts are computed on a worker thread in
 * refreshNotify and posted to handler, which alone touches the badge views. onResume and each chat
 * broadcast trigger a refresh.
 */
package com.raltenia.kangbao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltenia.kangbao.about.AboutActivity;
import com.raltenia.kangbao.config.Constant;
import com.raltenia.kangbao.device.MyDeviceActivity;
import com.raltenia.kangbao.feedback.FeedBackActivity;
import com.raltenia.kangbao.funintro.Funintro2Activity;
import com.raltenia.kangbao.haisen.JiankqFrag;
import com.raltenia.kangbao.pay.PayListActivity;
import com.raltenia.kangbao.doctor.TabsFrag;
import com.raltenia.kangbao.server.MyBleServer;
import com.raltenia.kangbao.server.MyHTTPServer;
import com.raltenia.kangbao.user.UserInfoActivity;
import com.welmevia.activity.MSG;
import com.pribefen.yby.R;
import com.special.ResideMenu.ResideMenu;

/**
 * 主界面: four tabs (health, forum and news, private messages, health services) under the side
 * menu. It starts the background services. Extras: "loginExit" (logged in elsewhere: back to the
 * login screen), "gotoPage" 22 (the news page of the forum tab).
 */
public class MainBoxActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Set only after the loginExit check passes; onDestroy clears it only while it still points at
	 * this activity, so destroying an older instance does not wipe a newer one.
	 */
	public static MainBoxActivity instance;
	/**
	 * Static and not reset in onDestroy; while it is still null, touches and the back key fall
	 * back to the default handling.
	 */
	public static ResideMenu resideMenu;

	/**
	 * The five tab tables are parallel: index i in each belongs to tab i, and showTab and onClick
	 * rely on that shared order and on all of them having four entries.
	 */
	static final int[] TAB_IDS = { R.id.mainbox_tab_main, R.id.mainbox_tab_haisen, R.id.mainbox_tab_mes,
			R.id.mainbox_tab_doc };
	static final int[] ICO_IDS = { R.id.mainbox_tab_main_ico, R.id.mainbox_tab_haisen_ico,
			R.id.mainbox_tab_mes_ico, R.id.mainbox_tab_doc_ico };
	static final int[] TXT_IDS = { R.id.mainbox_tab_main_txt, R.id.mainbox_tab_haisen_txt,
			R.id.mainbox_tab_mes_txt, R.id.mainbox_tab_doc_txt };
	static final int[] ICO = { R.drawable.mainbox_tab_main, R.drawable.mainbox_tab_haisen,
			R.drawable.mainbox_tab_mes, R.drawable.mainbox_tab_doc };
	static final int[] ICO_SELECT = { R.drawable.mainbox_tab_main_select, R.drawable.mainbox_tab_haisen_select,
			R.drawable.mainbox_tab_mes_select, R.drawable.mainbox_tab_doc_select };
	/**
	 * Each id here gets this activity as its click listener; an id without a case in onClick only
	 * closes the menu.
	 */
	static final int[] MENU_IDS = { R.id.menue_user, R.id.pay, R.id.menue_mydevice, R.id.menue_msg, R.id.menue_share,
			R.id.menue_introduce, R.id.menue_about, R.id.menue_feedback };

	MyApplication application;
	View notify_jkq, notify_sixin, notify_doc;
	/**
	 * Index of the shown tab; it stays -1 until the first showTab, and onDestroy reads -1 as
	 * meaning the receiver was never registered.
	 */
	int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getApplication();
		// Checked before anything is set up, so a login-exit launch creates no views, services or
		// receiver and only hands off to re-login.
		if (getIntent().getBooleanExtra("loginExit", false)) {
			loginExit();
			return;
		}
		instance = this;
		application.acticitys.add(this);
		setContentView(R.layout.mainboxone);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		notify_jkq = findViewById(R.id.notify_jkq);
		notify_sixin = findViewById(R.id.notify_sixin);
		notify_doc = findViewById(R.id.notify_doc);

		// From here on every touch is routed through this menu, see dispatchTouchEvent.
		resideMenu = new ResideMenu(this);
		resideMenu.attachToActivity(this);
		// Inflated without a parent; the view is then handed to the menu as its left-side item.
		View menu = LayoutInflater.from(this).inflate(R.layout.layout_menu, null);
		for (int id : MENU_IDS) {
			menu.findViewById(id).setOnClickListener(this);
		}
		resideMenu.addMenuItem(menu, ResideMenu.DIRECTION_LEFT);

		// Nothing else starts these two.
		startService(new Intent(this, MyHTTPServer.class));
		startService(new Intent(this, MyBleServer.class));

		// A broadcast with this action only triggers refreshNotify; its extras are ignored.
		IntentFilter filter = new IntentFilter("ACTION_ONRECEIVED_CHATMES_DOC");
		// On API 33 and later the flag form keeps the receiver to this app's own broadcasts; older
		// releases take no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		// Runs last, so the first showTab finds the tab bar views already in place.
		openPage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so later getIntent calls return this intent rather than the one that launched the
		// activity.
		setIntent(intent);
		// Unlike the onCreate path, setup has already run here, so onDestroy will still unregister
		// the receiver.
		if (intent.getBooleanExtra("loginExit", false)) {
			loginExit();
			return;
		}
		openPage(intent);
	}

	// gotoPage 22: the forum tab on its news page.
	void openPage(Intent intent) {
		if (intent.getIntExtra("gotoPage", 0) == 22) {
			// force makes showTab build a fresh JiankqFrag even when tab 1 is already current.
			JiankqFrag.gotoPage = 2;
			showTab(1, true);
		} else if (current == -1) {
			showTab(0, false);
		}
	}

	void loginExit() {
		Toast.makeText(this, R.string.notify_loingExit, Toast.LENGTH_LONG).show();
		// Reached from onCreate before any setup, and from onNewIntent after it.
		application.ReLogin(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The badges are recounted every time this screen comes to the front.
		refreshNotify();
	}

	@Override
	protected void onDestroy() {
		// Nothing was set up when onCreate left through loginExit.
		if (current != -1) {
			unregisterReceiver(receiver);
			application.acticitys.remove(this);
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Null only until some instance gets past loginExit; afterwards every touch goes to the
		// menu, and its result is returned.
		if (resideMenu == null) {
			return super.dispatchTouchEvent(ev);
		}
		return resideMenu.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first; only with the menu closed does the default back handling
		// run.
		if (resideMenu != null && resideMenu.isOpened()) {
			resideMenu.closeMenu();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Shows tab index (0 health, 1 forum, 2 messages, 3 services) with a new fragment; force
	 * rebuilds the tab even when it is shown.
	 */
	void showTab(int index, boolean force) {
		// Without force, tapping the shown tab does nothing; with force the old fragment is
		// replaced by a new one and its state is lost.
		if (index == current && !force) {
			return;
		}
		Fragment f;
		switch (index) {
		case 1:
			f = new JiankqFrag();
			break;
		case 2:
			f = TabsFrag.messages();
			break;
		case 3:
			f = TabsFrag.doctors();
			break;
		// Index 0 and any index out of range both show MainFrag, but current stores the index as
		// passed; showTab(7) would show MainFrag and highlight no tab.
		default:
			f = new MainFrag();
			break;
		}
		// commitAllowingStateLoss lets the swap happen even after the state was saved, for example
		// when it is called from onNewIntent, at the cost of that change not being kept in the
		// saved state.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, f).commitAllowingStateLoss();
		current = index;
		// Every tab is recolored, not only the old and new ones, so the bar matches index whatever
		// current held before.
		for (int i = 0; i < TAB_IDS.length; i++) {
			((ImageView) findViewById(ICO_IDS[i])).setImageResource(i == index ? ICO_SELECT[i] : ICO[i]);
			((TextView) findViewById(TXT_IDS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.tab_txt_select : R.color.tab_txt));
		}
	}

	@Override
	public void onClick(View v) {
		// A tab click returns here and leaves the menu as it is; every other click reaches the
		// switch below and then closes the menu.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				showTab(i, false);
				return;
			}
		}
		switch (v.getId()) {
		case R.id.menue_user:
			// A user id of -1 sends the user to the login screen instead of the profile.
			if (application.user.getId() == -1) {
				application.showLogin(this);
			} else {
				startActivity(new Intent(this, UserInfoActivity.class));
			}
			break;
		case R.id.pay:// 我的订单
			startActivity(new Intent(this, PayListActivity.class));
			break;
		case R.id.menue_mydevice:
			startActivity(new Intent(this, MyDeviceActivity.class));
			break;
		case R.id.menue_msg:
			// Same path as gotoPage 22 in openPage.
			JiankqFrag.gotoPage = 2;
			showTab(1, true);
			break;
		case R.id.menue_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			// The share text is the sharetext string followed directly by Constant.shareUrl, with
			// no separator between them.
			intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + Constant.shareUrl);
			startActivity(Intent.createChooser(intent, getResources().getText(R.string.share)));
			break;
		case R.id.menue_introduce:
			startActivity(new Intent(this, Funintro2Activity.class));
			break;
		case R.id.menue_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.menue_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		}
		// Runs for every click that is not a tab, including ids that have no case in the switch.
		resideMenu.closeMenu();
	}

	/**
	 * Counts unread items off the main thread and shows a badge per tab: news (forum tab), friend
	 * messages and requests (messages tab), consultations and doctor messages (services tab).
	 */
	public void refreshNotify() {
		// The database reads run on a plain thread, and the results return through handler so only
		// the main thread touches views. Each call starts a new thread, so quick broadcasts can
		// run several at once, and the last message handled sets the badges.
		new Thread(new Runnable() {
			public void run() {
				// With no user, nothing is posted and the badges keep their last state.
				if (application.user == null) {
					return;
				}
				int uid = application.user.getId();
				// Each open friend request counts once (the newest per sender), then the unread
				// friend messages of every conversation are added. Example: 2 requests plus
				// conversations with 3 and 1 unread give sixin 6.
				int sixin = application.conversationSv.getFriendsRquestStatus(uid).size();
				for (MSG m : application.conversationSv.getCount(application.conversationSv.getFriendsMsgStatus(uid))) {
					sixin += m.getNewAmount();
				}
				// The doctor count adds chatSV's unread count to the unread doctor messages stored
				// in usermsg.
				int doc = application.chatSV.getNoreadCount(uid);
				for (MSG m : application.conversationSv.getCount(application.conversationSv.getDoctorMsgStatus(uid))) {
					doc += m.getNewAmount();
				}
				// The array order must match badges in handler: news, friend messages, doctor
				// messages.
				handler.obtainMessage(1, new int[] { application.getTuisongNotify(), sixin, doc }).sendToTarget();
			}
		}).start();
	}

	/**
	 * Created on the main thread together with the activity, so handleMessage runs there; any
	 * message it gets is read as the counts array.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int[] counts = (int[]) msg.obj;
			View[] badges = { notify_jkq, notify_sixin, notify_doc };
			for (int i = 0; i < badges.length; i++) {
				// A badge missing from the layout is skipped. Any count above 0 shows the badge
				// without its number, and INVISIBLE keeps the badge's space in the layout.
				if (badges[i] != null) {
					badges[i].setVisibility(counts[i] > 0 ? View.VISIBLE : View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * A field initializer, so it exists before onCreate registers it; onDestroy unregisters it
	 * only when current shows it was registered.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshNotify();
		}
	};
}

/*
 * Builds a fragment with a row of tab buttons over the kongbai container, where each button shows
 * the page class at the same position. make packs the layout, button ids and page class names into
 * the arguments, so the setup survives re-creation. onCreateView wires the buttons and opens page
 * 0. show adds a page the first time, with its class name as the tag, and later only shows it
 * again; it also hides the page at current and gives the chosen button the pressed background.
 */
package com.raltenia.kangbao.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltenia.kangbao.healthservice.HealthServiceFragment;
import com.raltenia.kangbao.online.doctor.DoctorListFrag;
import com.raltenia.kangbao.online.doctor.OnlineDoctorFragment;
import com.welmevia.activity.FindFriends;
import com.welmevia.activity.FriendsFragment;
import com.welmevia.activity.FriendsMsgFragment;
import com.pribefen.yby.R;

/**
 * 医生页、消息页：一排按钮加一个页框(kongbai)，点哪个按钮就在页框里换上它的页。
 * Arguments: the layout, its button ids and the page classes in the same order; the first page
 * shows first.
 */
public class TabsFrag extends Fragment implements View.OnClickListener {

	/** 医生: health services, ask a department, doctors, online doctors, my doctors, consultations and doctor messages */
	public static TabsFrag doctors() {
		return make(R.layout.doctor_frag_layout,
				new int[] { R.id.fuwu, R.id.ask_the_doctor, R.id.doctor_recommend, R.id.pageiate_online, R.id.mid,
						R.id.pageiate_mychat },
				HealthServiceFragment.class, QueryFragment.class, DoctorListFrag.class, OnlineDoctorFragment.class,
				MyattentionFragment.class, DoctorMsgFragment.class);
	}

	/** 消息: friend messages, friends; iv_tj finds a new friend */
	public static TabsFrag messages() {
		return make(R.layout.msgfrag_layout, new int[] { R.id.friends_msg, R.id.my_friends },
				FriendsMsgFragment.class, FriendsFragment.class);
	}

	/**
	 * ids and pages must have the same length and order, because ids[i] opens pages[i]. Each page
	 * class needs a public no-argument constructor, because Fragment.instantiate creates it by
	 * name.
	 */
	static TabsFrag make(int layout, int[] ids, Class<?>... pages) {
		String[] names = new String[pages.length];
		for (int i = 0; i < pages.length; i++) {
			names[i] = pages[i].getName();
		}
		Bundle args = new Bundle();
		args.putInt("layout", layout);
		args.putIntArray("ids", ids);
		args.putStringArray("pages", names);
		TabsFrag f = new TabsFrag();
		f.setArguments(args);
		return f;
	}

	View view;
	int[] ids;
	/**
	 * -1 until the first show; after that, the index of the page on display.
	 */
	int current = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(getArguments().getInt("layout"), container, false);
		ids = getArguments().getIntArray("ids");
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		// A layout without iv_tj is allowed; the button is wired only when the view is there.
		View add = view.findViewById(R.id.iv_tj);
		if (add != null) {
			add.setOnClickListener(this);
		}
		show(0);
		return view;
	}

	/** Pages once made stay attached (hidden when another shows), so a reply still on its way finds its page. */
	void show(int index) {
		String page = getArguments().getStringArray("pages")[index];
		FragmentTransaction t = getChildFragmentManager().beginTransaction();
		// The class name is the tag, so each page class appears in the container at most once.
		Fragment f = getChildFragmentManager().findFragmentByTag(page);
		if (f == null) {
			t.add(R.id.kongbai, Fragment.instantiate(getActivity(), page), page);
		} else {
			t.show(f);
		}
		if (current >= 0) {
			Fragment old = getChildFragmentManager().findFragmentByTag(getArguments().getStringArray("pages")[current]);
			if (old != null) {
				t.hide(old);
			}
		}
		// Allowing state loss lets a click commit even after the host's state is saved. current
		// and the button backgrounds change at once, not when the transaction runs.
		t.commitAllowingStateLoss();
		current = index;
		for (int i = 0; i < ids.length; i++) {
			view.findViewById(ids[i]).setBackgroundResource(
					i == index ? R.drawable.btn_tabtwo_enter : R.drawable.btn_tabtwo_default);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_tj) {
			startActivity(new Intent(getActivity(), FindFriends.class));
		}
		for (int i = 0; i < ids.length; i++) {
			// A click on the tab already on display does nothing.
			if (v.getId() == ids[i] && i != current) {
				show(i);
			}
		}
	}
}

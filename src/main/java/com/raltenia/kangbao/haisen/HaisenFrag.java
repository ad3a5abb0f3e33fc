/*
 * Hosts four tab fragments (EbodysayFragment, TribalFragment, MydeFragment, NearFragment) and
 * keeps the tab indicators, title and right-hand icon in step with the selected page. setUpView
 * builds the four fragments once per view and shows the tribal indicator. MyAdapter maps pager
 * positions 0 to 3 onto those instances, and onPageSelected hides every indicator before showing
 * the one for the new position. Position 2 is the "my" page: it changes the title and hides the
 * right icon.
 */
package com.raltenia.kangbao.haisen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribefen.yby.R;

public class HaisenFrag extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Returned by MyAdapter.getCount, so pager positions run from 0 to 3, matching the cases in
	 * getItem.
	 */
	private int page = 4;

	/**
	 * Each pair is a tab view without the "s" and an indicator with the "s". The tab views receive
	 * clicks, and the indicators are shown or hidden in onPageSelected.
	 */
	private TextView show_emsgs, show_emsg;
	private TextView show_tmsgs, show_tmsg;
	private TextView show_nmsgs, show_nmsg;
	private TextView show_mmsgs;
	private View show_mmsg;
	private TextView tv_title;
	private ImageView iv_myright;

	private EbodysayFragment ebodysayFragment;
	private TribalFragment tribalFragment;
	private NearFragment nearFragment;
	private MydeFragment mydeFragment;

	private MyAdapter myAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.haisen_frag_layout, container,
				false);
		setUpView(view);
		addListener();
		return view;
	}

	private void setUpView(View view) {
		iv_myright = (ImageView) view.findViewById(R.id.iv_myright);
		show_emsg = (TextView) view.findViewById(R.id.show_emsg);
		show_tmsg = (TextView) view.findViewById(R.id.show_tmsg);
		show_nmsg = (TextView) view.findViewById(R.id.show_nmsg);
		show_emsgs = (TextView) view.findViewById(R.id.show_emsgs);
		show_tmsgs = (TextView) view.findViewById(R.id.show_tmsgs);
		show_nmsgs = (TextView) view.findViewById(R.id.show_nmsgs);
		show_mmsgs = (TextView) view.findViewById(R.id.show_mmsgs);
		show_mmsg = view.findViewById(R.id.show_mmsg);
		tv_title = (TextView) view.findViewById(R.id.tv_title);

		// Built once per onCreateView, so MyAdapter returns the same instance for a position for
		// as long as this view exists.
		ebodysayFragment = new EbodysayFragment();
		tribalFragment = new TribalFragment();
		nearFragment = new NearFragment();
		mydeFragment = new MydeFragment();
		// The tribal indicator starts visible, and onPageSelected replaces it when a page is
		// selected.
		show_tmsgs.setVisibility(View.VISIBLE);

	}

	private void addListener() {
		iv_myright.setOnClickListener(this);
		show_emsg.setOnClickListener(this);
		show_tmsg.setOnClickListener(this);
		show_nmsg.setOnClickListener(this);
		show_mmsg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Position 2 is mydeFragment and 3 is nearFragment, which matches onPageSelected,
			// where 2 shows the "my" indicator and 3 the near one. Any other position falls back
			// to tribalFragment.
			switch (position) {
			case 0:
				fragment = ebodysayFragment;
				break;
			case 1:
				fragment = tribalFragment;
				break;
			case 2:
				fragment = mydeFragment;
				break;
			case 3:
				fragment = nearFragment;
				break;
			default:
				fragment = tribalFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return page;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int window) {
		// Every indicator is hidden, the right icon shown and the title reset first, so only the
		// branch for the chosen page changes them. Example: window 2 shows show_mmsgs, hides the
		// icon and sets the title to R.string.my.
		show_emsgs.setVisibility(View.INVISIBLE);
		show_tmsgs.setVisibility(View.INVISIBLE);
		show_nmsgs.setVisibility(View.INVISIBLE);
		show_mmsgs.setVisibility(View.INVISIBLE);
		iv_myright.setVisibility(View.VISIBLE);
		tv_title.setText(getResources().getString(R.string.haisen));
		if (window == 0) {
			show_emsgs.setVisibility(View.VISIBLE);
			iv_myright.setImageResource(R.drawable.my_editor_x);

		} else if (window == 1) {
			show_tmsgs.setVisibility(View.VISIBLE);
			iv_myright.setImageResource(R.drawable.my_sousuox);
		} else if (window == 2) {
			show_mmsgs.setVisibility(View.VISIBLE);
			iv_myright.setVisibility(View.INVISIBLE);
			tv_title.setText(getResources().getString(R.string.my));
		} else if (window == 3) {
			show_nmsgs.setVisibility(View.VISIBLE);
			iv_myright.setImageResource(R.drawable.my_screening_x);
		}
	}
}

/*
 * Screen with a five-page swiping pager and a row of five tab views above it. setUpView creates
 * each page fragment once, and MyAdapter hands out those same instances by position. A tap on a
 * tab moves the pager to its index, and onPageSelected then repaints the tabs so only the matching
 * one has the pressed color. The index order in onClick, onPageSelected and getItem must stay the
 * same: today, breakfast, lunch, dinner, morning.
 */
package com.raltenia.kangbao.blood;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pribefen.yby.R;

public class BlSugarhistoryActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private ImageButton btn_title_left;
	private ImageButton btn_title_right;
	private TextView bar_title_txtmiddle;

	private TodayFragment todayFragment;
	private BreakfastFragment breakfastFragment;
	private LunchFragment lunchFragment;
	private DinnerFragment dinnerFragment;
	private MorningFragment morningFragment;

	private View today;
	private View breakfasts;
	private View lunch;
	private View dinners;
	private View in_the_mornings;

	private ViewPager mypager;
	private MyAdapter myAdapter;

	/**
	 * Page count returned by MyAdapter.getCount(); each position from 0 to 4 needs a case in
	 * getItem, onClick and onPageSelected.
	 */
	private int page = 5;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.blsugar_history_layout);
		setUpView();
		addListener();
	}

	private void setUpView() {
		btn_title_left = (ImageButton) findViewById(R.id.bar_title_btn_left);
		btn_title_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		bar_title_txtmiddle = (TextView) findViewById(R.id.bar_title_txtmiddle);
		bar_title_txtmiddle.setText(R.string.sugar_history);
		// The right title button is hidden but keeps its space, because INVISIBLE does not remove
		// it from the layout.
		btn_title_right.setVisibility(View.INVISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.btnstyle_back);

		today = findViewById(R.id.today);
		breakfasts = findViewById(R.id.breakfasts);
		lunch = findViewById(R.id.lunch);
		dinners = findViewById(R.id.dinners);
		in_the_mornings = findViewById(R.id.in_the_mornings);

		// Each page fragment is created once, before the adapter is attached, so getItem returns
		// these fields instead of building new fragments.
		todayFragment = new TodayFragment();
		breakfastFragment = new BreakfastFragment();
		lunchFragment = new LunchFragment();
		dinnerFragment = new DinnerFragment();
		morningFragment = new MorningFragment();

		myAdapter = new MyAdapter(getSupportFragmentManager());
		mypager = (ViewPager) findViewById(R.id.my_pager);
		mypager.setAdapter(myAdapter);
	}

	private void addListener() {
		btn_title_left.setOnClickListener(this);
		today.setOnClickListener(this);
		breakfasts.setOnClickListener(this);
		lunch.setOnClickListener(this);
		dinners.setOnClickListener(this);
		in_the_mornings.setOnClickListener(this);
		mypager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.today:
			// The second argument, true, animates the scroll; onPageSelected then updates the tab
			// highlight, so onClick does not set backgrounds itself.
			mypager.setCurrentItem(0, true);
			break;
		case R.id.breakfasts:
			mypager.setCurrentItem(1, true);
			break;
		case R.id.lunch:
			mypager.setCurrentItem(2, true);
			break;
		case R.id.dinners:
			mypager.setCurrentItem(3, true);
			break;
		case R.id.in_the_mornings:
			mypager.setCurrentItem(4, true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int page) {
		// Every tab is reset to the normal color first, so the previously selected tab loses its
		// highlight before the new one is set.
		today.setBackgroundResource(R.color.history_title_btn);
		breakfasts.setBackgroundResource(R.color.history_title_btn);
		lunch.setBackgroundResource(R.color.history_title_btn);
		dinners.setBackgroundResource(R.color.history_title_btn);
		in_the_mornings.setBackgroundResource(R.color.history_title_btn);
		if (page == 0) {
			today.setBackgroundResource(R.color.history_title_btn_press);
		} else if (page == 1) {
			breakfasts.setBackgroundResource(R.color.history_title_btn_press);
		} else if (page == 2) {
			lunch.setBackgroundResource(R.color.history_title_btn_press);
		} else if (page == 3) {
			dinners.setBackgroundResource(R.color.history_title_btn_press);
		} else if (page == 4) {
			in_the_mornings.setBackgroundResource(R.color.history_title_btn_press);
		}
	}

	public class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}

		@Override
		public Fragment getItem(int posion) {
			// Returns null for any position outside 0 to 4; getCount() limits the pager to those
			// five, so that case is not reached.
			Fragment fragment = null;
			switch (posion) {
			case 0:
				fragment = todayFragment;
				break;
			case 1:
				fragment = breakfastFragment;
				break;
			case 2:
				fragment = lunchFragment;
				break;
			case 3:
				fragment = dinnerFragment;
				break;
			case 4:
				fragment = morningFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return page;
		}
	}
}

/*
 * Blood-pressure history screen with four swipeable pages: today, systolic, diastolic and heart
 * rate, each backed by one fragment instance. Both tapping a tab header and swiping end in
 * onPageSelected, which resets the four tab backgrounds and highlights the chosen one. The chosen
 * index lives in a static field, so onResume returns to the last tab even after this activity is
 * recreated within the same process. The right title button replaces this screen with
 * BLPresstableActivity.
 */
package com.raltenia.kangbao.pressure;

import android.content.Intent;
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

public class BlPressurehistoryActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private ImageButton title_btn_left;
	private TextView title_txtmiddle;
	private ImageButton title_btn_right;
	// 当天，收缩压／舒张压，心率
	private ViewPager myPager;
	private FragmentStatePagerAdapter myAdapter;
	/**
	 * This is the page count the adapter returns, so positions run from 0 to 3.
	 */
	private int page = 4;// 分成四个部分：当天，收缩压／舒张压，心率

	// 当天，收缩压／舒张压，心率
	private View bt_today; // 当天标题栏绑定范围控件
	private TextView tv_today;// 当天文字控件

	private View bt_sys;// 收缩压标题栏绑定范围控件
	private TextView tv_sys;// 收缩压文字控件

	private View bt_dis;// 舒张压标题栏绑定范围控件
	private TextView tv_dis;// 舒张压文字控件

	private View bt_her;// 心率标题栏绑定范围控件
	private TextView tv_her;// 心率文字控件

	private PTodayFragment todayFragment;
	private SystolicFragment systolicFragment;
	private DiastolicFragment diastolicFragment;
	private HeartrateFragment heartrateFragment;
	/**
	 * The field is static, so its value outlives each activity instance and is shared by all of
	 * them.
	 */
	private static int selectItem =0;// 记录当前选中了哪一个标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blpressure_history_layout);
		setUpView();
		addListener();
	}

	private void setUpView() {
		title_btn_left = (ImageButton) findViewById(R.id.bar_title_btn_left);
		title_btn_left.setBackgroundResource(R.drawable.btnstyle_back);//设置返回按钮样式
		title_txtmiddle = (TextView) findViewById(R.id.bar_title_txtmiddle);
		title_btn_right = (ImageButton) findViewById(R.id.bar_title_btn_right);
		title_txtmiddle.setText(R.string.blood_pressure_history);

		bt_today = findViewById(R.id.bt_today);// 今天标题栏按钮
		bt_sys = findViewById(R.id.bt_sys);// 收缩压标题按钮
		bt_dis = findViewById(R.id.bt_dis);// 舒张压标题按钮
		bt_her = findViewById(R.id.bt_her);// 心率标题按钮

		tv_today = (TextView) findViewById(R.id.tv_toady);
		tv_sys = (TextView) findViewById(R.id.tv_sys);
		tv_dis = (TextView) findViewById(R.id.tv_dis);
		tv_her = (TextView) findViewById(R.id.tv_her);

		// Each fragment is made once per activity, and the adapter hands it out by position.
		todayFragment = new PTodayFragment();
		systolicFragment = new SystolicFragment();
		diastolicFragment = new DiastolicFragment();
		heartrateFragment = new HeartrateFragment();
		myPager = (ViewPager) findViewById(R.id.my_pager);
		myAdapter = new MyAdapter(getSupportFragmentManager());
		myPager.setAdapter(myAdapter);

	}

	private void addListener() {
		title_btn_left.setOnClickListener(this);
		title_btn_right.setOnClickListener(this);
		bt_today.setOnClickListener(this);
		bt_sys.setOnClickListener(this);
		bt_dis.setOnClickListener(this);
		bt_her.setOnClickListener(this);
		myPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		//切换到上次选中的标签页
		myPager.setCurrentItem(selectItem, true);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_title_btn_left:
			finish();
			break;
		case R.id.bar_title_btn_right:
			Intent intent = new Intent(this, BLPresstableActivity.class);
			startActivity(intent);
			// finish removes this screen, so going back from the table does not land here.
			finish();
			break;
		case R.id.bt_today:
			// Each tab records its index before moving the pager, so onResume can restore it.
			selectItem = 0;
			myPager.setCurrentItem(0, true);
			break;
		case R.id.bt_sys:
			selectItem = 1;
			myPager.setCurrentItem(1, true);
			break;
		case R.id.bt_dis:
			selectItem = 2;
			myPager.setCurrentItem(2, true);
			break;
		case R.id.bt_her:
			selectItem = 3;
			myPager.setCurrentItem(3, true);
			break;
		}
	}

	private class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment;
			switch (position) {
			case 0:
				fragment = todayFragment;
				break;
			case 1:
				fragment = systolicFragment;
				break;
			case 2:
				fragment = diastolicFragment;
				break;
			case 3:
				fragment = heartrateFragment;
				break;
			default:
				// This branch is never reached while getCount returns 4, because the pager asks
				// only for positions below the count.
				fragment = new BloodpressureFragment();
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
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		// All tabs are cleared first so that exactly one stays highlighted. An index outside 0 to
		// 3 would leave no tab highlighted and selectItem unchanged.
		tv_today.setBackgroundResource(R.color.history_title_btn);
		tv_sys.setBackgroundResource(R.color.history_title_btn);
		tv_dis.setBackgroundResource(R.color.history_title_btn);
		tv_her.setBackgroundResource(R.color.history_title_btn);

		if (page == 0) {
			selectItem = page;
			tv_today.setBackgroundResource(R.color.history_title_btn_press);
		} else if (page == 1) {
			selectItem = page;
			tv_sys.setBackgroundResource(R.color.history_title_btn_press);
		} else if (page == 2) {
			selectItem = page;
			tv_dis.setBackgroundResource(R.color.history_title_btn_press);
		} else if (page == 3) {
			selectItem = page;
			tv_her.setBackgroundResource(R.color.history_title_btn_press);
		}
	}

}

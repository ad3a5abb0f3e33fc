/*
 * Builds the health service screen, with a vertical strip of category tabs beside a vertical pager
 * that holds one fragment per service category. onCreate starts a FuWuServer request and loads a
 * cached category list from FuWuModeSV. onCreateView builds the tabs from that list when it is not
 * empty. A successful response is posted through mhandler as message 0; handleMessage then
 * replaces fblist and rebuilds the tabs and pages. fblist, titleList, indexVfuwu and currIndex are
 * shared by the build step, the page change listener and the tab click handlers.
 */
package com.raltenia.kangbao.healthservice;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenia.kangbao.MainBoxActivity;
import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.db.FuWuModeSV;
import com.raltenia.kangbao.healthservice.dhzx.TelephoneCounselingFragment;
import com.raltenia.kangbao.healthservice.jktj.HealthyCheckFragment;
import com.raltenia.kangbao.healthservice.lstd.GreenChannelFragment;
import com.raltenia.kangbao.healthservice.mode.FuWuMode;
import com.raltenia.kangbao.healthservice.myview.verticalviewpager.VerticalPagerAdapter;
import com.raltenia.kangbao.healthservice.myview.verticalviewpager.VerticalViewPager;
import com.raltenia.kangbao.healthservice.srys.PrivateDoctorsFragments;
import com.raltenia.kangbao.healthservice.webserver.FuWuServer;
import com.raltenia.kangbao.healthservice.zjjy.ExpertMedicalFragments;
import com.raltenia.kangbao.utils.ImageLoader;
import com.raltenia.kangbao.utils.StringUtils;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HealthServiceFragment extends Fragment implements Handler.Callback,
		View.OnClickListener {
	public VerticalViewPager mPager;// 页卡内容
	public int currIndex;// 当前页卡编号
	private ArrayList<Fragment> fragmentList;// Fragment列表

	VerticalPagerAdapter mvadapter;
	LinearLayout title_linear;
	FrameLayout title;
	TextView tv_title;
	TextView titleText;
	/**
	 * Static, so all instances share one list; each InitTextView call replaces it with a new one.
	 */
	public static ArrayList<FrameLayout> titleList;
	int screenW, screenH;
	LinearLayout frame;

	/**
	 * Grows on every tab: starting at 1000, the ids go 1001, 1003, 1006 and so on, and the count
	 * keeps climbing across rebuilds.
	 */
	int creatId = 1000;
	MyApplication application;

	ArrayList<FuWuMode> fblist = new ArrayList<FuWuMode>();
	ImageLoader imageLoader;
	ImageView avatar;

	Handler mhandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getArguments();

		mhandler = new Handler(this);
		// Only a RET_CODE of 1 is passed on; any other response leaves the cached list in use.
		new FuWuServer(getActivity(), 0, 0) {
			@Override
			public void handleResponse(FuWuServer.ResObj resObj) {
				if (resObj.getRET_CODE() == 1) {// 成功
					mhandler.obtainMessage(0, resObj.getFblist()).sendToTarget();
				}
			}

		}.excute();
		application = (MyApplication) getActivity().getApplication();
		// May be null or empty, which the check in onCreateView handles by building no tabs until
		// the server answers.
		fblist = FuWuModeSV.queryAllToShow();
		imageLoader = new ImageLoader(getActivity());
	}

	int itemData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused when the view is recreated; later calls detach it
		// from its old parent first, because an Android view can have only one parent.
		if (frame == null) {
			frame = (LinearLayout) inflater.inflate(R.layout.health_service_main,
					container, false);

			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

			screenW = dm.widthPixels;
			screenH = dm.heightPixels;
			tv_title = (TextView) frame.findViewById(R.id.tv_title);

			avatar = (ImageView) frame.findViewById(R.id.mainfrag_avatar);

			avatar = (ImageView) frame.findViewById(R.id.mainfrag_avatar);
			avatar.setOnClickListener(this);
			avatar.setImageResource(R.drawable.icon_user);
			// An avatar URL wins; without one, gender 0 or 1 picks a drawable, and any other value
			// keeps the default icon set just above.
			if (!StringUtils.strIsNull(application.user.getAvatar())) {
				imageLoader.DisplayImage(application.user.getAvatar(), avatar,
						R.drawable.icon_user);
			} else {
				// 0 = woman, 1 = man
				if (application.user.getGender() == 0) {
					avatar.setImageResource(R.drawable.icon_woman);
				} else if (application.user.getGender() == 1) {
					avatar.setImageResource(R.drawable.icon_man);
				}
			}

			title_linear = (LinearLayout) frame.findViewById(R.id.title_linear);

			// 设置工具条的参数
			FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
					screenW / 10 * 3, FrameLayout.LayoutParams.WRAP_CONTENT);
			title_linear.setLayoutParams(titleParams);

			// itemData is a fuwu_id, not a position; InitTextView maps it to a page through
			// indexVfuwu.
			itemData = getActivity().getIntent().getIntExtra("itemData", 0);

			if (fblist != null && fblist.size() > 0) {
				InitTextView(frame);
			}
		} else if (frame.getParent() != null) {
			((ViewGroup) frame.getParent()).removeView(frame);
		}
		return frame;
	}

	Fragment firstFragment;
	int fuwu_id;

	public void InitTextView(LinearLayout frame) {

		if (null != frame) {
			mPager = (VerticalViewPager) frame.findViewById(R.id.viewpager);
			titleList = new ArrayList<FrameLayout>();
			fragmentList = new ArrayList<Fragment>();
			// Clearing first stops a rebuild triggered by the server response from adding
			// duplicate tabs and stale map entries.
			title_linear.removeAllViews();
			indexVfuwu.clear();
			for (int i = 0; i < fblist.size(); i++) {
				title = (FrameLayout) LayoutInflater.from(getActivity())
						.inflate(R.layout.server_title_item, null);
				title.setId(creatId = creatId + i + 1);
				titleText = (TextView) title.findViewById(R.id.titleText);
				titleText.setText(fblist.get(i).getCateName());
				fuwu_id = fblist.get(i).getFuwu_id();
				// 根据服务类型选择展示的页面
				if (fuwu_id == 1
						|| fuwu_id == 2) {
					firstFragment = GreenChannelFragment.newInstance(
							fblist.get(i), i);
				} else if (fuwu_id == 4) {
					firstFragment = PrivateDoctorsFragments.newInstance(
							fblist.get(i), i);
				} else if (fuwu_id == 3) {
					firstFragment = TelephoneCounselingFragment.newInstance(
							fblist.get(i), i);
				} else if (fuwu_id == 7) {
					firstFragment = ExpertMedicalFragments.newInstance(
							fblist.get(i), i);
				} else {
					firstFragment = HealthyCheckFragment.newInstance(
							fblist.get(i), i);
				}
				// The tag stores the tab's position, which the click listener reads back to switch
				// the pager.
				title.setTag(i);
				title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPager.setCurrentItem((Integer) v.getTag());
					}
				});
				// 往线性布局中添加文字

				title_linear.addView(title);
				fragmentList.add(firstFragment);
				titleList.add(title);
				// Maps fuwu_id to position; if two categories share an id, the later position
				// wins.
				indexVfuwu.put(fuwu_id, i);
			}
			mvadapter = new VerticalPagerAdapter(getActivity()
					.getSupportFragmentManager(), fragmentList);
			mPager.setAdapter(mvadapter);
			try {
				// If itemData has no entry, get returns null and unboxing throws. The exception is
				// caught, and currIndex stays 0.
				currIndex = 0;
				currIndex = indexVfuwu.get(itemData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Highlights the starting tab by hand, because the page change listener is only
			// attached after setCurrentItem below.
			tv_title.setText(fblist.get(currIndex).getCateName());
			titleList.get(currIndex).setBackgroundColor(Color.WHITE);
			((TextView) titleList.get(currIndex).findViewById(R.id.titleText))
					.setTextColor(0xFF029EC4);
			mPager.setCurrentItem(currIndex);
			mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		}
	}

	/**
	 * Maps each category's fuwu_id to its tab and page position; it is filled by InitTextView.
	 */
	HashMap<Integer, Integer> indexVfuwu = new HashMap<Integer, Integer>();

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements
			VerticalViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			tv_title.setText(fblist.get(arg0).getCateName());
			titleList.get(currIndex).setBackgroundColor(0xFFE1E5E7);
			((TextView) titleList.get(currIndex).findViewById(R.id.titleText))
					.setTextColor(0xFF777676);
			((TextView) titleList.get(arg0).findViewById(R.id.titleText))
					.setTextColor(0xFF029EC4);
			titleList.get(arg0).setBackgroundColor(Color.WHITE);
			currIndex = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// fblist
			// The fragment is no longer attached, and InitTextView needs getActivity to inflate
			// tabs, so the update is dropped.
			if (getActivity() == null) {
				break;
			}
			fblist = (ArrayList<FuWuMode>) msg.obj;
			// If the view does not exist yet, InitTextView does nothing, but fblist now holds the
			// new list for onCreateView to use.
			InitTextView(frame);
			break;
		}
		return false;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainfrag_avatar:
			MainBoxActivity.resideMenu.openMenu(0);
			break;
		}
	}
}

/*
 * Shows a three-page introduction in a ViewPager. The button on the last page opens LoginActivity,
 * stores the installed version code in the application config under key_version_code and closes
 * this screen. The pages are inflated once in onCreate, and ADP adds and removes those same views,
 * so there are exactly three pager positions. onPageSelected moves the highlighted dot and hides
 * the dot row on the last page.
 */
package com.raltenia.kangbao.funintro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.raltenia.kangbao.MyApplication;
import com.raltenia.kangbao.user.LoginActivity;
import com.raltenia.kangbao.utils.VersionUtil;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

public class FunintroActivity extends Activity implements ViewPager.OnPageChangeListener {

	ViewPager pager;
	List<View> viewList;
	ADP adp;
	ImageView i1, i2, i3;
	View funinstroI;
	MyApplication application;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.funintro);
		application = (MyApplication) getApplication();
		pager = (ViewPager) findViewById(R.id.funintro_pager);
		funinstroI = findViewById(R.id.funinstro_i);
		i1 = (ImageView) findViewById(R.id.funinstro_i1);
		i2 = (ImageView) findViewById(R.id.funinstro_i2);
		i3 = (ImageView) findViewById(R.id.funinstro_i3);
		// The order of the adds sets the page order; onPageSelected and instantiateItem both
		// expect the page with the go button at index 2.
		viewList = new ArrayList<View>();
		View view1 = LayoutInflater.from(this).inflate(R.layout.funintro_page1,
				null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.funintro_page2,
				null);
		View view3 = LayoutInflater.from(this).inflate(R.layout.funintro_page3,
				null);
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		adp = new ADP();
		pager.setAdapter(adp);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// All three dots are cleared before one is highlighted, so exactly one is marked. Position
		// 2 also hides the indicator row, while positions 0 and 1 show it again.
		i1.setImageResource(R.drawable.funinstro_i);
		i2.setImageResource(R.drawable.funinstro_i);
		i3.setImageResource(R.drawable.funinstro_i);
		switch (position) {
		case 0:
			i1.setImageResource(R.drawable.funinstro_i_select);
			funinstroI.setVisibility(View.VISIBLE);
			break;
		case 1:
			i2.setImageResource(R.drawable.funinstro_i_select);
			funinstroI.setVisibility(View.VISIBLE);
			break;
		case 2:
			i3.setImageResource(R.drawable.funinstro_i_select);
			funinstroI.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Serves the cached views. Each view is returned as its own page key, so isViewFromObject
	 * checks identity.
	 */
	class ADP extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view only; viewList keeps it for the next instantiateItem at this
			// position.
			container.removeView(viewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}

		/**
		 * Attaches the cached view. For the last page it also hooks up the go button, replacing
		 * any listener set when the page was instantiated earlier.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			if (position == 2) {
				Button go = (Button) viewList.get(position).findViewById(
						R.id.funinstro_go);
				go.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The login screen is started before finish, so the app moves straight to
						// it when this screen closes.
						FunintroActivity.this.startActivity(new Intent(
								FunintroActivity.this, LoginActivity.class));
						// Remember the version so the intro is not shown again
						VersionUtil.Version version = VersionUtil
								.getLocalVersionCode(FunintroActivity.this);
						application.config.setPro("key_version_code",
								version.versionCode);
						// finish runs last, after the version has been written to the config.
						finish();

					}
				});
			}

			return viewList.get(position);
		}
	}

}

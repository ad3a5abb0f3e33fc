/*
 * Plays a three-page introduction in a ViewPager whose pages are inflated once in onCreate, with
 * three dot indicators that follow the selected page. ADP adds and removes those same view objects
 * as the pager asks for them. The screen closes either from the button on the last page or from a
 * leftward fling on that page: only the third view forwards touches to a GestureDetector, whose
 * onFling calls finish. Closing starts no other screen.
 */
package com.raltenia.kangbao.funintro;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.raltenia.kangbao.MyApplication;
import com.pribefen.yby.R;

import java.util.ArrayList;
import java.util.List;

public class Funintro2Activity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnTouchListener, GestureDetector.OnGestureListener {

	ViewPager pager;
	/**
	 * Holds the three page views in pager order, and ADP indexes it by position.
	 */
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
		viewList = new ArrayList<View>();
		View view1 = LayoutInflater.from(this).inflate(R.layout.funintro_page1,
				null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.funintro_page2,
				null);
		View view3 = LayoutInflater.from(this).inflate(R.layout.funintro_page32,
				null);
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		adp = new ADP();
		pager.setAdapter(adp);
		pager.setOnPageChangeListener(this);
		// Only the last page gets the touch listener, so flings on pages 0 and 1 never reach the
		// detector. Making the view long-clickable lets it consume the down event, so it keeps
		// receiving the move and up events that the detector needs.
		view3.setOnTouchListener(this);
		view3.setLongClickable(true);
		// The one-argument constructor uses this activity as the gesture listener, so onFling
		// below receives the results.
		detector = new GestureDetector(this);
		detector.setIsLongpressEnabled(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// All dots are reset before one is highlighted, so exactly one stays marked. For example,
		// position 2 highlights i3 and hides the indicator row funinstroI.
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
	 * Serves the prebuilt views. Each page view is also its own key, which is why isViewFromObject
	 * compares by identity.
	 */
	class ADP extends PagerAdapter {

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view but keeps it in viewList, so the same object is added back when
			// the page is instantiated again.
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
		 * The last page wires its button each time it is instantiated; setOnClickListener replaces
		 * the earlier listener rather than adding another.
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			if (position == 2) {
				Button go = (Button) viewList.get(position).findViewById(
						R.id.funinstro2_go);
				go.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
			}

			return viewList.get(position);
		}
	}

	private GestureDetector detector;
	float oldx = -1;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no view consumed; it logs the x coordinate and keeps the
		// default handling.
		Log.e("Funintro2Activity", event.getX() + "");
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event goes to the detector, and false is returned so the view's own touch handling
		// still runs.
		detector.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A negative x velocity is a fling toward the left, so velocityX = -1200 closes the screen
		// while a rightward fling does nothing.
		if (velocityX < 0) {
			finish();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}

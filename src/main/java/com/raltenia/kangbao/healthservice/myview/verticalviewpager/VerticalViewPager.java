/*
 * Feeds touch events to ViewPager with x and y swapped, and a page transformer turns the
 * horizontal page offset into a vertical one, so ViewPager's horizontal logic turns pages up and
 * down. onInterceptTouchEvent saves the real touch point before swapping, so that canScroll can
 * search the page's children with real coordinates.
 */
package com.raltenia.kangbao.healthservice.myview.verticalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 竖向翻页的ViewPager。
 * Pages are moved from beside each other to above each other by a page transformer, and
 * touches are given to ViewPager with x and y swapped, so an up/down drag turns the page.
 * A page whose content can still scroll vertically under the finger keeps the drag.
 */
public class VerticalViewPager extends ViewPager {

	private float realX, realY; // the last touch, not swapped

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// 抵消横向位移，改为竖向位移
				page.setTranslationX(page.getWidth() * -position);
				// position is the offset in pages: at -1 the page sits one full height above, and
				// at 1 one full height below.
				page.setTranslationY(page.getHeight() * position);
			}
		});
		// No edge glow, because ViewPager would draw it at the left and right edges it believes it
		// is scrolling past.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	// Swaps x and y, scaled to the other side's length.
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// On a 1080 by 1920 view, a touch at y 480 becomes x = 480 / 1920 * 1080 = 270; swapping
		// twice gives back the original point.
		ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		realX = ev.getX();
		realY = ev.getY();
		// ViewPager decides on horizontal movement, so it must see the vertical drag as x.
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev); // 还原给子view
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dy, int x, int y) {
		// ViewPager asks with swapped coordinates; look up the page's children with the real ones.
		return canScrollVertically(v, checkV, dy, (int) realX, (int) realY);
	}

	private boolean canScrollVertically(View v, boolean checkV, int dy, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int scrollX = v.getScrollX();
			int scrollY = v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				// Child bounds are in the parent's scrolled coordinates, so the scroll is added
				// before the hit test and the child's origin is subtracted before recursing; the
				// last child added is checked first.
				if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
						&& y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
						&& canScrollVertically(child, true, dy, x + scrollX - child.getLeft(),
								y + scrollY - child.getTop())) {
					return true;
				}
			}
		}
		// Negated to match ViewPager's sign for the drag delta, as it does for
		// canScrollHorizontally.
		return checkV && v.canScrollVertically(-dy);
	}
}

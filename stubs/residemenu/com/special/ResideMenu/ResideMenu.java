package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the ResideMenu side-menu library: only the members this app calls.
 * attachToActivity moves the activity's content into this view and lays a left and a right
 * menu panel over it; openMenu/closeMenu show and hide a panel (no animation). A tap on the
 * dimmed content beside an open panel closes it. The activity routes its touches here with
 * {@code return resideMenu.dispatchTouchEvent(ev);} (this view holds the content, so the
 * activity does not call super as well).
 */
public class ResideMenu extends FrameLayout {

	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	private View shade;
	private ScrollView scrollLeft, scrollRight;
	private LinearLayout layoutLeft, layoutRight;
	private boolean opened;
	private OnMenuListener menuListener;

	public ResideMenu(Context context) {
		super(context);
		// Dims the content while a menu is open; a tap on it closes the menu.
		shade = new View(context);
		shade.setBackgroundColor(0x88000000);
		shade.setVisibility(View.GONE);
		shade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		layoutLeft = new LinearLayout(context);
		scrollLeft = newPanel(context, layoutLeft, Gravity.LEFT);
		layoutRight = new LinearLayout(context);
		scrollRight = newPanel(context, layoutRight, Gravity.RIGHT);
	}

	// A panel two thirds of the screen wide on one side, hidden until opened.
	private ScrollView newPanel(Context context, LinearLayout layout, int gravity) {
		layout.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		scroll.setBackgroundColor(Color.WHITE);
		scroll.addView(layout, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT));
		scroll.setVisibility(View.GONE);
		int width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
		addView(scroll, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
		return scroll;
	}

	/**
	 * Puts the activity's content under this menu, inside the window's decor view.
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeViewAt(0);
		addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Adds a row (any view) at the end of the left or right menu.
	 */
	public void addMenuItem(View item, int direction) {
		if (direction == DIRECTION_RIGHT) {
			layoutRight.addView(item);
		} else {
			layoutLeft.addView(item);
		}
	}

	public void openMenu(int direction) {
		scrollLeft.setVisibility(direction == DIRECTION_LEFT ? View.VISIBLE : View.GONE);
		scrollRight.setVisibility(direction == DIRECTION_RIGHT ? View.VISIBLE : View.GONE);
		shade.setVisibility(View.VISIBLE);
		boolean wasOpened = opened;
		opened = true;
		if (!wasOpened && menuListener != null) {
			menuListener.openMenu();
		}
	}

	public void closeMenu() {
		scrollLeft.setVisibility(View.GONE);
		scrollRight.setVisibility(View.GONE);
		shade.setVisibility(View.GONE);
		boolean wasOpened = opened;
		opened = false;
		if (wasOpened && menuListener != null) {
			menuListener.closeMenu();
		}
	}

	public boolean isOpened() {
		return opened;
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * Told when the menu opens or closes.
	 */
	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}
}

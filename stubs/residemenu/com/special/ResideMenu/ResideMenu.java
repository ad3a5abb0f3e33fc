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
 * attachToActivity moves the activity's content into this view and lays a left menu panel
 * over it; openMenu/closeMenu show and hide the panel (no animation). A tap on the dimmed
 * content beside the open panel closes it. The activity routes its touches here with
 * {@code return resideMenu.dispatchTouchEvent(ev);} (this view holds the content, so the
 * activity does not call super as well).
 */
public class ResideMenu extends FrameLayout {

	public static final int DIRECTION_LEFT = 0;

	private View shade;
	private ScrollView scrollLeft;
	private LinearLayout layoutLeft;
	private boolean opened;

	public ResideMenu(Context context) {
		super(context);
		// Dims the content while the menu is open; a tap on it closes the menu.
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

		// A panel two thirds of the screen wide on the left, hidden until opened.
		layoutLeft = new LinearLayout(context);
		layoutLeft.setOrientation(LinearLayout.VERTICAL);
		scrollLeft = new ScrollView(context);
		scrollLeft.setBackgroundColor(Color.WHITE);
		scrollLeft.addView(layoutLeft, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT));
		scrollLeft.setVisibility(View.GONE);
		int width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
		addView(scrollLeft, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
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
	 * Adds a row (any view) at the end of the menu (only the left one here).
	 */
	public void addMenuItem(View item, int direction) {
		layoutLeft.addView(item);
	}

	/** Shows the menu (only the left one here). */
	public void openMenu(int direction) {
		// The ResideMenu library shrinks and slides the activity's content aside with an animation
		// to show the menu; here the panel and shade only become visible over the content.
		scrollLeft.setVisibility(View.VISIBLE);
		shade.setVisibility(View.VISIBLE);
		opened = true;
	}

	public void closeMenu() {
		scrollLeft.setVisibility(View.GONE);
		shade.setVisibility(View.GONE);
		opened = false;
	}

	public boolean isOpened() {
		return opened;
	}
}

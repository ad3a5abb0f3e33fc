package com.reflectionutils;

import android.content.Context;
import android.widget.AbsListView;

/**
 * Stand-in for the reflectionutils helper: only the members this app calls.
 */
public class ReflectionUtils {

	/**
	 * Scrolls the list by y pixels, as a finger drag would (positive y shows later items).
	 */
	public static void scrollVertical(AbsListView listView, Context context, int y) {
		if (listView == null || y == 0) {
			return;
		}
		listView.scrollListBy(y);
	}
}

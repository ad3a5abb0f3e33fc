/*
 * ListView that measures to the full height of all its rows, so a surrounding ScrollView scrolls
 * the whole list instead of showing a short, clipped one.
 */
package com.raltenia.kangbao.myview.PullRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：高度撑开到显示全部条目，用在ScrollView里
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size makes ListView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size above is shifted right by 2 because a MeasureSpec keeps the mode in its top two
		// bits, which leaves 30 bits for the size; only the height spec is replaced.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

/*
 * Adds to XListView a way to turn off pull-to-refresh after construction, without touching the
 * list's rows.
 */
package com.view.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.raltenia.kangbao.myview.xlistview.XListView;

/**
 * XListView whose header can be switched off; the header row itself stays at position 0,
 * so list positions keep their offset of one.
 */
public class YListView extends XListView {

	public YListView(Context context) {
		super(context);
	}

	public YListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 取消头部：不再下拉刷新
	 */
	public void removeHeader() {
		setPullRefreshEnable(false);
	}
}

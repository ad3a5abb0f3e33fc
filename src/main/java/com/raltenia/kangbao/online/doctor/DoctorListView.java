/*
 * Gives the doctor list two names for XListView's footer calls: addMore puts back the load-more
 * row and makes it active, and remove takes it out. Everything else is inherited.
 */
package com.raltenia.kangbao.online.doctor;

import android.content.Context;
import android.util.AttributeSet;

import com.raltenia.kangbao.myview.xlistview.XListView;

/**
 * 医生列表：XListView，还有页时加上“加载更多”尾部，最后一页去掉
 */
public class DoctorListView extends XListView {

	public DoctorListView(Context context) {
		super(context);
	}

	public DoctorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the load-more footer.
	 */
	public void addMore(Context context) {
		showFooter();
	}

	/**
	 * Removes the load-more footer.
	 */
	public void remove() {
		removeFooter();
	}
}

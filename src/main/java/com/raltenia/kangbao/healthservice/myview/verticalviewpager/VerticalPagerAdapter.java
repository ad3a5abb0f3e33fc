/*
 * Serves pages directly from the list given to the constructor. A null list counts as zero pages,
 * and getItem expects the list to hold the position asked for.
 */
package com.raltenia.kangbao.healthservice.myview.verticalviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 竖向翻页的Fragment适配器：第i页是列表里的第i个Fragment
 */
public class VerticalPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragmentList;

	public VerticalPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
		// changing the list later does not replace pages already made.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}
}

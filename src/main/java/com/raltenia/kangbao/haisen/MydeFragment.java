/*
 * Inflates R.layout.myde_layout without attaching it, since the fragment manager attaches the view
 * itself; no views in the layout are wired here.
 */
package com.raltenia.kangbao.haisen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribefen.yby.R;

/**
 * 我的页: a page of HaisenFrag, showing its layout only.
 */
public class MydeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.myde_layout, container, false);
	}
}

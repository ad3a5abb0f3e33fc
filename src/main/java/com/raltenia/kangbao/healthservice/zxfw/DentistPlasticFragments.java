/*
 * Displays a fixed layout inside a Fragment built through newInstance. newInstance packs a
 * FuWuMode and an index into the argument Bundle, and onCreate unpacks them into fw and index.
 * onCreateView inflates the layout once and keeps it in frame, so later view creations reuse the
 * same LinearLayout.
 */
package com.raltenia.kangbao.healthservice.zxfw;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raltenia.kangbao.healthservice.mode.FuWuMode;
import com.pribefen.yby.R;

/**
 * 简单的整形
 */
public class DentistPlasticFragments extends Fragment {

	FuWuMode fw;
	int index;

	public static DentistPlasticFragments newInstance(FuWuMode fuwu, int index) {
		DentistPlasticFragments newFragment = new DentistPlasticFragments();
		Bundle bundle = new Bundle();
		bundle.putSerializable("fuwu", fuwu);
		bundle.putInt("index", index);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		fw = (FuWuMode) args.getSerializable("fuwu");
		index = args.getInt("index");
	}

	LinearLayout frame;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		Log.e("GreenChannelFragment", "onCreateView");
		// A cached frame may still be attached to the container of an earlier view. It is detached
		// first because Android refuses to add a view that already has a parent.
		if (frame == null) {
			frame=(LinearLayout) inflater.inflate(
					R.layout.dentist_plastic_fragments_layout, container, false);
		} else {
			ViewGroup parent = (ViewGroup) frame.getParent();
			if (parent != null) {
				parent.removeView(frame);
			}
		}

		return frame;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}

/*
 * Keeps all of BreakfastFragment's week logic; only the state pair and layout change, and the
 * first state fills the upper chart.
 */
package com.raltenia.kangbao.blood;

import com.raltenia.kangbao.models.Bloodsugar;
import com.pribefen.yby.R;

/**
 * The breakfast page for dinner (state_wacq, state_wach).
 */
public class DinnerFragment extends BreakfastFragment {

	@Override
	int[] state() {
		return new int[] { Bloodsugar.state_wacq, Bloodsugar.state_wach };
	}

	@Override
	protected int layout() {
		return R.layout.dinner_fragment_layout;
	}
}

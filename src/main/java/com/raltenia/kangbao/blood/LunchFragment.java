/*
 * Inherits BreakfastFragment's whole week logic; it swaps in another state pair and layout, with
 * the first state drawn on top.
 */
package com.raltenia.kangbao.blood;

import com.raltenia.kangbao.models.Bloodsugar;
import com.pribefen.yby.R;

/**
 * The breakfast page for lunch (state_wucq, state_wuch).
 */
public class LunchFragment extends BreakfastFragment {

	@Override
	int[] state() {
		return new int[] { Bloodsugar.state_wucq, Bloodsugar.state_wuch };
	}

	@Override
	protected int layout() {
		return R.layout.lunch_fragment_layout;
	}
}

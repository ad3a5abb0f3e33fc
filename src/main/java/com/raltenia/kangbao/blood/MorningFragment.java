/*
 * Runs BreakfastFragment's week logic unchanged; the state pair and layout differ, and the first
 * state goes in the upper chart.
 */
package com.raltenia.kangbao.blood;

import com.raltenia.kangbao.models.Bloodsugar;
import com.pribefen.yby.R;

/**
 * The breakfast page for night and early morning (state_sq, state_sh).
 */
public class MorningFragment extends BreakfastFragment {

	@Override
	int[] state() {
		return new int[] { Bloodsugar.state_sq, Bloodsugar.state_sh };
	}

	@Override
	protected int layout() {
		return R.layout.morning_fragment_layout;
	}
}

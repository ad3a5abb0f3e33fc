/*
 * Heart-rate history page: reuses the seven-day averaging chart of SystolicFragment, changing only
 * the reading it plots and the layout it inflates.
 */
package com.raltenia.kangbao.pressure;

import com.raltenia.kangbao.models.BloodPressure;
import com.pribefen.yby.R;

/**
 * The systolic page for the heart rate.
 */
public class HeartrateFragment extends SystolicFragment {

	@Override
	int value(BloodPressure p) {
		return p.getHerdata();
	}

	@Override
	protected int layout() {
		return R.layout.heartrate_fragment_layout;
	}
}

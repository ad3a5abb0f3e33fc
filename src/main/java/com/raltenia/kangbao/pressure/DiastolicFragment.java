/*
 * Diastolic history page: reuses the seven-day averaging chart of SystolicFragment, changing only
 * the reading it plots and the layout it inflates.
 */
package com.raltenia.kangbao.pressure;

import com.raltenia.kangbao.models.BloodPressure;
import com.pribefen.yby.R;

/**
 * The systolic page for the diastolic pressure.
 */
public class DiastolicFragment extends SystolicFragment {

	@Override
	int value(BloodPressure p) {
		return p.getDisdata();
	}

	@Override
	protected int layout() {
		return R.layout.dis_fragment_layout;
	}
}

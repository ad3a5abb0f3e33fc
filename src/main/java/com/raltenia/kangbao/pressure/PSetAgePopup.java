/*
 * Age-group popup for the pressure goals: all row handling and message posting come from
 * SetAgePopup, and this subclass only passes the pressure layout to its constructor.
 */
package com.raltenia.kangbao.pressure;

import android.app.Activity;
import android.os.Handler;

import com.raltenia.kangbao.blood.SetAgePopup;
import com.pribefen.yby.R;

/**
 * Age-group popup of the pressure goal screen: the sugar one with its own layout. The rows post
 * msg.what 1 to 5, in the order of the Conset tables (set_age_one .. set_age_five).
 */
public class PSetAgePopup extends SetAgePopup {

	public PSetAgePopup(Activity context, Handler handler) {
		super(context, handler, R.layout.pset_age_layout);
	}
}

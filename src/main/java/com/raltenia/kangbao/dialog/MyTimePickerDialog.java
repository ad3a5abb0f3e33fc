/*
 * Wraps TimePickerDialog only to set the title from R.string.dg_selecttime; the hour, minute,
 * 24-hour choice and listener go unchanged to the system dialog.
 */
package com.raltenia.kangbao.dialog;

import android.app.TimePickerDialog;
import android.content.Context;

import com.pribefen.yby.R;

/**
 * 时间选择框: the system time picker with the app's title.
 */
public class MyTimePickerDialog extends TimePickerDialog {

	public MyTimePickerDialog(Context context, OnTimeSetListener callBack,
			int hourOfDay, int minute, boolean is24HourView) {
		super(context, callBack, hourOfDay, minute, is24HourView);
		setTitle(R.string.dg_selecttime);
	}
}

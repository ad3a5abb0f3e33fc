/*
 * Wraps DatePickerDialog only to set the title from R.string.dg_selectdate; the date and the
 * listener go unchanged to the system dialog.
 */
package com.raltenia.kangbao.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import com.pribefen.yby.R;

/**
 * 日期选择框: the system date picker with the app's title. month is zero-based, like
 * Calendar.MONTH, both in the constructor and in onDateSet.
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		setTitle(R.string.dg_selectdate);
	}
}

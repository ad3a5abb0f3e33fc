/*
 * Full-width popup offering three sort choices and reporting the pick through onBack. Each choice
 * is a Sort with an id from 1 to 3 and a name from string resources. dismiss also calls
 * onBack(null), so every close, with or without a pick, ends with a null callback.
 */
package com.raltenia.kangbao.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.raltenia.kangbao.models.Sort;
import com.pribefen.yby.R;

public abstract class PPSelectSort extends PopupWindow implements View.OnClickListener {

	Activity context;
	Sort s_default, s_sanjia, s_grade;
	/**
	 * These values match the ids set in initSort; they are public and not final.
	 */
	public static int sort_default = 1, sort_sanjia = 2, sort_grade = 3;

	public PPSelectSort(Activity context) {
		super();
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.pp_select_sort, null);
		setContentView(view);
		setWindowLayoutMode(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// initSort runs first, so the three Sort objects exist before any row can be clicked.
		initSort();
		initView(view);
	}

	void initSort() {
		s_default = new Sort();
		s_default.setId(1);
		s_default.setName(context.getResources().getString(R.string.sort_default));
		s_sanjia = new Sort();
		s_sanjia.setId(2);
		s_sanjia.setName(context.getResources().getString(R.string.sort_sanjia));
		s_grade = new Sort();
		s_grade.setId(3);
		s_grade.setName(context.getResources().getString(R.string.sort_grade));
	}

	void initView(View contentView) {
		View v_black = contentView.findViewById(R.id.pp_black);
		v_black.setOnClickListener(this);
		View v_default = contentView.findViewById(R.id.pp_sort_default);
		View v_sanjia = contentView.findViewById(R.id.pp_sort_sanjia);
		View v_grade = contentView.findViewById(R.id.pp_sort_grage);
		v_default.setOnClickListener(this);
		v_sanjia.setOnClickListener(this);
		v_grade.setOnClickListener(this);
	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pp_sort_default:
			onBack(s_default);
			break;
		case R.id.pp_sort_sanjia:
			onBack(s_sanjia);
			break;
		case R.id.pp_sort_grage:
			onBack(s_grade);
			break;
		// pp_black is a click target outside the rows; it calls dismiss here and again below, so
		// onBack(null) arrives twice for it.
		case R.id.pp_black:
			dismiss();
			break;
		default:
			break;
		}
		// Reached for every case, so a sort pick is followed by onBack(null) from dismiss.
		dismiss();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		onBack(null);
	}

	/**
	 * Receives one of the three Sort objects or null; implementations must tolerate repeated
	 * nulls.
	 */
	public abstract void onBack(Sort sort);
}

/*
 * Shows a full-width dropdown of four fixed title choices and reports the pick through the
 * abstract onBack callback. Tapping a title passes its string resource to onBack and then closes
 * the popup. Because the overridden dismiss also calls onBack(null), a subclass gets that null
 * after every close.
 */
package com.raltenia.kangbao.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.pribefen.yby.R;

public abstract class PPSelectTitle extends PopupWindow implements
		View.OnClickListener {

	Activity context;

	public PPSelectTitle(Activity context) {
		super();
		this.context = context;

		View view = LayoutInflater.from(context).inflate(
				R.layout.pp_select_title, null);

		setContentView(view);
		setWindowLayoutMode(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		setOutsideTouchable(true);
		setFocusable(true);

		// An empty background drawable is set so that the outside-touch setting can close the
		// popup on touches beyond its content.
		BitmapDrawable dw = new BitmapDrawable();
		setBackgroundDrawable(dw);

		initView(view);

	}

	void initView(View v) {
		View v_black = v.findViewById(R.id.pp_black);
		v_black.setOnClickListener(this);
		
		View v_1 = v.findViewById(R.id.pp_title_1);
		View v_2 = v.findViewById(R.id.pp_title_2);
		View v_3 = v.findViewById(R.id.pp_title_3);
		View v_4 = v.findViewById(R.id.pp_title_4);

		v_1.setOnClickListener(this);
		v_2.setOnClickListener(this);
		v_3.setOnClickListener(this);
		v_4.setOnClickListener(this);
	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on pp_black only closes the popup, so onBack receives null alone.
		case R.id.pp_black:
			dismiss();
			break;
		case R.id.pp_title_1:
			onBack(context.getResources().getString(R.string.doc_title_1));
			break;
		case R.id.pp_title_2:
			onBack(context.getResources().getString(R.string.doc_title_2));
			break;
		case R.id.pp_title_3:
			onBack(context.getResources().getString(R.string.doc_title_3));
			break;
		case R.id.pp_title_4:
			onBack(context.getResources().getString(R.string.doc_title_4));
			break;
		}
		dismiss();

	}

	public abstract void onBack(String key);

	/**
	 * Every close path ends here, including the closing that PopupWindow does itself, so
	 * subclasses must read a null key as closing without a choice.
	 */
	public void dismiss() {
		super.dismiss();
		onBack(null);
	}
}

/*
 * Popup with two rows, each reporting a fixed number to onBack, 86 for one and 886 for the other,
 * before the popup closes.
 */
package com.raltenia.kangbao.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.pribefen.yby.R;

public abstract class PPSelectContrytel extends PopupWindow implements View.OnClickListener {

	Activity context;

	public PPSelectContrytel(Activity context) {
		super();
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.pp_selectcontrytel, null);
		setContentView(view);
		// Focus, outside touch and the background let a tap outside close the popup, and that path
		// calls no onBack.
		setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		initView(view);
	}

	void initView(View contentView) {
		View v_ch = contentView.findViewById(R.id.pp_contry_ch);
		View v_ch_tw = contentView.findViewById(R.id.pp_contry_ch_tw);
		v_ch.setOnClickListener(this);
		v_ch_tw.setOnClickListener(this);
	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		// A click on any other target only closes the popup.
		switch (v.getId()) {
		case R.id.pp_contry_ch:
			onBack(86);
			break;
		case R.id.pp_contry_ch_tw:
			onBack(886);
			break;

		default:
			break;
		}
		dismiss();
	}

	/**
	 * Receives 86 or 886; it is never called when the popup closes without a choice.
	 */
	public abstract void onBack(int countryCode);

	@Override
	public void dismiss() {
		super.dismiss();
	}

}

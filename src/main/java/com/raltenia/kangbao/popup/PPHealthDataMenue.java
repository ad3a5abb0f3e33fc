/*
 * Popup with a single delete row for a health record: tapping it calls onBack(1) and closes the
 * popup. showAsDropDown centres the popup horizontally over the anchor and moves it up by half the
 * sum of the anchor's height, its paddings and the popup's own height.
 */
package com.raltenia.kangbao.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.pribefen.yby.R;

public abstract class PPHealthDataMenue extends PopupWindow implements View.OnClickListener {

	Activity context;
	View view;
	View v_delete;

	public PPHealthDataMenue(Activity context) {
		super();
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.pp_healthdatamenue, null);
		setContentView(view);
		setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		initView(view);
	}

	void initView(View contentView) {
		v_delete = contentView.findViewById(R.id.delete);
		v_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			onBack(1);
			break;
		default:
			break;
		}
		dismiss();
	}

	@Override
	public void showAsDropDown(View anchor) {
		// Measured first so that getMeasuredHeight and getMeasuredWidth are valid before the
		// window has been laid out.
		view.measure(0, 0);
		Log.e("==", "anchor.getHeight()=" + anchor.getHeight() + "  anchor.getPaddingTop()="
				+ anchor.getPaddingTop() + "  anchor.getPaddingBottom()=" + anchor.getPaddingBottom()
				+ "  view.getHeight()=" + view.getMeasuredHeight());
		// With anchor height 60, no padding and popup height 40, yoff is 100 and the popup moves
		// up 50; the paddings are added to the anchor height, not subtracted.
		int yoff = anchor.getHeight() + anchor.getPaddingTop() + anchor.getPaddingBottom()
				+ view.getMeasuredHeight();
		int xoff = (anchor.getWidth() - view.getMeasuredWidth()) / 2;
		super.showAsDropDown(anchor, xoff, -yoff / 2);
	}

	public abstract void onBack(int action);

	@Override
	public void dismiss() {
		super.dismiss();
	}

}

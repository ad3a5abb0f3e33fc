/*
 * Small popup menu for one family entry, with view, update and delete rows reported to onBack as
 * 1, 2 or 3 before the menu closes. When fId is 0, only the view row is left visible.
 * showAsDropDown centres the menu horizontally over the anchor and raises it so it overlaps the
 * anchor instead of hanging below it.
 */
package com.raltenia.kangbao.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.pribefen.yby.R;

public abstract class PPFamilyItemMenue extends PopupWindow implements View.OnClickListener {

	Activity context;
	View view;
	View v_chakan, v_update, v_delete;
	long fId;

	public PPFamilyItemMenue(Activity context, long fId) {
		super();
		this.context = context;
		this.fId = fId;
		view = LayoutInflater.from(context).inflate(R.layout.pp_familyitemmenue, null);
		setContentView(view);
		setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		initView(view);
	}

	void initView(View contentView) {
		v_chakan = contentView.findViewById(R.id.family_chakan);
		v_update = contentView.findViewById(R.id.family_update);
		v_delete = contentView.findViewById(R.id.family_delete);
		v_chakan.setOnClickListener(this);
		v_update.setOnClickListener(this);
		v_delete.setOnClickListener(this);
		// fId 0 hides update, delete and both dividers, so only the view action can be chosen.
		if (fId == 0) {
			v_delete.setVisibility(View.GONE);
			v_update.setVisibility(View.GONE);
			contentView.findViewById(R.id.devider1).setVisibility(View.GONE);
			contentView.findViewById(R.id.devider2).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.family_chakan:
			onBack(1);
			break;
		case R.id.family_update:
			onBack(2);
			break;
		case R.id.family_delete:
			onBack(3);
			break;
		default:
			break;
		}
		dismiss();
	}

	@Override
	public void showAsDropDown(View anchor) {
		// Measuring with 0, 0 (unspecified) gives the content's natural size before the window is
		// shown.
		view.measure(0, 0);
		// Example: anchor height 100, paddings 10 and 10, and menu height 80 give a yoff of 200,
		// so the menu is shifted up by 100; an anchor 300 wide and a menu 120 wide give an xoff of
		// 90, which centres it.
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

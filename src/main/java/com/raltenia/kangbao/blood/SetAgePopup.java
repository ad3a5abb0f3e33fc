/*
 * A popup with five rows that turns a tap into a numbered message for the caller's handler and
 * then closes itself. The public constructor uses set_age_layout, and the protected one lets a
 * subclass supply another layout with the same five ids. The popup keeps no choice of its own; the
 * handler's owner decides what 1 to 5 stand for.
 */
package com.raltenia.kangbao.blood;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.pribefen.yby.R;

/**
 * Age-group popup of the sugar goal screen. The five rows post msg.what 1 to 5 to the handler,
 * in the order of the Const tables (age_one .. age_five), then the popup closes.
 */
public class SetAgePopup extends PopupWindow implements View.OnClickListener {

	Activity context;
	Handler handler;

	public SetAgePopup(Activity context, Handler handler) {
		this(context, handler, R.layout.set_age_layout);
	}

	/**
	 * layout must hold the five rows bt_one .. bt_five.
	 */
	protected SetAgePopup(Activity context, Handler handler, int layout) {
		super();
		this.context = context;
		this.handler = handler;
		View view = LayoutInflater.from(context).inflate(layout, null);
		setContentView(view);
		setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Outside touches, focus and a background drawable are set together; on older PopupWindow
		// releases a tap outside dismisses the popup only when a background is present.
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		view.findViewById(R.id.bt_one).setOnClickListener(this);
		view.findViewById(R.id.bt_two).setOnClickListener(this);
		view.findViewById(R.id.bt_three).setOnClickListener(this);
		view.findViewById(R.id.bt_four).setOnClickListener(this);
		view.findViewById(R.id.bt_five).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Messages carry no arg or obj, so the handler sees only msg.what.
		switch (v.getId()) {
		case R.id.bt_one:
			handler.sendEmptyMessage(1);
			break;
		case R.id.bt_two:
			handler.sendEmptyMessage(2);
			break;
		case R.id.bt_three:
			handler.sendEmptyMessage(3);
			break;
		case R.id.bt_four:
			handler.sendEmptyMessage(4);
			break;
		case R.id.bt_five:
			handler.sendEmptyMessage(5);
			break;
		}
		// Runs for any click, so the popup closes even when the id matched no case.
		dismiss();
	}
}

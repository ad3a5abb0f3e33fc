/*
 * Shows a wheel of step goals with OK and Cancel buttons. OK turns the wheel position back into
 * steps, passes them to OnSelect, which a subclass overrides, and then closes the dialog.
 */
package com.raltenia.kangbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.raltenia.kangbao.myview.whell.WheelAdapter;
import com.raltenia.kangbao.myview.whell.WheelView;
import com.pribefen.yby.R;

/**
 * 步数目标选择: a wheel of 1000 to 30000 steps in steps of 1000. Item n is (n+1)*1000, so the
 * index passed in is the goal in thousands (8 selects 8000).
 */
public class SelectSteepGoalDlg extends Dialog implements OnClickListener {
	/**
	 * MAX - MIN + 1 = 30 wheel items; item i shows (i + MIN) * 1000, so item 0 is 1000 and item 29
	 * is 30000.
	 */
	static final int MIN = 1, MAX = 30;// 单位: 千步
	WheelView steps;
	Button btn_cancel, btn_ok;

	public SelectSteepGoalDlg(Context context, int index) {
		super(context);
		setContentView(R.layout.dg_selectstepsgoal);
		setTitle(R.string.dg_selectstepgoal);
		btn_cancel = (Button) findViewById(R.id.dg_steps_cancel);
		btn_ok = (Button) findViewById(R.id.dg_steps_ok);
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		steps = (WheelView) findViewById(R.id.dg_steps_whell);
		steps.setAdapter(new WheelAdapter() {
			@Override
			public int getItemsCount() {
				return MAX - MIN + 1;
			}

			@Override
			public String getItem(int i) {
				// The wheel asks past both ends for its empty rows.
				return (i >= 0 && i < getItemsCount()) ? ((i + MIN) * 1000) + "" : null;
			}

			@Override
			public int getMaximumLength() {
				// The longest label, "30000", has five characters.
				return 5;
			}
		});
		steps.TEXT_SIZE = 30;
		// Goals outside the wheel (0 for a new user) fall back to the nearest end.
		steps.setCurrentItem(Math.max(MIN, Math.min(MAX, index)) - MIN);
		setCancelable(true);
		// Back still closes the dialog, but a touch outside does not.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Override hook: receives the chosen goal as a decimal string of steps, e.g. "8000".
	 */
	public void OnSelect(String val) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dg_steps_cancel:
			dismiss();
			break;
		case R.id.dg_steps_ok:
			// Wheel item 7 gives (7 + 1) * 1000 = "8000".
			OnSelect(((steps.getCurrentItem() + MIN) * 1000) + "");
			dismiss();
			break;
		}
	}
}

/*
 * Wraps PopupWindow1 so a sugar screen can open its time-slot filter with a single show() call.
 * The class stays abstract, so each screen still supplies the members PopupWindow1 leaves open.
 */
package com.raltenia.kangbao.qinrgl;

import android.app.Activity;
import android.widget.Button;

import com.pribefen.yby.R;
import com.view.Popupwindow.PopupWindow1;

/**
 * Sugar time-slot filter: PopupWindow1 under the name the sugar screens use. A choice writes
 * selcet of both sugar activities (1, 3, 5, 7, or -1 for all), then callbackControl runs.
 */
public abstract class SugarTimeDlg extends PopupWindow1 {
	Activity activity;

	public SugarTimeDlg(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Opens beside the screen's filter button, R.id.button1 on both sugar screens.
	 */
	public void show() {
		// The popup is anchored to the view with id button1 in the host activity's layout.
		sugarPopup(activity, (Button) activity.findViewById(R.id.button1));
	}
}

/*
 * Base dialog that keeps its context, shows the given title and can be cancelled.
 */
package com.raltenia.kangbao.device;

import android.app.Dialog;
import android.content.Context;

/**
 * 基础Dialog
 */
public class Dlg extends Dialog {

	Context context;

	public Dlg(Context context, String title) {
		super(context);
		this.context = context;
		setTitle(title);
		setCancelable(true);
	}
}

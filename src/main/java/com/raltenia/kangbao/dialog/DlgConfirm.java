/*
 * Shows a non-cancelable confirmation dialog that is built once in the constructor. Each button
 * closes it and calls the abstract back, with true for the positive button and false for the
 * negative one. Callers call show, and can call setSystem first to give the window the
 * system-alert type.
 */
package com.raltenia.kangbao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public abstract class DlgConfirm {
	AlertDialog alert;
public DlgConfirm(Context context, int title, int message) {
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setTitle(title);
	builder.setCancelable(false);
	builder.setMessage(message);
	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			// The listeners read alert only at click time, after create has assigned it at the end
			// of the constructor.
			alert.dismiss();
			back(true);
		}
	});
	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			alert.dismiss();
			back(false);
		}
	});
	alert = builder.create();
}
public abstract void back(boolean confirm);
public void show(){
	alert.show();
}
public void setSystem(boolean b){
	alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
}
}

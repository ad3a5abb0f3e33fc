/*
 * Shows a single popup of text buttons near a view and reports which button was tapped. Only one
 * popup exists at a time: the static mPopupWindow is dismissed before a new one is built and is
 * cleared again after any button tap. showOperationPopupWindow is a shorthand that places a
 * fixed-size window above the target and numbers the buttons by caption index.
 */
package com.raltenia.kangbao.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pribefen.yby.R;

public class AndroidUtil {

	/**
	 * The popup currently on screen, or null; being static, it is shared by all callers.
	 */
	static PopupWindow mPopupWindow;

	public interface OnItemSelectedListener {
		void onItemSelected(View v, int item);
	}

	public static void showOperationPopupWindow(Context ctx, String[] captions, View destView,
			OnItemSelectedListener pListener) {
		// Example: a destView whose top edge is at screen y 500 gives a popup y of 410, 90 pixels
		// above it.
		int location[] = new int[2];

		destView.getLocationOnScreen(location);
		int width = 150;
		int height = 90;
		location[1] = location[1] - height;
		// The ids run from 0 to n-1, so the listener receives the index of the tapped caption.
		int[] ids = new int[captions.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = i;
		}
		showFilterPopupWindow(ctx, 0, location[1], width, height, captions, ids, destView, pListener, false);

	}

	/**
	 * ids must have at least as many entries as captions, or the loop throws. x and y are offsets
	 * for showAtLocation with TOP and horizontal centring, so an x of 0 centres the window.
	 */
	public static void showFilterPopupWindow(Context ctx, int x, int y, int width, int height, String[] captions,
			int[] ids, View destView, OnItemSelectedListener pListener, boolean setval) {
		LayoutInflater layoutInflater = LayoutInflater.from(ctx);

		View music_popunwindwow = layoutInflater.inflate(R.layout.pop_list_layout, null);

		// Closing the previous popup first keeps mPopupWindow pointing at the only one shown.
		closePopupwindow();
		mPopupWindow = new PopupWindow(music_popunwindwow, width, height);

		// 点击屏幕任何位置窗体将被关闭
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is what lets outside touches and the back key dismiss the window
		// on older Android versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		LinearLayout layout = (LinearLayout) music_popunwindwow.findViewById(R.id.parent);
		layout.setGravity(Gravity.CENTER);
		PopItemOnClickListener listener = new PopItemOnClickListener(destView, pListener, setval);
		mPopupWindow.setFocusable(true); // 可获焦点

		for (int i = 0; i < captions.length; i++) {
			Button btn = new Button(ctx);
			btn.setText(captions[i]);
			btn.setTextSize(10);
			btn.setTextColor(Color.WHITE);
			btn.setGravity(Gravity.CENTER);
			btn.setWidth(LayoutParams.WRAP_CONTENT);
			btn.setHeight(LayoutParams.WRAP_CONTENT);
			// The tag carries the id that is handed to the listener when this button is clicked.
			btn.setTag(ids[i]);
			btn.setOnClickListener(listener);

			btn.setBackgroundDrawable(null);
			layout.addView(btn);
		}
		mPopupWindow.showAtLocation(destView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
	}

	/**
	 * 关闭PopupWindow下拉框
	 */
	public static void closePopupwindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	static class PopItemOnClickListener implements OnClickListener {

		private View destView;
		boolean setval;
		OnItemSelectedListener listener;

		public PopItemOnClickListener(View v, OnItemSelectedListener pListener, boolean setv) {
			destView = v;
			listener = pListener;
			setval = setv;
		}

		@Override
		public void onClick(View v) {
			// The listener gets the view the popup was shown for, not the tapped button, together
			// with the button's id.
			listener.onItemSelected(destView, (Integer) v.getTag());
			closePopupwindow();

		}

	}

}

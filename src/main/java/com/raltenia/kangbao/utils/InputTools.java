/*
 * Static helpers that ask InputMethodManager to show or hide the soft keyboard for a given view.
 */
package com.raltenia.kangbao.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows or hides the soft keyboard for an input view.
 */
public class InputTools {

	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window for the hide to
		// apply.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static void ShowKeyboard(View v) {
		// Focus is requested first because the keyboard is shown for the focused view.
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}
}

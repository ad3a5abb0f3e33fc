package com.raltenia.kangbao.utils;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MyNumberFormat {
	/**
	 * 对数字四舍五入取2位小数
	 * 
	 * @param num
	 * @return
	 */
	public static float to2(float num) {
		float fvalue = 0f;
		try {
			// DecimalFormat rounds half-even by default; US symbols keep '.' and ASCII digits
			// so the result parses. If the result cannot be parsed back, 0 is returned.
			DecimalFormat fnum = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
			String dd = fnum.format(num);
			fvalue = Float.parseFloat(dd);
		} catch (NumberFormatException e) {
			Log.e("MyNumberFormat:to2", e.getMessage());
		}
		return fvalue;
	}

	/**
	 * 对数字四舍五入取3位小数
	 * 
	 * @param num
	 * @return
	 */
	public static float to3(float num) {
		float fvalue = 0f;
		try {
			DecimalFormat fnum = new DecimalFormat("##0.000", new DecimalFormatSymbols(Locale.US));
			String dd = fnum.format(num);
			fvalue = Float.parseFloat(dd);
		} catch (NumberFormatException e) {
			Log.e("MyNumberFormat:to2", e.getMessage());
		}
		return fvalue;
	}

	/**
	 * 对数字四舍五入取1位小数
	 * 
	 * @param num
	 * @return
	 */
	public static float to1(float num) {
		// Unlike to2 and to3, a parse failure here throws NumberFormatException.
		DecimalFormat fnum = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
		String dd = fnum.format(num);
		return Float.parseFloat(dd);
	}

	/**
	 * 对数字四舍五入取整
	 * 
	 * @param num
	 * @return
	 */
	public static int toInt(float num) {
		DecimalFormat fnum = new DecimalFormat("##0");
		String dd = fnum.format(num);
		return Integer.parseInt(dd);
	}

	/***
	 * 向上取整到10的幂的整数倍
	 * 
	 * @param num
	 * @return
	 */
	public static int tobigInt(float num) {
		// Rounds up to a multiple of a power of ten one digit shorter than the integer part: 4.3
		// gives 5, 123.4 gives 130 (step 10), and 1234 gives 1300 (step 100).
		int b = (int) Math.ceil(num);// 4.3->5
		int l = (b + "").length();
		if (l >= 2) {
			l--;
		}
		int d = (int) Math.pow(10, l - 1);
		return (int) Math.ceil(num / d) * d;
	}
}

/*
 * Small string helpers for blank checks, truncation with an ellipsis and masking phone numbers.
 */
package com.raltenia.kangbao.utils;

public class StringUtils {

	public static boolean strIsNull(String str) {
		return (str == null || str.equals("") || str.trim().length() == 0 || "null".equals(str));
	}

	public static String sub(String str, int max) {
		// The result can be up to max + 3 characters long because "..." is appended.
		str = str.length() > max ? str.substring(0, max) + "..." : str;
		return str;
	}

	public static String phone2Name(String phone) {
		if (strIsNull(phone)) {
			return null;
		}else if (phone.length() >= 11) {
			// Keeps the first three characters and the last one, and hides the rest behind "***".
			return phone.substring(0, 3) + "***" + phone.substring(phone.length() - 1, phone.length());
		} 
		else {
			return phone;
		}
	}
}

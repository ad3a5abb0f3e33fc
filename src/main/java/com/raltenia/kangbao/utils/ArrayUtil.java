/*
 * Static helpers that sum a long array, split or parse comma lists, and search an Integer list.
 */
package com.raltenia.kangbao.utils;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtil {

	public static long ary2long(long[] data) {
		long sum = 0;
		for (long i : data) {
			sum += i;
		}
		return sum;
	}

	/**
	 * ["1","2","3","4","5","6","7"]
	 * 
	 * @param strarr
	 * @return
	 */
	public static String[] string2Arrstr(String strarr) {
		String[] data = null;
		// Drops the first and last character, so brackets go but quotes around items stay; "[a,
		// b]" gives {"a","b"}.
		String[] strs = strarr.substring(1, strarr.length() - 1).split(",");
		if (strs != null) {
			data = new String[strs.length];
			for (int i = 0; i < strs.length; i++) {
				data[i] = strs[i].trim();
			}
		}
		return data;
	}

	public static List<Integer> string2ListInt(String strArr) {
		List<Integer> data = new ArrayList<Integer>();
		try{
			String[] strs = strArr.split(",");
			for (String s : strs) {
				// Entries are not trimmed, so "1, 2" fails at " 2"; parsing stops there and the
				// catch returns only [1].
				data.add(Integer.parseInt(s));
			}
		}catch(NumberFormatException e){
			return data;
		}
		
		return data;
	}
	public static boolean listContainsInt(List<Integer> data, int target){
		boolean flag=false;
		for(int item:data){
			if(item==target){
				flag=true;
				break;
			}
		}
		return flag;
	}
}

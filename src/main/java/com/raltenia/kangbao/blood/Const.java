/*
 * Five pairs of four-entry float tables, each tdi array paired with the tgao array of the same
 * suffix; at every index the tdi value is below the tgao value.
 */
package com.raltenia.kangbao.blood;

public class Const {
	public static float[] tdi = { 5.5f, 6.1f, 6.1f, 6.1f };
	public static float[] tgao = { 10, 14, 11.1f, 11.1f };
	public static float[] tdi1 = { 5, 5.5f, 5.5f, 5.5f };
	public static float[] tgao1 = { 10, 14, 10, 10 };
	public static float[] tdi2 = { 5, 5, 5, 5 };
	public static float[] tgao2 = { 7.2f, 14, 8.3f, 8.3f };
	public static float[] tdi3 = { 3.3f, 3.3f, 3.3f, 3.3f };
	public static float[] tgao3 = { 5.3f, 6.7f, 5.3f, 5.3f };
	public static float[] tdi4 = { 4.4f, 4.4f, 4.4f, 4.4f };
	public static float[] tgao4 = { 6.1f, 8, 8, 8 };
}

/*
 * Holds five groups of three-element int arrays. In each group the final fields fix the reference,
 * while the s-prefixed static fields start with equal values but can be reassigned, so the final
 * ones keep the starting values unless their elements are written in place.
 */
package com.raltenia.kangbao.pressure;

public class Conset {
	public final static int [] di={76,34,120};
	public final static   int [] gao = {76,34,140};
	public static   int[] sdi= {76,34,120};
	public static int[] sgao ={76,34,140};
	

	
	public final static int[] gao1 = { 105, 50, 120 };
	public final static int[] di1 = { 85, 40, 100 };
	public static int[] sgao1 = { 105, 50, 120 };
	public static int[] sdi1 = { 85, 40, 100 };
	

	public final static int[] gao2 = { 105, 65, 100 };
	public final static  int[] di2 = { 85, 55, 80 };
	public static int[] sgao2 = { 105, 65, 100 };
	public static int[] sdi2 = { 85, 55, 80 };

	public final static int[] gao3 = { 120, 75, 90 };
	public final static int[] di3 = { 95, 60, 70 };
	public static int[] sgao3 = { 120, 75, 90 };
	public static int[] sdi3 = { 95, 60, 70 };
	public final static int[] gao4 = { 140, 90, 100 };
	public final static int[] di4 = { 90, 60, 60 };
	public static int[] sgao4 = { 140, 90, 100 };
	public static int[] sdi4 = { 90, 60, 60 };
}

/*
 * Serializable holder of a single service name field, with no accessors.
 */
package com.raltenia.kangbao.healthservice.mode;

import java.io.Serializable;

public class FuwuDetailsModel  implements Serializable {

	String sevName;
	
}

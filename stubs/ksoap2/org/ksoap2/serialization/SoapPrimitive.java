// Stand-in for ksoap2-android: only the members this app calls.
package org.ksoap2.serialization;

/** A simple value from the reply; toString gives its text. */
public class SoapPrimitive {
	private final String value;

	SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}

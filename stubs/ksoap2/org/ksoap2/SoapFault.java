// Stand-in for ksoap2-android: only the members this app calls.
package org.ksoap2;

import java.io.IOException;

/** A soap:Fault reply. */
public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}

// Stand-in for ksoap2-android: only the members this app calls.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/** Posts a SOAP 1.1 envelope over HTTP(S) and reads the reply into the envelope. */
public class HttpTransportSE {
	private static final int TIMEOUT = 20000;

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Throws the SoapFault of a fault reply, IOException for a failed or non-SOAP reply. */
	public void call(String soapAction, SoapEnvelope envelope)
			throws IOException, XmlPullParserException {
		byte[] data = envelope.createRequestData();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(TIMEOUT);
			c.setReadTimeout(TIMEOUT);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			c.setRequestProperty("SOAPAction", soapAction);
			// one connection a call, as ksoap2 does: no kept-alive socket outlives its server
			c.setRequestProperty("Connection", "close");
			c.setFixedLengthStreamingMode(data.length);
			OutputStream out = c.getOutputStream();
			out.write(data);
			out.close();

			int code = c.getResponseCode();
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			if (in == null)
				throw new IOException("HTTP " + code);
			try {
				envelope.parse(in);
			} catch (XmlPullParserException e) {
				// an error page that is not a SOAP envelope
				if (code >= 400)
					throw new IOException("HTTP " + code);
				throw e;
			} finally {
				in.close();
			}
		} finally {
			c.disconnect();
		}
	}
}

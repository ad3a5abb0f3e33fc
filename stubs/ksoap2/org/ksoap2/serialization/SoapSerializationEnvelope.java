// Stand-in for ksoap2-android: only the members this app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;

/**
 * Writes a SoapObject as {@code <method xmlns="ns"><name i:type="d:int">1</name>...</method>}
 * and reads the .NET reply {@code <methodResponse><methodResult>text</methodResult>} back as a
 * SoapPrimitive.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The result of the last reply, or null; a fault reply is thrown again here. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		return bodyIn;
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		if (!(bodyOut instanceof SoapObject))
			return;
		SoapObject so = (SoapObject) bodyOut;
		// dotNet puts the method in the default namespace, so its children share it
		String tag = dotNet ? so.name : "n0:" + so.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(so.namespace)).append("\">");
		for (int i = 0; i < so.names.size(); i++) {
			String n = so.names.get(i);
			Object v = so.values.get(i);
			if (v == null) {
				sb.append('<').append(n).append(" i:null=\"true\" />");
				continue;
			}
			sb.append('<').append(n).append(" i:type=\"d:").append(type(v)).append("\">")
					.append(escape(v.toString())).append("</").append(n).append('>');
		}
		sb.append("</").append(tag).append('>');
	}

	private static String type(Object v) {
		if (v instanceof Integer)
			return "int";
		if (v instanceof Long)
			return "long";
		if (v instanceof Boolean)
			return "boolean";
		return "string";
	}

	/** first is the methodResponse element; its first child holds the result text. */
	@Override
	protected void readBody(Element first) {
		// ksoap2 builds a SoapObject from the response element, and its getResponse gives a Vector
		// when there are several results; this keeps only the first child, always as a
		// SoapPrimitive of its text.
		Element result = firstChild(first, null);
		if (result == null || "true".equals(result.getAttributeNS(XSI, "nil"))
				|| "true".equals(result.getAttributeNS(XSI, "null"))) {
			bodyIn = null;
			return;
		}
		bodyIn = new SoapPrimitive(result.getTextContent());
	}
}

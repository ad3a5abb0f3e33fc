// Stand-in for ksoap2-android: only the members this app calls.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A SOAP 1.1 envelope: bodyOut is written into the Body of the request, and the Body of the
 * reply is read back by parse (a Fault becomes a SoapFault).
 */
public class SoapEnvelope {
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public Object bodyOut;
	/** The reply body: the result read by a subclass, or the SoapFault. */
	protected Object bodyIn;
	protected int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The whole request envelope as UTF-8 bytes. */
	public byte[] createRequestData() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		writeBody(sb);
		sb.append("</v:Body></v:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Appends the content of the Body; subclasses write bodyOut here. */
	protected void writeBody(StringBuilder sb) {
	}

	/**
	 * Reads a reply envelope. The first element inside Body is handed to readBody; a Fault is
	 * kept in bodyIn and thrown.
	 */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		// ksoap2 parses a reply from an XmlPullParser that it is handed, while this reads the raw
		// stream into a DOM tree, so the whole reply is loaded before Body is looked for.
		bodyIn = null;
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(new DefaultHandler());// fail without printing
			root = b.parse(in).getDocumentElement();
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlPullParserException("bad SOAP reply: " + e.getMessage());
		}
		Element body = firstChild(root, "Body");
		if (!"Envelope".equals(root.getLocalName()) || body == null) {
			throw new XmlPullParserException("no SOAP Body in reply");
		}
		Element first = firstChild(body, null);
		if (first != null && "Fault".equals(first.getLocalName())) {
			SoapFault fault = new SoapFault(text(firstChild(first, "faultcode")),
					text(firstChild(first, "faultstring")));
			bodyIn = fault;
			throw fault;
		}
		readBody(first);
	}

	/** Stores what the reply body holds; first may be null for an empty Body. */
	protected void readBody(Element first) {
		bodyIn = first;
	}

	/** The first child element with this local name (any name when null). */
	protected static Element firstChild(Element parent, String localName) {
		if (parent == null)
			return null;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	protected static String text(Element e) {
		return e == null ? null : e.getTextContent();
	}

	/** Escapes text for element content and attribute values. */
	protected static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\r': sb.append("&#13;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}

/*
 * Runs an HTTP and an HTTPS listener that share a four-thread daemon pool and the single handle()
 * method. handle() first serves stored images to GETs. Otherwise it builds the route key from the
 * last path segment plus the operation, taken from the SOAP body's first element, the SOAPAction
 * header or the "method" parameter, records a Call, and runs the Op while holding the current
 * store's lock, so handlers never run at once on one store. SOAP replies are wrapped in an
 * envelope as the operation's Result text or as a soap:Fault, and other replies go out as JSON,
 * HTML or plain text. reset() swaps in a fresh Store, so a request that already holds the old
 * store finishes on it.
 */
package com.pribefen.yby.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.codehaus.jackson.map.ObjectMapper;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Local stand-in for the app's web services (test code): HTTP on 127.0.0.1:80 and HTTPS on :443.
 * The hosts file (stubs/server/hosts) sends every host the app names here, so routes ignore the host.
 * A route key is "<last path segment>/<operation>": for SOAP posts to *.asmx the operation is the first
 * element in soap:Body (or the SOAPAction), for other calls it is the "method" parameter
 * (e.g. "UserData.asmx/login2", "health_w.aspx/register_r"). A GET of a stored image path returns its bytes.
 */
public class LocalServer {

	/** One operation: gets the store and the request parameters by name, returns the reply (a Map/List made into JSON, or a String sent as is). */
	public interface Op {
		Object call(Store st, Map<String, String> p) throws Exception;
	}

	/** One request the server saw. */
	public static class Call {
		public final String method, host, path, key;
		public final Map<String, String> params;
		public volatile int status;
		public volatile String reply;

		Call(String method, String host, String path, String key, Map<String, String> params) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.key = key;
			this.params = params;
		}

		@Override
		public String toString() {
			return method + " " + host + path + " [" + key + "] " + params + " -> " + status + " " + reply;
		}
	}

	static final ObjectMapper JSON = new ObjectMapper();

	private final Map<String, Op> routes = new HashMap<String, Op>();
	private final List<Call> log = new ArrayList<Call>();
	private volatile Store store = new Store();
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService pool;

	public LocalServer() {
		AccountOps.register(this);
		FriendOps.register(this);
		FamilyOps.register(this);
		ForumOps.register(this);
		ServiceOps.register(this);
		DoctorOps.register(this);
		SyncOps.register(this);
		DeviceOps.register(this);
		HealthOps.register(this);
	}

	/** Registers (or replaces) the handler of one route key, e.g. "UserData.asmx/login2". */
	public LocalServer on(String key, Op op) {
		routes.put(key, op);
		return this;
	}

	public Store store() {
		return store;
	}

	/** A fresh seeded store and an empty request log. */
	public void reset() {
		store = new Store();
		synchronized (log) {
			log.clear();
		}
	}

	/** Every request so far, oldest first. */
	public List<Call> calls() {
		synchronized (log) {
			return new ArrayList<Call>(log);
		}
	}

	/** The latest request with this route key (or image path), or null. */
	public Call last(String key) {
		synchronized (log) {
			for (int i = log.size() - 1; i >= 0; i--) {
				if (log.get(i).key.equals(key))
					return log.get(i);
			}
		}
		return null;
	}

	public void start() throws Exception {
		// listen where the hosts file points the app's names (127.0.0.1 in stubs/server/hosts)
		InetAddress lo = InetAddress.getByName("www.health-app.example");
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "LocalServer");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", this::handle);
		https.setExecutor(pool);
		http.start();
		https.start();
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		if (https != null)
			https.stop(0);
		if (pool != null)
			pool.shutdownNow();
		http = null;
		https = null;
	}

	/** server.p12 lies next to the truststore the test JVM is given (or in stubs/server/tls). */
	private static SSLContext sslContext() throws Exception {
		String trust = System.getProperty("javax.net.ssl.trustStore");
		File f = trust != null ? new File(new File(trust).getParentFile(), "server.p12") : new File("stubs/server/tls/server.p12");
		char[] pw = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(f)) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pw);
		SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), null, null);
		// the JDK's TLS engine sets up its EC groups once per JVM, from the first provider: with Robolectric's
		// Conscrypt first that fails for good, so the first engine is made while Conscrypt stands aside
		java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
		java.security.Security.removeProvider("Conscrypt");
		try {
			ctx.createSSLEngine();
		} finally {
			if (conscrypt != null)
				java.security.Security.insertProviderAt(conscrypt, 1);
		}
		return ctx;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String method = ex.getRequestMethod();
			String host = ex.getRequestHeaders().getFirst("Host");
			byte[] body = ex.getRequestBody().readAllBytes();
			Store st = store;
			byte[] img = "GET".equals(method) ? st.image(path) : null;
			if (img != null) {
				Call c = record(new Call(method, host, path, path, new LinkedHashMap<String, String>()));
				c.status = 200;
				c.reply = img.length + " bytes";
				send(ex, 200, img[0] == (byte) 0xFF ? "image/jpeg" : "image/png", img);
				return;
			}
			String svc = path.substring(path.lastIndexOf('/') + 1);
			boolean soap = "POST".equals(method) && svc.toLowerCase().endsWith(".asmx");
			Map<String, String> params = new LinkedHashMap<String, String>();
			String ns = "";
			String op;
			if (soap) {
				Element opEl = soapOperation(body);
				if (opEl != null) {
					ns = opEl.getNamespaceURI() == null ? "" : opEl.getNamespaceURI();
					op = opEl.getLocalName();
					for (Node n = opEl.getFirstChild(); n != null; n = n.getNextSibling()) {
						if (n instanceof Element && !isNil((Element) n))
							params.put(n.getLocalName(), n.getTextContent());
					}
				} else {
					String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
					op = action.substring(action.lastIndexOf('/') + 1);
				}
			} else {
				form(ex.getRequestURI().getRawQuery(), params);
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("application/x-www-form-urlencoded"))
					form(new String(body, StandardCharsets.UTF_8), params);
				op = params.get("method");
			}
			Call c = record(new Call(method, host, path, svc + "/" + op, params));
			Op h = routes.get(c.key);
			String out;
			if (h == null) {
				c.status = 404;
				c.reply = "no handler";
			} else {
				Object r;
				try {
					synchronized (st) {
						r = h.call(st, params);
					}
					out = r instanceof String ? (String) r : JSON.writeValueAsString(r);
					c.status = 200;
					c.reply = out;
				} catch (Exception e) {
					c.status = 500;
					c.reply = e.toString();
				}
			}
			if (soap) {
				String xml = c.status == 200 ? "<" + op + "Response xmlns=\"" + esc(ns) + "\"><" + op + "Result>" + esc(c.reply)
						+ "</" + op + "Result></" + op + "Response>"
						: "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(c.reply) + "</faultstring></soap:Fault>";
				xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
						+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
						+ xml + "</soap:Body></soap:Envelope>";
				send(ex, c.status == 200 ? 200 : 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, c.status, c.status != 200 ? "text/plain; charset=utf-8"
						: c.reply.startsWith("<!DOCTYPE") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
						c.reply.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private Call record(Call c) {
		synchronized (log) {
			log.add(c);
		}
		return c;
	}

	/** The first element inside the envelope's Body, or null when the body is no SOAP envelope. */
	private static Element soapOperation(byte[] body) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			for (Node b = root.getFirstChild(); b != null; b = b.getNextSibling()) {
				if (b instanceof Element && "Body".equals(b.getLocalName())) {
					for (Node n = b.getFirstChild(); n != null; n = n.getNextSibling()) {
						if (n instanceof Element)
							return (Element) n;
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	private static boolean isNil(Element e) {
		String xsi = "http://www.w3.org/2001/XMLSchema-instance";
		return "true".equals(e.getAttributeNS(xsi, "nil")) || "true".equals(e.getAttributeNS(xsi, "null"));
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
			into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** A JSON object with the keys in order: obj("RET_CODE", 1, "UID", 5). */
	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}

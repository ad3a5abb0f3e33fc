package com.pribefen.yby.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * In-memory data of the local server (test code), seeded from the test resource seed.json.
 * Operations run one at a time (LocalServer locks the store), tests may read and seed it directly.
 */
public class Store {

	/** Host the server names in the image URLs it hands out (the hosts file sends it here). */
	public static final String IMAGE_HOST = "http://www.health-app.example";

	public static class User {
		public int id;
		public String tel, pwd;
		public String name = "";
		public int sex;
		public String birth = "1990-01-01";
		public double height = 170, weight = 60;
		public String avatar = "";
		public boolean profileSet;
		public String updateTime;
		public String loginInfo = "";
		public int loginNum;
		public double moneyGrand;
		public final List<Family> families = new ArrayList<Family>();
	}

	public static class Family {
		public long id;
		public int uid;
		public String name, birth;
		public int gender;
		public double height, weight;
	}

	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	/** Last SMS code sent per phone. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Stored images by URL path ("/upload/avatar/1000_1.png"). */
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();
	public final Map<Integer, Double> balances = new HashMap<Integer, Double>();
	public final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	public final List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();
	/** The seed lists (seed.json), by name. */
	public final Map<String, Object> seed;
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();

	private int nextUid = 1000;
	private long nextId = 1;
	private long lastStamp;
	private final Random random = new Random();

	@SuppressWarnings("unchecked")
	public Store() {
		try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
			seed = LocalServer.JSON.readValue(in, LinkedHashMap.class);
			// each area may ship its own seed-<area>.json beside seed.json
			java.io.File[] more = new java.io.File(Store.class.getResource("/seed.json").toURI()).getParentFile()
					.listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
			for (java.io.File f : more == null ? new java.io.File[0] : more)
				seed.putAll(LocalServer.JSON.readValue(f, LinkedHashMap.class));
		} catch (Exception e) {
			throw new IllegalStateException("seed: " + e, e);
		}
		for (Map<String, Object> ad : list("welcomeAds"))
			images.put("/" + ad.get("Url"), png(64, 96, 0x3A8FD8));
	}

	/** A seed list by name (empty when the seed has none). */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> list(String name) {
		Object l = seed.get(name);
		return l == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) l;
	}

	/** An area's own rows by table name (doctors, topics, orders ...), first filled from the seed list of that name. */
	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, n -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : list(n))
				rows.add(new LinkedHashMap<String, Object>(r));
			return rows;
		});
	}

	/** A registered user without a profile (login2 answers -1 until complete_info). */
	public synchronized User addUser(String tel, String pwd) {
		User u = new User();
		u.id = nextUid++;
		u.tel = tel;
		u.pwd = pwd;
		u.updateTime = stamp();
		users.put(u.id, u);
		return u;
	}

	/** A user with a full profile (sex 0/1, birth "yyyy-MM-dd"). */
	public synchronized User addUser(String tel, String pwd, String name, int sex, String birth, double height, double weight) {
		User u = addUser(tel, pwd);
		u.name = name;
		u.sex = sex;
		u.birth = birth;
		u.height = height;
		u.weight = weight;
		u.profileSet = true;
		return u;
	}

	public synchronized User user(int id) {
		return users.get(id);
	}

	public synchronized User userByTel(String tel) {
		for (User u : users.values()) {
			if (u.tel.equals(tel))
				return u;
		}
		return null;
	}

	/** Sets what a user can pay with; paying fails (insufficient balance) without it. */
	public synchronized void setBalance(int uid, double amount) {
		balances.put(uid, amount);
	}

	public synchronized double balance(int uid) {
		Double b = balances.get(uid);
		return b == null ? 0 : b;
	}

	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Makes, keeps and returns a new 6-digit code for this phone. */
	public synchronized String newSmsCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		return code;
	}

	public synchronized byte[] image(String path) {
		return images.get(path);
	}

	/** Keeps the image under this path and returns its absolute URL. */
	public synchronized String putImage(String path, byte[] bytes) {
		images.put(path, bytes);
		return IMAGE_HOST + path;
	}

	/** A new id for families, shares, ... */
	public synchronized long nextId() {
		return nextId++;
	}

	public String newToken() {
		return UUID.randomUUID().toString();
	}

	/** An update time "yyyy-MM-dd HH:mm:ss", each one later than the one before. */
	public synchronized String stamp() {
		lastStamp = Math.max(System.currentTimeMillis() / 1000, lastStamp + 1);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(lastStamp * 1000));
	}

	/** A one-colour PNG (for seed images). */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					raw.write(rgb >> 16);
					raw.write(rgb >> 8);
					raw.write(rgb);
				}
			}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				d.write(raw.toByteArray());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			chunk(out, "IHDR", new byte[] { 0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
		byte[] t = type.getBytes("US-ASCII");
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}
}

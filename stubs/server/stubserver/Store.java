package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory state of the backend replacement: what the app sends (accounts, sessions, posts,
 * events, sign-ups, sport data, uploaded files) and what an administrator would enter, read from
 * /seed.json. Rows are fastjson objects holding strings.
 */
class Store {
	final SecureRandom random = new SecureRandom();
	private int seq = 100;

	final JSONObject seed;
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** session token -> user_id */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** phone -> last SMS code sent to it */
	final Map<String, String> codes = new HashMap<String, String>();
	/** user_id -> ids of the users he follows */
	final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	final List<JSONObject> blogs = new ArrayList<JSONObject>();
	/** blog_id -> ids of the users who liked it */
	final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	final List<JSONObject> comments = new ArrayList<JSONObject>();
	final List<JSONObject> events = new ArrayList<JSONObject>();
	/** event_id or match id -> ids of the users signed up */
	final Map<String, Set<String>> eventUsers = new HashMap<String, Set<String>>();
	final Map<String, Set<String>> matchUsers = new HashMap<String, Set<String>>();
	/** group id -> member ids */
	final Map<String, Set<String>> groupUsers = new HashMap<String, Set<String>>();
	/** user_id -> day -> {step_count, distance, calorie, day} */
	final Map<String, Map<String, JSONObject>> steps = new HashMap<String, Map<String, JSONObject>>();
	/** user_id -> ids of the users he put on his blacklist */
	final Map<String, Set<String>> blacklist = new HashMap<String, Set<String>>();
	/** GPS runs: {user_id, day, km, add_time} */
	final List<JSONObject> runs = new ArrayList<JSONObject>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Store() {
		seed = JSON.parseObject(new String(readAll(Store.class.getResourceAsStream("/seed.json")), StandardCharsets.UTF_8));
		// each area may keep its administrator data in its own file
		for (String area : new String[]{"account", "circle", "events", "found", "centre"}) {
			InputStream in = Store.class.getResourceAsStream("/seed-" + area + ".json");
			if (in != null) seed.putAll(JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8)));
		}
		// Match times are entered as dates; callers read Unix seconds.
		for (JSONObject m : list("matches")) {
			m.put("start_time", seconds(m.getString("start")));
			m.put("end_time", seconds(m.getString("end")));
			m.put("join_end_time", seconds(m.getString("join_end")));
			m.put("add_time", m.getString("start_time"));
		}
	}

	List<JSONObject> list(String seedKey) {
		JSONArray a = seed.getJSONArray(seedKey);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < a.size(); i++) rows.add(a.getJSONObject(i));
		return rows;
	}

	JSONObject find(String seedKey, String idKey, String id) {
		for (JSONObject row : list(seedKey)) {
			if (row.getString(idKey).equals(id)) return row;
		}
		return null;
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	String newToken() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	JSONObject userByToken(String token) {
		String id = token == null ? null : sessions.get(token);
		return id == null ? null : users.get(id);
	}

	JSONObject userBy(String key, String value, String loginType) {
		for (JSONObject u : users.values()) {
			if (u.getString(key).equals(value) && (loginType == null || u.getString("login_type").equals(loginType))) return u;
		}
		return null;
	}

	static Set<String> set(Map<String, Set<String>> map, String key) {
		Set<String> s = map.get(key);
		if (s == null) {
			s = new LinkedHashSet<String>();
			map.put(key, s);
		}
		return s;
	}

	int fansOf(String userId) {
		int n = 0;
		for (Set<String> s : follows.values()) {
			if (s.contains(userId)) n++;
		}
		return n;
	}

	int groupsOf(String userId) {
		int n = 0;
		for (Set<String> s : groupUsers.values()) {
			if (s.contains(userId)) n++;
		}
		return n;
	}

	int commentsOf(String blogId) {
		int n = 0;
		for (JSONObject c : comments) {
			if (c.getString("blog_id").equals(blogId)) n++;
		}
		return n;
	}

	String todaySteps(String userId) {
		Map<String, JSONObject> days = steps.get(userId);
		JSONObject today = days == null ? null : days.get(day(System.currentTimeMillis()));
		try {
			return today == null ? "0" : String.valueOf((long) Double.parseDouble(today.getString("step_count")));
		} catch (RuntimeException e) {
			return "0";
		}
	}

	/** Stores an uploaded file and returns its path under the image URL. */
	String saveFile(Upload f) {
		String name = f.filename;
		int dot = name.lastIndexOf('.');
		String path = "/upload/" + nextId() + (dot >= 0 ? name.substring(dot).toLowerCase() : "");
		files.put(path, f.bytes);
		return path;
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static String seconds(String dateTime) {
		try {
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime).getTime() / 1000);
		} catch (ParseException e) {
			throw new IllegalStateException("seed.json: bad time " + dateTime, e);
		}
	}

	static String format(String seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000));
	}

	static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	static byte[] readAll(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** An uploaded file part. */
	static class Upload {
		final String filename;
		final byte[] bytes;

		Upload(String filename, byte[] bytes) {
			this.filename = filename;
			this.bytes = bytes;
		}
	}
}

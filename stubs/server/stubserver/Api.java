package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.BackendServer.Request;

/**
 * The endpoints of the backend replacement, one method each, picked by "c/a". Every reply is
 * {result, message, data[, page]} with string values; "0" is success, "1" an invalid session.
 */
class Api {
	private static final String EXPIRED = "验证身份已过期，请重新登录";

	private final Store db;
	/** Image URL, for banner pictures, which the app shows without adding its image host. */
	private final String base;

	Api(Store db, String base) {
		this.db = db;
		this.base = base;
	}

	/** Per-area endpoints, each in its own file: a call answers null when the action isn't its own. */
	interface Area {
		JSONObject call(Request r, JSONObject me);
	}

	private final List<Area> areas = new ArrayList<Area>();

	void add(Area area) {
		areas.add(area);
	}

	JSONObject call(Request r) {
		switch (r.action) {
			case "index/validator": return validator(r, false);
			case "index/validatorbyrestpwd": return validator(r, true);
			case "index/register": return register(r);
			case "index/login": return login(r);
			case "mycenter/resetPassword": return resetPassword(r);
		}
		JSONObject me = db.userByToken(r.token);
		if (me == null) return fail("1", EXPIRED);
		String uid = me.getString("user_id");
		switch (r.action) {
			case "index/logout":
				db.sessions.remove(r.token);
				return ok("");
			case "index/getversion": return version(r);
			case "mycenter/myInfo": return ok(info(me, false));
			case "mycenter/viewotherinfo":
				JSONObject other = db.users.get(r.get("user_id"));
				return other == null ? fail("2", "用户不存在") : ok(info(other, true));
			case "mycenter/modifyInfo": return modifyInfo(r, me);
			case "sync/syncData": return syncData(r, uid);
			case "mycenter/getgpsdata": return gpsData(r, uid);
		}
		for (Area area : areas) {
			JSONObject reply = area.call(r, me);
			if (reply != null) return reply;
		}
		return fail("2", "不支持的接口 " + r.action);
	}

	// ---- accounts

	/** SMS gateway stand-in: makes, logs and returns a code for the phone. */
	private JSONObject validator(Request r, boolean resetPassword) {
		String phone = r.get("phone");
		if (phone.isEmpty()) return fail("2", "请输入手机号码");
		JSONObject me = db.userByToken(r.token);
		JSONObject owner = db.userBy("phone", phone, null);
		if (me == null && !resetPassword && owner != null) return fail("2", "该手机号已注册");
		if (me == null && resetPassword && owner == null) return fail("2", "该手机号未注册");
		String code = String.format("%06d", db.random.nextInt(1000000));
		db.codes.put(phone, code);
		System.out.println("[BackendServer] SMS to " + phone + ": 验证码 " + code);
		// A signed-in caller keeps its session; otherwise a fresh token that is no session.
		return ok(row("token", me != null ? r.token : db.newToken(), "code", code));
	}

	private JSONObject register(Request r) {
		String phone = r.get("phone"), loginType = r.get("login_type"), userName = r.get("user_name");
		boolean third = !loginType.isEmpty();
		if (phone.isEmpty()) return fail("2", "请输入手机号码");
		if (!r.get("code").equals(db.codes.get(phone))) return fail("2", "验证码错误");
		if (db.userBy("phone", phone, null) != null) return fail("2", "该手机号已注册");
		if (third ? userName.isEmpty() : r.get("password").isEmpty()) return fail("2", third ? "缺少第三方账号" : "请输入密码");
		if (third && AccountApi.byThirdParty(db, loginType, userName) != null) return fail("2", "该账号已注册");
		db.codes.remove(phone);
		String id = db.nextId();
		JSONObject u = row("user_id", id, "user_name", third ? userName : phone, "phone", phone, "password", r.get("password"),
				"login_type", third ? loginType : "phone", "nickname", r.get("nickname"), "avatar", "", "gender", r.get("gender"),
				"age", r.get("age"), "height", r.get("height"), "weight", r.get("weight"), "signature", "",
				"location_x", "", "location_y", "", "reg_time", Store.now());
		if (r.files.containsKey("avatar")) u.put("avatar", db.saveFile(r.files.get("avatar")));
		db.users.put(id, u);
		return ok(row("avatar", u.getString("avatar")));
	}

	private JSONObject login(Request r) {
		JSONObject u;
		if (!r.get("login_type").isEmpty()) {
			u = AccountApi.byThirdParty(db, r.get("login_type"), r.get("user_name"));
			if (u == null) return fail("-2", "该账号尚未注册");
		} else {
			u = db.userBy("phone", r.get("phone"), null);
			if (u == null || u.getString("password").isEmpty() || !u.getString("password").equals(r.get("password"))) {
				return fail("2", "用户名或密码错误");
			}
		}
		if (!r.get("location_x").isEmpty() && !r.get("location_y").isEmpty()) {
			u.put("location_x", r.get("location_x"));
			u.put("location_y", r.get("location_y"));
		}
		String token = db.newToken();
		db.sessions.put(token, u.getString("user_id"));
		JSONObject data = row("token", token);
		data.put("user_info", pick(u, "user_id", "user_name", "phone", "login_type", "nickname", "avatar", "gender", "age", "height", "weight", "signature"));
		return ok(data);
	}

	private JSONObject resetPassword(Request r) {
		String phone = r.get("phone"), password = r.get("password");
		JSONObject u = db.userBy("phone", phone, null);
		if (u == null) return fail("2", "该手机号未注册");
		if (!r.get("code").equals(db.codes.get(phone))) return fail("2", "验证码错误");
		if (password.isEmpty() || !password.equals(r.get("confirm"))) return fail("2", "两次输入的密码不一致");
		db.codes.remove(phone);
		u.put("password", password);
		db.sessions.values().removeAll(Collections.singleton(u.getString("user_id")));
		return ok("");
	}

	private JSONObject version(Request r) {
		JSONObject v = db.seed.getJSONObject("version");
		if (num(r.get("code"), 0) >= num(v.getString("code"), 0)) return ok(row("status", "1"));
		JSONObject data = row("status", "0");
		JSONObject detail = pick(v, "version", "url", "name", "code", "is_update", "version_desc");
		detail.put("url", absolute(detail.getString("url")));
		data.put("detail", detail);
		return ok(data);
	}

	/** A user's profile; gender as code "1"/"2", or as text "男"/"女" for another user's page. */
	JSONObject info(JSONObject u, boolean genderText) {
		String id = u.getString("user_id");
		JSONObject o = pick(u, "user_id", "user_name", "nickname", "avatar", "gender", "age", "height", "weight", "signature");
		if (genderText) o.put("gender", "1".equals(u.getString("gender")) ? "男" : "女");
		o.put("follow_count", String.valueOf(Store.set(db.follows, id).size()));
		o.put("fans_count", String.valueOf(db.fansOf(id)));
		o.put("group_count", String.valueOf(db.groupsOf(id)));
		o.put("today_step", db.todaySteps(id));
		return o;
	}

	private JSONObject modifyInfo(Request r, JSONObject me) {
		for (String key : new String[]{"nickname", "gender", "age", "height", "weight", "signature"}) {
			if (r.has(key)) me.put(key, r.get(key));
		}
		if (r.files.containsKey("avatar")) me.put("avatar", db.saveFile(r.files.get("avatar")));
		return ok("");
	}

	// ---- sport data

	private JSONObject syncData(Request r, String uid) {
		JSONArray list;
		try {
			list = JSON.parseArray(r.get("datalist"));
		} catch (RuntimeException e) {
			list = null;
		}
		if (list == null) return fail("2", "数据格式错误");
		Map<String, JSONObject> days = db.steps.get(uid);
		if (days == null) db.steps.put(uid, days = new java.util.HashMap<String, JSONObject>());
		for (int i = 0; i < list.size(); i++) {
			JSONObject d = list.getJSONObject(i);
			if (d.getString("day") != null && d.getString("day").matches("\\d{4}-\\d{2}-\\d{2}")) days.put(d.getString("day"), pick(d, "step_count", "distance", "calorie", "day"));
		}
		return ok("");
	}

	private JSONObject gpsData(Request r, String uid) {
		if (!r.get("day").matches("\\d{4}-\\d{2}-\\d{2}") || num(r.get("km"), -1) < 0) return fail("2", "数据格式错误");
		db.runs.add(row("user_id", uid, "day", r.get("day"), "km", r.get("km"), "add_time", Store.now()));
		return ok("");
	}

	// ---- events and official matches

	// banners, adverts, event types, events and matches: EventApi

	JSONObject event(String id) {
		for (JSONObject e : db.events) {
			if (e.getString("event_id").equals(id)) return e;
		}
		return null;
	}

	/** Signs a user up for (or off) an event or match, within its sign-up time and places. */
	JSONObject signUp(Map<String, Set<String>> users, JSONObject item, String deadline, String uid, boolean join) {
		if (item == null) return fail("2", "活动不存在");
		Set<String> joined = Store.set(users, item.containsKey("event_id") ? item.getString("event_id") : item.getString("id"));
		if (!join) {
			joined.remove(uid);
			return ok("");
		}
		if (joined.contains(uid)) return fail("2", "您已报名");
		if (num(Store.now(), 0) > num(item.getString(deadline), 0)) return fail("2", "报名已截止");
		long max = num(item.getString("max_count"), 0);
		if (max > 0 && joined.size() >= max) return fail("2", "报名人数已满");
		joined.add(uid);
		return ok("");
	}

	/** Status texts, by {@link #status}. */
	static final String[] STATUS = {"未开始", "进行中", "已结束"};

	/** 0 not started, 1 under way, 2 ended. */
	static int status(JSONObject item) {
		long now = num(Store.now(), 0);
		return now < num(item.getString("start_time"), 0) ? 0 : now <= num(item.getString("end_time"), 0) ? 1 : 2;
	}

	/** The name a user shows under: the nickname, or the account where there is none. */
	static String name(JSONObject u) {
		String nickname = u.getString("nickname");
		return nickname == null || nickname.isEmpty() ? u.getString("user_name") : nickname;
	}

	/** Great-circle distance in metres. */
	static double metres(double lng1, double lat1, double lng2, double lat2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** Rows by their "distance" in metres, nearest first. */
	static List<JSONObject> nearestFirst(List<JSONObject> rows) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject x, JSONObject y) {
				return Long.compare(num(x.getString("distance"), 0), num(y.getString("distance"), 0));
			}
		});
		return rows;
	}

	// ---- replies

	static JSONObject ok(Object data) {
		JSONObject o = new JSONObject(true);
		o.put("result", "0");
		o.put("message", "");
		o.put("data", data);
		return o;
	}

	static JSONObject fail(String result, String message) {
		JSONObject o = new JSONObject(true);
		o.put("result", result);
		o.put("message", message);
		o.put("data", "");
		return o;
	}

	/** For callers that read the payload from message: the data as JSON text there too. */
	static JSONObject withMessage(JSONObject reply) {
		reply.put("message", JSON.toJSONString(reply.get("data")));
		return reply;
	}

	/** One page of rows (page from 1; "0" counts as 1) with the page object {total, totalpage}. */
	static JSONObject page(List<JSONObject> rows, Request r, int defaultSize) {
		int size = (int) num(r.get("pagesize"), num(r.get("page_size"), defaultSize));
		if (size <= 0) size = defaultSize;
		int from = (int) Math.min(rows.size(), (Math.max(1, num(r.get("page"), 1)) - 1) * size);
		JSONObject reply = ok(new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)))));
		reply.put("page", row("total", String.valueOf(rows.size()), "totalpage", String.valueOf((rows.size() + size - 1) / size)));
		return reply;
	}

	String absolute(String path) {
		return path.startsWith("/") ? base + path : path;
	}

	static JSONObject row(String... keyValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keyValues.length; i += 2) o.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
		return o;
	}

	static JSONObject pick(JSONObject from, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String key : keys) o.put(key, from.getString(key) == null ? "" : from.getString(key));
		return o;
	}

	static long num(String s, long fallback) {
		try {
			return (long) Double.parseDouble(s);
		} catch (RuntimeException e) {
			return fallback;
		}
	}
}

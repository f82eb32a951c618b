package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.BackendServer.Request;

/**
 * Endpoints of the backend replacement for found: nearby people, search, sports grounds, their
 * comments and grades. Grounds come from seed-found.json; a position is "lng, lat" in degrees and
 * "0, 0" (what the app sends before its first fix) counts as unknown.
 */
class FoundApi implements Api.Area {
	private final Store db;
	private final Api api;
	/** Ground suggestions users sent (ground/publish), for an administrator to review. */
	final List<JSONObject> suggestions = new ArrayList<JSONObject>();
	/** ground_id -> user_id -> that user's latest overall grade (1-5). */
	private final Map<String, Map<String, Integer>> grades = new HashMap<String, Map<String, Integer>>();
	/** Ground comments, newest first. */
	private final List<JSONObject> comments = new ArrayList<JSONObject>();

	FoundApi(Store db, Api api) {
		this.db = db;
		this.api = api;
	}

	@Override
	public JSONObject call(Request r, JSONObject me) {
		String uid = me.getString("user_id");
		switch (r.action) {
			case "discover/aroundUserList": return aroundUsers(r, me);
			case "discover/aroundGroundList": return aroundGrounds(r);
			case "discover/searchUser": return searchUsers(r, uid);
			case "discover/searchGroup": return searchGroups(r);
			case "ground/publish": return publish(r, uid);
			case "ground/detail": return detail(r, uid);
			case "ground/commentList": return commentList(r);
			case "ground/comment": return comment(r, me);
			case "ground/grade": return grade(r, uid);
			default: return null;
		}
	}

	// ---- nearby people and search

	/** Users with a known position within bound metres of the one sent, nearest first; the caller is placed there. */
	private JSONObject aroundUsers(Request r, JSONObject me) {
		double[] here = position(r.get("lng"), r.get("lat"));
		if (here == null) return fail("定位失败，请稍后再试");
		me.put("location_x", r.get("lng"));
		me.put("location_y", r.get("lat"));
		String uid = me.getString("user_id");
		Set<String> following = Store.set(db.follows, uid);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject u : db.users.values()) {
			double[] there = position(u.getString("location_x"), u.getString("location_y"));
			if (there == null || u.getString("user_id").equals(uid)) continue;
			double d = Api.metres(here[0], here[1], there[0], there[1]);
			if (d > bound(r)) continue;
			JSONObject o = Api.pick(u, "user_id", "nickname", "avatar", "gender");
			o.put("distance", String.valueOf(Math.round(d)));
			o.put("is_follow", following.contains(u.getString("user_id")) ? "1" : "0");
			rows.add(o);
		}
		return Api.page(Api.nearestFirst(rows), r, 10);
	}

	/** Users whose nickname holds the keyword, or whose phone is the keyword; not the caller. */
	private JSONObject searchUsers(Request r, String uid) {
		String key = r.get("keyword").trim();
		if (key.isEmpty()) return fail("请输入关键字");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject u : db.users.values()) {
			if (u.getString("user_id").equals(uid)) continue;
			if (u.getString("nickname").contains(key) || u.getString("phone").equals(key)) {
				rows.add(Api.pick(u, "user_id", "nickname", "avatar", "gender", "signature"));
			}
		}
		return Api.ok(rows);
	}

	/** Groups (seed key "groups", entered by an administrator; absent, none) whose name holds the keyword; members in db.groupUsers. */
	private JSONObject searchGroups(Request r) {
		String key = r.get("keyword").trim();
		if (key.isEmpty()) return fail("请输入关键字");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (!db.seed.containsKey("groups")) return Api.ok(rows);
		for (JSONObject g : db.list("groups")) {
			if (!g.getString("group_name").contains(key)) continue;
			JSONObject o = Api.pick(g, "group_id", "user_id", "group_name", "thumb", "add_time", "status", "event_id", "group_desc",
					"is_recommend", "user_name", "add_time_exp", "status_exp");
			o.put("user_count", String.valueOf(Store.set(db.groupUsers, g.getString("group_id")).size()));
			if (g.containsKey("official")) o.put("is_recommend", g.getString("official"));
			rows.add(o);
		}
		return Api.ok(rows);
	}

	// ---- grounds

	/** Grounds within bound of the position, nearest first, by keyword (name or address), recommendation or type; 10 a page. */
	private JSONObject aroundGrounds(Request r) {
		double[] here = position(r.get("lng"), r.get("lat"));
		String key = r.get("keyword").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject g : db.list("grounds")) {
			if (!key.isEmpty() && !g.getString("ground_name").contains(key) && !g.getString("address").contains(key)) continue;
			if (r.has("is_recommend") && !r.get("is_recommend").equals(g.getString("is_recommend"))) continue;
			if (r.has("ground_type") && !r.get("ground_type").equals(g.getString("ground_type"))) continue;
			double[] there = position(g.getString("location_x"), g.getString("location_y"));
			double d = here == null ? 0 : Api.metres(here[0], here[1], there[0], there[1]);
			if (d > bound(r)) continue;
			JSONObject o = Api.pick(g, "ground_id", "ground_name", "ground_type", "thumb", "address", "is_recommend");
			o.put("avatar", g.getString("thumb"));
			o.put("distance", String.valueOf(Math.round(d)));
			o.put("avg", avg(g.getString("ground_id")));
			o.put("grades", String.valueOf(gradesOf(g.getString("ground_id")).size()));
			rows.add(o);
		}
		return Api.page(Api.nearestFirst(rows), r, 10);
	}

	private JSONObject detail(Request r, String uid) {
		JSONObject g = db.find("grounds", "ground_id", r.get("ground_id"));
		if (g == null) return fail("场地不存在");
		JSONObject o = Api.pick(g, "ground_id", "ground_name", "ground_desc", "thumb", "address", "contact_name", "contact_phone",
				"contact_email", "location_x", "location_y", "open_time", "price", "feature", "traffic", "equipment", "ground_type");
		o.put("service_list", g.getJSONArray("service_list"));
		Map<String, Integer> all = gradesOf(g.getString("ground_id"));
		o.put("avg", avg(g.getString("ground_id")));
		o.put("grades", String.valueOf(all.size()));
		o.put("grade", all.containsKey(uid) ? String.valueOf(all.get(uid)) : "");
		o.put("is_grade", all.containsKey(uid) ? "1" : "0");
		return Api.ok(o);
	}

	private JSONObject commentList(Request r) {
		String id = r.get("ground_id");
		if (db.find("grounds", "ground_id", id) == null) return fail("场地不存在");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : comments) {
			if (c.getString("ground_id").equals(id)) rows.add(c);
		}
		return Api.ok(rows);
	}

	/** A comment with the overall grade and three sub-grades, each 1-5; the overall grade becomes the user's grade of the ground. */
	private JSONObject comment(Request r, JSONObject me) {
		String id = r.get("ground_id"), uid = me.getString("user_id");
		if (db.find("grounds", "ground_id", id) == null) return fail("场地不存在");
		if (r.get("content").trim().isEmpty()) return fail("评论内容不能为空");
		for (String key : new String[]{"grade", "ground_grade", "service_grade", "equipment_grade"}) {
			if (grade(r.get(key)) == 0) return fail("评分须为1到5");
		}
		gradesOf(id).put(uid, grade(r.get("grade")));
		JSONObject c = Api.row("comment_id", db.nextId(), "user_id", uid, "ground_id", id, "content", r.get("content"),
				"add_time", Store.now(), "user_name", me.getString("user_name"), "nickname", me.getString("nickname"),
				"avatar", me.getString("avatar"), "grade", r.get("grade"), "ground_grade", r.get("ground_grade"),
				"service_grade", r.get("service_grade"), "equipment_grade", r.get("equipment_grade"));
		c.put("add_time_exp", Store.format(c.getString("add_time"), "yyyy-MM-dd HH:mm"));
		comments.add(0, c);
		return Api.ok(Api.row("comment_id", c.getString("comment_id")));
	}

	private JSONObject grade(Request r, String uid) {
		String id = r.get("ground_id");
		if (db.find("grounds", "ground_id", id) == null) return fail("场地不存在");
		if (grade(r.get("grade")) == 0) return fail("评分须为1到5");
		gradesOf(id).put(uid, grade(r.get("grade")));
		return Api.ok(Api.row("avg", avg(id)));
	}

	private JSONObject publish(Request r, String uid) {
		String[] keys = {"contact_name", "contact_phone", "contact_email", "ground_name", "address"};
		String[] prompts = {"请输入姓名", "请输入手机号", "请输入邮箱地址", "请输入场地名称", "请输入场地地址"};
		for (int i = 0; i < keys.length; i++) {
			if (r.get(keys[i]).trim().isEmpty()) return fail(prompts[i]);
		}
		JSONObject s = new JSONObject(true);
		for (String key : keys) s.put(key, r.get(key).trim());
		s.put("id", db.nextId());
		s.put("user_id", uid);
		s.put("status", "0");
		s.put("add_time", Store.now());
		suggestions.add(s);
		return Api.ok(Api.row("id", s.getString("id")));
	}

	// ---- helpers

	private Map<String, Integer> gradesOf(String groundId) {
		Map<String, Integer> m = grades.get(groundId);
		if (m == null) grades.put(groundId, m = new LinkedHashMap<String, Integer>());
		return m;
	}

	/** Mean of the users' grades to one decimal, "0" when nobody graded. */
	private String avg(String groundId) {
		Map<String, Integer> m = gradesOf(groundId);
		if (m.isEmpty()) return "0";
		double sum = 0;
		for (int g : m.values()) sum += g;
		return String.format(java.util.Locale.US, "%.1f", sum / m.size());
	}

	/** 1 to 5, or 0 when the text is no whole grade in that range. */
	private static int grade(String s) {
		long g = Api.num(s, 0);
		return g >= 1 && g <= 5 && String.valueOf(g).equals(s.trim()) ? (int) g : 0;
	}

	private static double bound(Request r) {
		long b = Api.num(r.get("bound"), 0);
		return b > 0 ? b : Double.MAX_VALUE;
	}

	/** {lng, lat}, or null for an absent, unreadable or "0, 0" position. */
	private static double[] position(String lng, String lat) {
		try {
			double x = Double.parseDouble(lng), y = Double.parseDouble(lat);
			return x == 0 && y == 0 ? null : new double[]{x, y};
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static JSONObject fail(String message) {
		return Api.fail("2", message);
	}
}

package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubserver.BackendServer.Request;

/**
 * Endpoints of the backend replacement for the user centre: groups, followers, rankings, history,
 * records and medals. Groups and medals come from seed-centre.json; memberships, follows and the
 * blacklist are the shared Store state; distances are computed from the stored sport data.
 */
class CentreApi implements Api.Area {
	private static final long DAY = 24L * 3600 * 1000;

	private final Store db;
	private final Api api;
	/** group id -> user id -> join time (Unix seconds) */
	private final Map<String, Map<String, String>> joinTimes = new HashMap<String, Map<String, String>>();
	/** user id -> the day (yyyy-MM-dd) he started the medal challenge */
	private final Map<String, String> challenges = new HashMap<String, String>();

	CentreApi(Store db, Api api) {
		this.db = db;
		this.api = api;
	}

	@Override
	public JSONObject call(Request r, JSONObject me) {
		String uid = me.getString("user_id");
		switch (r.action) {
			case "group/myGroupList": return myGroups(r, uid);
			case "group/detail": return groupDetail(r.get("group_id"), uid);
			case "group/join": return join(r, uid);
			case "group/away": return away(r.get("group_id"), uid);
			case "group/memberList": return memberList(db.find("groups", "group_id", r.get("group_id")));
			case "group/rlyMemberList": return memberList(db.find("groups", "rly_group_id", r.get("rly_group_id")));
			case "group/memberRank": return memberRank(r);
			case "group/yesterdaySport": return yesterdaySport(r.get("group_id"));
			case "group/groupEventList": return groupEvents(r.get("group_id"));
			case "index/gzhulist": return following(r, uid);
			case "index/bgzhulist": return fans(r, uid);
			case "index/blacklist": return blacklist(r, uid);
			case "index/removeblack":
				if (!Store.set(db.blacklist, uid).remove(r.get("user_id"))) return Api.fail("2", "该用户不在黑名单中");
				return Api.ok("");
			case "mycenter/rankFriends": return rankFriends(r, uid);
			case "mycenter/myHistory": return history(me);
			case "mycenter/medalList": return medals(uid);
			case "mycenter/whitchMedal": return latestMedal(uid);
			case "mycenter/recordStart":
				if (challenges.containsKey(uid)) return Api.fail("2", "挑战已开始");
				challenges.put(uid, Store.day(System.currentTimeMillis()));
				return Api.ok("");
			case "mycenter/recentList": return records(me);
			default: return null;
		}
	}

	// ---- groups

	/** Official groups, then the other groups the user joined; each page split into the two lists. */
	private JSONObject myGroups(Request r, String uid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (boolean official : new boolean[]{true, false}) {
			for (JSONObject g : db.list("groups")) {
				if ("1".equals(g.getString("official")) == official && (official || members(g).contains(uid))) rows.add(groupRow(g));
			}
		}
		JSONObject reply = Api.page(rows, r, 10);
		JSONArray offical = new JSONArray(), normal = new JSONArray();
		for (Object o : reply.getJSONArray("data")) {
			("1".equals(((JSONObject) o).getString("is_recommend")) ? offical : normal).add(o);
		}
		JSONObject data = new JSONObject(true);
		data.put("offical", offical);
		data.put("normal", normal);
		reply.put("data", data);
		return reply;
	}

	private JSONObject groupRow(JSONObject g) {
		String added = Store.seconds(g.getString("add"));
		JSONObject o = Api.pick(g, "group_id", "group_name", "thumb", "group_desc", "rly_group_id");
		o.put("user_id", "");
		o.put("user_name", "");
		o.put("user_count", String.valueOf(members(g).size()));
		o.put("add_time", added);
		o.put("add_time_exp", Store.format(added, "yyyy-MM-dd"));
		o.put("status", "1");
		o.put("status_exp", "正常");
		o.put("event_id", "");
		o.put("is_recommend", g.getString("official"));
		return o;
	}

	private JSONObject groupDetail(String groupId, String uid) {
		JSONObject g = db.find("groups", "group_id", groupId);
		if (g == null) return Api.fail("2", "圈子不存在");
		JSONObject o = groupRow(g);
		o.put("has_joined", members(g).contains(uid) ? "1" : "0");
		o.put("group_event", "");
		o.put("yesterday_sport", "");
		o.put("week_top", "");
		return Api.ok(o);
	}

	/** An application to join makes the user a member at once: there is no one here to review it. */
	private JSONObject join(Request r, String uid) {
		JSONObject g = db.find("groups", "group_id", r.get("group_id"));
		if (g == null) return Api.fail("2", "圈子不存在");
		if (r.get("message").trim().isEmpty()) return Api.fail("2", "请填写申请信息");
		if (!members(g).add(uid)) return Api.fail("2", "您已加入该圈子");
		joined(g).put(uid, Store.now());
		return Api.ok("");
	}

	private JSONObject away(String groupId, String uid) {
		JSONObject g = db.find("groups", "group_id", groupId);
		if (g == null) return Api.fail("2", "圈子不存在");
		if (!members(g).remove(uid)) return Api.fail("2", "您未加入该圈子");
		joined(g).remove(uid);
		return Api.ok("");
	}

	private JSONObject memberList(JSONObject g) {
		if (g == null) return Api.fail("2", "圈子不存在");
		JSONArray list = new JSONArray();
		for (String id : members(g)) {
			JSONObject u = db.users.get(id);
			JSONObject o = Api.row("user_id", id, "user_name", Api.name(u), "avatar", u.getString("avatar"));
			String at = joined(g).get(id);
			o.put("join_time_exp", at == null ? "" : Store.format(at, "yyyy-MM-dd HH:mm"));
			list.add(o);
		}
		return Api.ok(list);
	}

	/** Members by their distance over the period of type (1 month, 2 half a year, 3 a year), best first. */
	private JSONObject memberRank(Request r) {
		JSONObject g = db.find("groups", "group_id", r.get("group_id"));
		if (g == null) return Api.fail("2", "圈子不存在");
		return Api.page(ranking(members(g), r.get("type")), r, 10);
	}

	/** Each member's distance yesterday, best first. */
	private JSONObject yesterdaySport(String groupId) {
		JSONObject g = db.find("groups", "group_id", groupId);
		if (g == null) return Api.fail("2", "圈子不存在");
		String yesterday = Store.day(System.currentTimeMillis() - DAY);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String id : members(g)) {
			JSONObject u = db.users.get(id);
			rows.add(Api.row("user_id", id, "nickname", Api.name(u), "avatar", u.getString("avatar"),
					"distance", String.valueOf(metres(id, yesterday, yesterday))));
		}
		sortByDistance(rows, "distance");
		return Api.ok(new JSONArray(new ArrayList<Object>(rows)));
	}

	/** The events the group's members published; times in milliseconds, as the group screen shows them. */
	private JSONObject groupEvents(String groupId) {
		JSONObject g = db.find("groups", "group_id", groupId);
		if (g == null) return Api.fail("2", "圈子不存在");
		JSONArray list = new JSONArray();
		for (JSONObject e : db.events) {
			if (!members(g).contains(e.getString("user_id"))) continue;
			JSONObject o = Api.pick(e, "event_id", "event_name", "thumb", "type_name");
			for (String key : new String[]{"start_time", "end_time"}) o.put(key, e.getString(key) + "000");
			o.put("processing", Api.STATUS[Api.status(e)]);
			list.add(o);
		}
		return Api.ok(list);
	}

	private Set<String> members(JSONObject g) {
		return Store.set(db.groupUsers, g.getString("group_id"));
	}

	private Map<String, String> joined(JSONObject g) {
		Map<String, String> m = joinTimes.get(g.getString("group_id"));
		if (m == null) joinTimes.put(g.getString("group_id"), m = new HashMap<String, String>());
		return m;
	}

	// ---- follows and the blacklist

	private JSONObject following(Request r, String uid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String id : Store.set(db.follows, uid)) {
			JSONObject u = db.users.get(id);
			if (u != null) rows.add(Api.row("user_id", id, "nickname", Api.name(u), "avatar", u.getString("avatar"), "gender", u.getString("gender")));
		}
		return Api.page(rows, r, 10);
	}

	private JSONObject fans(Request r, String uid) {
		Set<String> mine = Store.set(db.follows, uid);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject u : db.users.values()) {
			String id = u.getString("user_id");
			if (!Store.set(db.follows, id).contains(uid)) continue;
			rows.add(Api.row("user_id", id, "nickname", Api.name(u), "avatar", u.getString("avatar"), "gender", u.getString("gender"),
					"follow_time_exp", "", "is_follow", mine.contains(id) ? "1" : "0"));
		}
		return Api.page(rows, r, 10);
	}

	/** black_id is the blocked user's id, which removeblack receives back as user_id. */
	private JSONObject blacklist(Request r, String uid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String id : Store.set(db.blacklist, uid)) {
			JSONObject u = db.users.get(id);
			if (u != null) rows.add(Api.row("black_id", id, "user_id", id, "nickname", Api.name(u), "avatar", u.getString("avatar")));
		}
		return Api.withMessage(Api.page(rows, r, 10));
	}

	// ---- rankings, history, records and medals

	/** The user and those he follows, by distance over the period of type. */
	private JSONObject rankFriends(Request r, String uid) {
		List<String> ids = new ArrayList<String>();
		ids.add(uid);
		ids.addAll(Store.set(db.follows, uid));
		return Api.ok(new JSONArray(new ArrayList<Object>(ranking(ids, r.get("type")))));
	}

	private List<JSONObject> ranking(Iterable<String> ids, String type) {
		int days = "3".equals(type) ? 365 : "2".equals(type) ? 183 : 30;
		long now = System.currentTimeMillis();
		String from = Store.day(now - (days - 1) * DAY), to = Store.day(now);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String id : ids) {
			JSONObject u = db.users.get(id);
			if (u != null) rows.add(Api.row("user_id", id, "user_name", Api.name(u), "avatar", u.getString("avatar"),
					"total_distance", String.valueOf(metres(id, from, to))));
		}
		sortByDistance(rows, "total_distance");
		return rows;
	}

	/** Months, newest first, each with its band days and GPS runs: [{month, child:[{distance, calorie, typename, day}]}]. */
	private JSONObject history(JSONObject me) {
		String uid = me.getString("user_id");
		TreeMap<String, List<JSONObject>> byDay = new TreeMap<String, List<JSONObject>>(Collections.<String>reverseOrder());
		Map<String, JSONObject> band = db.steps.get(uid);
		if (band != null) {
			for (JSONObject d : band.values()) {
				long m = Api.num(d.getString("distance"), 0);
				if (m <= 0 && Api.num(d.getString("step_count"), 0) <= 0) continue;
				day(byDay, d.getString("day")).add(Api.row("distance", km(m), "calorie", Api.num(d.getString("calorie"), 0) + "千卡",
						"typename", "计步", "day", d.getString("day").substring(5)));
			}
		}
		double weight = Api.num(me.getString("weight"), 60);
		for (JSONObject run : db.runs) {
			if (!run.getString("user_id").equals(uid)) continue;
			double km = Double.parseDouble(run.getString("km"));
			day(byDay, run.getString("day")).add(Api.row("distance", km(Math.round(km * 1000)), "calorie", Math.round(weight * km * 1.036) + "千卡",
					"typename", "跑步", "day", run.getString("day").substring(5)));
		}
		JSONArray months = new JSONArray();
		JSONObject month = null;
		for (Map.Entry<String, List<JSONObject>> e : byDay.entrySet()) {
			String key = e.getKey().substring(0, 7);
			if (month == null || !key.equals(month.getString("key"))) {
				month = new JSONObject(true);
				month.put("key", key);
				month.put("month", String.valueOf(Integer.parseInt(key.substring(5))));
				month.put("child", new JSONArray());
				months.add(month);
			}
			month.getJSONArray("child").addAll(e.getValue());
		}
		for (Object m : months) ((JSONObject) m).remove("key");
		return Api.ok(months);
	}

	private static List<JSONObject> day(Map<String, List<JSONObject>> byDay, String day) {
		List<JSONObject> l = byDay.get(day);
		if (l == null) byDay.put(day, l = new ArrayList<JSONObject>());
		return l;
	}

	private JSONObject medals(String uid) {
		JSONArray list = new JSONArray();
		for (JSONObject m : db.list("medals")) {
			JSONObject o = Api.pick(m, "medal_id", "medal_name", "thumb", "distance", "days");
			o.put("is_get", challenges.containsKey(uid) ? "1" : "0");
			o.put("has_got", "已完成".equals(challenge(uid, m).getString("statuts")) ? "1" : "0");
			list.add(o);
		}
		return Api.ok(list);
	}

	/** The latest medal earned: all challenges share a start day, so the longest completed one was reached last. */
	private JSONObject latestMedal(String uid) {
		JSONObject got = null;
		for (JSONObject m : db.list("medals")) {
			if ("已完成".equals(challenge(uid, m).getString("statuts"))
					&& (got == null || Api.num(m.getString("distance"), 0) > Api.num(got.getString("distance"), 0))) got = m;
		}
		return Api.ok(got == null ? new JSONObject() : Api.row("medal_name", got.getString("medal_name")));
	}

	/** Once the challenge is started, each medal's progress: the distance since the start day, within its days. */
	private JSONObject records(JSONObject me) {
		String uid = me.getString("user_id");
		JSONArray list = new JSONArray();
		if (challenges.containsKey(uid)) {
			for (JSONObject m : db.list("medals")) {
				JSONObject o = challenge(uid, m);
				o.put("user_name", Api.name(me));
				list.add(o);
			}
		}
		return Api.ok(list);
	}

	private JSONObject challenge(String uid, JSONObject medal) {
		String start = challenges.get(uid);
		if (start == null) return Api.row("statuts", "未开始");
		long goal = Api.num(medal.getString("distance"), 0), startMs = parseDay(start);
		String end = Store.day(startMs + (Api.num(medal.getString("days"), 1) - 1) * DAY), today = Store.day(System.currentTimeMillis());
		long done = metres(uid, start, end);
		String status = done >= goal ? "已完成" : today.compareTo(end) > 0 ? "未完成" : "进行中";
		return Api.row("sport_id", medal.getString("medal_id"), "medal_name", medal.getString("medal_name"), "distance_name", km(goal),
				"statuts", status, "mydistance", km(done), "distance", String.valueOf(done), "start_time", String.valueOf(startMs / 1000),
				"end_time", String.valueOf(parseDay(end) / 1000 + 86399), "start_time_exp", start, "end_time_exp", end);
	}

	// ---- sport data

	/** Metres a user covered from one day to another (yyyy-MM-dd, both included): band days and GPS runs. */
	long metres(String uid, String from, String to) {
		double total = 0;
		Map<String, JSONObject> band = db.steps.get(uid);
		if (band != null) {
			for (JSONObject d : band.values()) {
				if (d.getString("day").compareTo(from) >= 0 && d.getString("day").compareTo(to) <= 0) total += Api.num(d.getString("distance"), 0);
			}
		}
		for (JSONObject run : db.runs) {
			if (run.getString("user_id").equals(uid) && run.getString("day").compareTo(from) >= 0 && run.getString("day").compareTo(to) <= 0) {
				total += Double.parseDouble(run.getString("km")) * 1000;
			}
		}
		return Math.round(total);
	}

	private static void sortByDistance(List<JSONObject> rows, final String key) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(Long.parseLong(b.getString(key)), Long.parseLong(a.getString(key)));
			}
		});
	}

	private static long parseDay(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String km(long metres) {
		return String.format("%.2f公里", metres / 1000.0);
	}
}

package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.BackendServer.Request;

/** Endpoints of the backend replacement for events and matches: banners and adverts, lists, details, sign-ups, members, events nearby, results and their rankings. */
class EventApi implements Api.Area {
	private final Store db;
	private final Api api;
	/** Uploaded run results: {grade_id, user_id, type ("match"/"event"), rid, grade (metres), add_time} */
	private final List<JSONObject> results = new ArrayList<JSONObject>();
	/** event_id + "/" + user_id -> when the user signed up (Unix seconds) */
	private final Map<String, String> signedAt = new HashMap<String, String>();

	/**
	 * The approved city-wide events come from seed-events.json, entered with dates; events that
	 * users publish wait for review (review "0"), and there is no reviewer here.
	 */
	EventApi(Store db, Api api) {
		this.db = db;
		this.api = api;
		for (JSONObject e : db.list("city_events")) {
			JSONObject type = db.find("event_types", "type_id", e.getString("type_id"));
			JSONObject o = Api.pick(e, "event_id", "type_id", "event_name", "event_desc", "event_fee", "address", "lng", "lat",
					"max_count", "thumb", "organiser");
			o.put("user_id", "");
			o.put("type_name", type == null ? "" : type.getString("type_name"));
			o.put("start_time", Store.seconds(e.getString("start")));
			o.put("end_time", Store.seconds(e.getString("end")));
			o.put("join_end_time", Store.seconds(e.getString("join_end")));
			o.put("add_time", o.getString("start_time"));
			o.put("review", "1");
			o.put("rly_group_id", "e" + e.getString("event_id"));
			db.events.add(o);
		}
	}

	@Override
	public JSONObject call(Request r, JSONObject me) {
		String uid = me.getString("user_id");
		switch (r.action) {
			case "mycenter/put": return putResult(r, uid);
			case "mycenter/gradeList": return gradeList(r);
			case "bannerimage/get": return banners(r);
			case "advertise/list": return adverts(r);
			case "event/eventtype":
				return Api.withMessage(Api.ok(new JSONArray(new ArrayList<Object>(db.list("event_types")))));
			case "event/fbevent": return fbevent(r, uid);
			case "event/list": return events(r, uid);
			case "event/eventdetail": return eventDetail(r.get("event_id"), uid);
			case "event/eventuser": return eventUsers(r, uid);
			case "event/bmevent": return signUp(r.get("event_id"), uid, true);
			case "event/ubmevent": return signUp(r.get("event_id"), uid, false);
			case "discover/aroundEventList": return aroundEvents(r);
			case "match/matchlist": return matches(r, null);
			case "match/mymatch": return matches(r, uid);
			case "match/detail": return matchDetail(r.get("match_id"), uid);
			case "match/matchuser": return matchUsers(r.get("match_id"));
			case "match/join": return api.signUp(db.matchUsers, db.find("matches", "id", r.get("match_id")), "join_end_time", uid, true);
			case "match/exit": return api.signUp(db.matchUsers, db.find("matches", "id", r.get("match_id")), "join_end_time", uid, false);
			default: return null;
		}
	}

	// ---- banners and adverts

	private JSONObject banners(Request r) {
		JSONArray list = new JSONArray();
		for (JSONObject b : db.list("banners")) {
			if (!b.getString("group").equals(r.get("group"))) continue;
			JSONObject o = Api.pick(b, "id", "name", "thumb", "match_id", "url");
			o.put("thumb", api.absolute(o.getString("thumb")));
			o.put("url", api.absolute(o.getString("url")));
			list.add(o);
		}
		return Api.ok(list);
	}

	private JSONObject adverts(Request r) {
		JSONArray list = new JSONArray();
		for (JSONObject a : db.list("adverts")) {
			if (!a.getString("type").equals(r.get("type"))) continue;
			JSONObject o = Api.pick(a, "advertise_id", "title", "link", "image", "html");
			o.put("id", a.getString("advertise_id"));
			o.put("update_time", "0");
			list.add(o);
		}
		return Api.ok(list);
	}

	// ---- events

	/** A published event waits for review; it is listed among the publisher's own at once. */
	private JSONObject fbevent(Request r, String uid) {
		String start = r.get("start_time"), end = r.get("end_time"), joinEnd = r.get("join_end_time");
		if (r.get("event_name").isEmpty()) return Api.fail("2", "请输入活动名称");
		if (r.get("address").isEmpty()) return Api.fail("2", "请输入活动地点");
		if (Api.num(start, -1) < 0 || Api.num(end, -1) < 0) return Api.fail("2", "活动时间不正确");
		if (Api.num(end, 0) <= Api.num(start, 0)) return Api.fail("2", "结束时间须晚于开始时间");
		if (Api.num(joinEnd, -1) < 0) joinEnd = start;
		JSONObject type = db.find("event_types", "type_id", r.get("type_id"));
		JSONObject e = Api.row("event_id", db.nextId(), "user_id", uid, "type_id", r.get("type_id"), "type_name", type == null ? "" : type.getString("type_name"),
				"event_name", r.get("event_name"), "event_desc", r.get("event_desc"), "event_fee", r.get("event_fee"), "address", r.get("address"),
				"lng", "", "lat", "", "start_time", start, "end_time", end, "join_end_time", joinEnd, "max_count", r.get("max_count"), "thumb", "",
				"organiser", "", "add_time", Store.now(), "review", "0");
		e.put("rly_group_id", "e" + e.getString("event_id"));
		if (r.files.containsKey("thumb")) e.put("thumb", db.saveFile(r.files.get("thumb")));
		db.events.add(0, e);
		return Api.ok(Api.row("event_id", e.getString("event_id")));
	}

	private static boolean approved(JSONObject e) {
		return "1".equals(e.getString("review"));
	}

	/** The organiser's name: the publisher's nickname (or account), or the seed's organiser. */
	private String organiser(JSONObject e) {
		JSONObject author = db.users.get(e.getString("user_id"));
		return author == null ? e.getString("organiser") : Api.name(author);
	}

	/** "审核中" while an event waits for review, else not started, under way or ended. */
	private static String processing(JSONObject e) {
		return approved(e) ? Api.STATUS[Api.status(e)] : "审核中";
	}

	/**
	 * processing_id: "1" mine awaiting review, "2" open for sign-up, "3" ended, "4" all approved
	 * (city-wide, latest start first), "5" signed up by me, "6" published by me (reviewed or not).
	 */
	private JSONObject events(Request r, String uid) {
		String pid = r.get("processing_id");
		long now = Api.num(Store.now(), 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject e : db.events) {
			String id = e.getString("event_id");
			int status = Api.status(e);
			boolean ok = approved(e);
			if (!("1".equals(pid) && !ok && e.getString("user_id").equals(uid)
					|| "2".equals(pid) && ok && now < Api.num(e.getString("join_end_time"), 0)
					|| "3".equals(pid) && ok && status == 2 || "4".equals(pid) && ok
					|| "5".equals(pid) && Store.set(db.eventUsers, id).contains(uid)
					|| "6".equals(pid) && e.getString("user_id").equals(uid))) continue;
			JSONObject o = Api.pick(e, "event_id", "event_name", "thumb", "address", "type_id", "type_name", "start_time", "end_time", "add_time");
			o.put("user_name", organiser(e));
			o.put("user_count", String.valueOf(Store.set(db.eventUsers, id).size()));
			o.put("status", String.valueOf(status + 1));
			o.put("status_exp", processing(e));
			o.put("processing", processing(e));
			o.put("event_time", Store.format(e.getString("start_time"), "MM-dd HH:mm") + "~" + Store.format(e.getString("end_time"), "MM-dd HH:mm"));
			o.put("start_end", o.getString("event_time"));
			o.put("add_time_exp", Store.format(e.getString("add_time"), "yyyy-MM-dd HH:mm"));
			rows.add(o);
		}
		if ("4".equals(pid)) {
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject x, JSONObject y) {
					return Long.compare(Api.num(y.getString("start_time"), 0), Api.num(x.getString("start_time"), 0));
				}
			});
		}
		return Api.page(rows, r, 10);
	}

	/** An approved event, or one of the user's own under review; else null. */
	private JSONObject visibleEvent(String id, String uid) {
		JSONObject e = api.event(id);
		return e != null && (approved(e) || e.getString("user_id").equals(uid)) ? e : null;
	}

	private JSONObject eventDetail(String id, String uid) {
		JSONObject e = visibleEvent(id, uid);
		if (e == null) return Api.fail("2", "活动不存在");
		JSONObject o = Api.pick(e, "event_id", "user_id", "type_id", "type_name", "event_name", "thumb", "event_desc", "event_fee",
				"max_count", "address", "add_time", "rly_group_id");
		for (String key : new String[]{"start_time", "end_time", "join_end_time"}) {
			o.put(key, Store.format(e.getString(key), "yyyy-MM-dd HH:mm"));
			o.put(key + "_unix", e.getString(key));
		}
		JSONObject author = db.users.get(e.getString("user_id"));
		o.put("user_name", author == null ? e.getString("organiser") : author.getString("user_name"));
		o.put("nickname", organiser(e));
		o.put("avatar", author == null ? "" : author.getString("avatar"));
		o.put("user_count", String.valueOf(Store.set(db.eventUsers, id).size()));
		o.put("status", String.valueOf(Api.status(e) + 1));
		o.put("event_status", processing(e));
		o.put("isbaoming", Store.set(db.eventUsers, id).contains(uid) ? "1" : "0");
		return Api.ok(o);
	}

	/** Those signed up for an event, earliest first, with when they signed up. */
	private JSONObject eventUsers(Request r, String uid) {
		String id = r.get("event_id");
		if (visibleEvent(id, uid) == null) return Api.fail("2", "活动不存在");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String member : Store.set(db.eventUsers, id)) {
			JSONObject o = Api.pick(db.users.get(member), "user_id", "nickname", "avatar");
			o.put("add_time", signedAt.get(id + "/" + member));
			rows.add(o);
		}
		return Api.page(rows, r, 10);
	}

	/** Signing up is for approved events, until their deadline and within their places. */
	private JSONObject signUp(String id, String uid, boolean join) {
		JSONObject e = api.event(id);
		if (e != null && join && !approved(e)) return Api.fail("2", "活动审核中");
		JSONObject reply = api.signUp(db.eventUsers, e, "join_end_time", uid, join);
		if ("0".equals(reply.getString("result"))) {
			if (join) signedAt.put(id + "/" + uid, Store.now());
			else signedAt.remove(id + "/" + uid);
		}
		return reply;
	}

	/**
	 * Approved events with a place within bound metres of (lng, lat), nearest first; times in
	 * milliseconds, as the nearby list shows them. Without a position ("0", "0"): all with a place.
	 */
	private JSONObject aroundEvents(Request r) {
		double lng = degrees(r.get("lng")), lat = degrees(r.get("lat"));
		boolean located = lng != 0 || lat != 0;
		long bound = Api.num(r.get("bound"), 1000000);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject e : db.events) {
			if (!approved(e) || e.getString("lng").isEmpty()) continue;
			long d = located ? Math.round(Api.metres(lng, lat, Double.parseDouble(e.getString("lng")), Double.parseDouble(e.getString("lat")))) : 0;
			if (d > bound) continue;
			JSONObject o = Api.pick(e, "event_id", "event_name", "address", "type_id", "type_name", "thumb");
			o.put("user_count", String.valueOf(Store.set(db.eventUsers, e.getString("event_id")).size()));
			for (String key : new String[]{"start_time", "end_time", "join_end_time"}) o.put(key, e.getString(key) + "000");
			o.put("distance", located ? String.valueOf(d) : "");
			o.put("status_exp", processing(e));
			o.put("event_time", Store.format(e.getString("start_time"), "MM-dd HH:mm") + "~" + Store.format(e.getString("end_time"), "MM-dd HH:mm"));
			rows.add(o);
		}
		return Api.ok(new JSONArray(new ArrayList<Object>(Api.nearestFirst(rows))));
	}

	private static double degrees(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// ---- official matches

	/** Official matches (all, or those the user joined), in seed order. */
	private JSONObject matches(Request r, String joinedBy) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : db.list("matches")) {
			Set<String> joined = Store.set(db.matchUsers, m.getString("id"));
			if (joinedBy != null && !joined.contains(joinedBy)) continue;
			rows.add(match(m));
		}
		return Api.page(rows, r, 10);
	}

	private JSONObject match(JSONObject m) {
		JSONObject o = Api.pick(m, "id", "name", "desc", "thumb", "start_time", "end_time", "join_end_time", "max_count", "add_time");
		o.put("is_show", "1");
		o.put("user_count", String.valueOf(Store.set(db.matchUsers, m.getString("id")).size()));
		o.put("processing", Api.STATUS[Api.status(m)]);
		for (String key : new String[]{"start_time", "end_time", "join_end_time", "add_time"}) {
			o.put(key + "_exp", Store.format(m.getString(key), "yyyy-MM-dd HH:mm"));
		}
		return o;
	}

	/** A match with its poster (a JSON list of pictures when is_long is "1") and whether the user joined. */
	private JSONObject matchDetail(String id, String uid) {
		JSONObject m = db.find("matches", "id", id);
		if (m == null) return Api.fail("2", "赛事不存在");
		JSONObject o = match(m);
		o.putAll(Api.pick(m, "poster", "is_long", "rly_group_id"));
		o.put("is_join", Store.set(db.matchUsers, id).contains(uid) ? "1" : "0");
		return Api.ok(o);
	}

	private JSONObject matchUsers(String id) {
		if (db.find("matches", "id", id) == null) return Api.fail("2", "赛事不存在");
		JSONArray list = new JSONArray();
		for (String member : Store.set(db.matchUsers, id)) list.add(Api.pick(db.users.get(member), "user_id", "nickname", "avatar"));
		return Api.ok(list);
	}

	// ---- results

	/** The match (type "match") or event (type "event") a result or ranking is for, or null. */
	private JSONObject item(String type, String rid) {
		if ("match".equals(type)) return db.find("matches", "id", rid);
		if ("event".equals(type)) return api.event(rid);
		return null;
	}

	private Set<String> members(String type, String rid) {
		return Store.set("match".equals(type) ? db.matchUsers : db.eventUsers, rid);
	}

	/** A run's distance for a match or event the user joined, while it is under way. */
	private JSONObject putResult(Request r, String uid) {
		String type = r.get("type"), rid = r.get("rid");
		JSONObject item = item(type, rid);
		if (item == null) return Api.fail("2", "match".equals(type) ? "赛事不存在" : "活动不存在");
		long grade = Api.num(r.get("grade"), -1);
		if (grade < 0) return Api.fail("2", "成绩格式错误");
		if (!members(type, rid).contains(uid)) return Api.fail("2", "match".equals(type) ? "您未参加该赛事" : "您未报名该活动");
		if (Api.status(item) != 1) return Api.fail("2", "不在比赛时间内");
		JSONObject g = Api.row("grade_id", db.nextId(), "user_id", uid, "type", type, "rid", rid,
				"grade", String.valueOf(grade), "add_time", Store.now());
		results.add(g);
		return Api.ok(Api.row("grade_id", g.getString("grade_id"), "grade", g.getString("grade")));
	}

	/**
	 * Each user's summed results for the match or event: in all (grade), today, this week (from
	 * Monday) and this month. With order day/week/month, those with results in that period, best
	 * first; without, all with results, best total first.
	 */
	private JSONObject gradeList(Request r) {
		String type = r.get("type"), rid = r.get("rid"), order = r.get("order");
		if (item(type, rid) == null) return Api.fail("2", "match".equals(type) ? "赛事不存在" : "活动不存在");
		long day = periodStart(Calendar.DAY_OF_MONTH), week = periodStart(Calendar.DAY_OF_WEEK), month = periodStart(Calendar.MONTH);
		Map<String, long[]> sums = new LinkedHashMap<String, long[]>();
		for (JSONObject g : results) {
			if (!g.getString("type").equals(type) || !g.getString("rid").equals(rid)) continue;
			long[] s = sums.get(g.getString("user_id"));
			if (s == null) sums.put(g.getString("user_id"), s = new long[4]);
			long grade = Api.num(g.getString("grade"), 0), at = Api.num(g.getString("add_time"), 0);
			s[0] += grade;
			if (at >= day) s[1] += grade;
			if (at >= week) s[2] += grade;
			if (at >= month) s[3] += grade;
		}
		final int by = "day".equals(order) ? 1 : "week".equals(order) ? 2 : "month".equals(order) ? 3 : 0;
		List<Map.Entry<String, long[]>> rows = new ArrayList<Map.Entry<String, long[]>>();
		for (Map.Entry<String, long[]> e : sums.entrySet()) {
			if (e.getValue()[by] > 0 || by == 0) rows.add(e);
		}
		Collections.sort(rows, new Comparator<Map.Entry<String, long[]>>() {
			@Override
			public int compare(Map.Entry<String, long[]> x, Map.Entry<String, long[]> y) {
				return Long.compare(y.getValue()[by], x.getValue()[by]);
			}
		});
		JSONArray list = new JSONArray();
		for (Map.Entry<String, long[]> e : rows) {
			JSONObject o = Api.pick(db.users.get(e.getKey()), "user_id", "nickname", "avatar");
			long[] s = e.getValue();
			o.put("grade", String.valueOf(s[0]));
			o.put("day_grade", String.valueOf(s[1]));
			o.put("week_grade", String.valueOf(s[2]));
			o.put("month_grade", String.valueOf(s[3]));
			list.add(o);
		}
		return Api.ok(list);
	}

	/** Unix seconds at the start of today, of this week (Monday) or of this month. */
	static long periodStart(int field) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (field == Calendar.DAY_OF_WEEK) c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		if (field == Calendar.MONTH) c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis() / 1000;
	}
}

package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.BackendServer.Request;

/** Endpoints of the backend replacement for events and matches: details, members, results and their rankings. */
class EventApi implements Api.Area {
	private final Store db;
	private final Api api;
	/** Uploaded run results: {grade_id, user_id, type ("match"/"event"), rid, grade (metres), add_time} */
	final List<JSONObject> results = new ArrayList<JSONObject>();

	EventApi(Store db, Api api) {
		this.db = db;
		this.api = api;
	}

	@Override
	public JSONObject call(Request r, JSONObject me) {
		String uid = me.getString("user_id");
		switch (r.action) {
			case "mycenter/put": return putResult(r, uid);
			case "mycenter/gradeList": return gradeList(r);
			default: return null;
		}
	}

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

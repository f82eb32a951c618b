package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.BackendServer.Request;

/** Endpoints of the backend replacement for accounts: bound accounts, feedback, system messages. */
class AccountApi implements Api.Area {
	private static final String[] TYPES = {"phone", "weixin", "qq"};

	private final Store db;
	private final Api api;
	/** Feedback as sent: {fb_id, user_id, user_name, phone, message, is_system, add_time} */
	private final List<JSONObject> feedback = new ArrayList<JSONObject>();
	/** user_id -> ids of the system messages he has read */
	private final Map<String, Set<String>> read = new HashMap<String, Set<String>>();

	AccountApi(Store db, Api api) {
		this.db = db;
		this.api = api;
	}

	@Override
	public JSONObject call(Request r, JSONObject me) {
		switch (r.action) {
			case "bind/index": return bind(r, me);
			case "bind/detail": return Api.ok(bindDetail(me));
			case "mycenter/feedback": return feedback(r, me);
			case "mycenter/feedbackList": return feedbackList(r, me);
			case "mycenter/unreadMessageCount": return unreadCount(me);
			case "mycenter/systemMessageList": return Api.page(messages(me, null), r, 20);
			case "mycenter/systemMessageDetail": return messageDetail(r, me);
			default: return null;
		}
	}

	/** The id bound for a type: the phone (phone accounts always have one), else bind_weixin/bind_qq. */
	static String bound(JSONObject u, String type) {
		if ("phone".equals(type)) {
			return "phone".equals(u.getString("login_type")) || !u.getString("password").isEmpty() ? u.getString("phone") : "";
		}
		if (type.equals(u.getString("login_type"))) return u.getString("user_name");
		String id = u.getString("bind_" + type);
		return id == null ? "" : id;
	}

	/** The user who signs in with a third-party id: registered with it, or bound to it. */
	static JSONObject byThirdParty(Store db, String type, String uid) {
		JSONObject u = db.userBy("user_name", uid, type);
		if (u != null) return u;
		for (JSONObject o : db.users.values()) {
			if (uid.equals(o.getString("bind_" + type))) return o;
		}
		return null;
	}

	/** op "1" binds a phone (with a password to sign in by) or a WeChat/QQ id; op "2" unbinds. */
	private JSONObject bind(Request r, JSONObject me) {
		String type = r.get("type"), value = r.get("value"), op = r.get("op");
		if (!Arrays.asList(TYPES).contains(type)) return Api.fail("2", "不支持的账号类型");
		if (type.equals(me.getString("login_type"))) return Api.fail("2", "登录账号不能更改");
		if ("2".equals(op)) {
			if (bound(me, type).isEmpty() || !bound(me, type).equals(value)) return Api.fail("2", "该账号未绑定");
			if ("phone".equals(type)) me.put("password", "");
			else me.put("bind_" + type, "");
			return Api.ok("");
		}
		if (!"1".equals(op)) return Api.fail("2", "参数错误");
		if (value.isEmpty()) return Api.fail("2", "phone".equals(type) ? "请输入手机号码" : "授权失败");
		if ("phone".equals(type)) {
			if (r.get("password").isEmpty()) return Api.fail("2", "请输入密码");
			JSONObject owner = db.userBy("phone", value, null);
			if (owner != null && owner != me) return Api.fail("2", "该手机号已绑定其他账号");
			me.put("phone", value);
			me.put("password", r.get("password"));
		} else {
			JSONObject owner = byThirdParty(db, type, value);
			if (owner != null && owner != me) return Api.fail("2", "该账号已绑定其他用户");
			me.put("bind_" + type, value);
			me.put(type + "_nickname", r.get("nickname"));
		}
		return Api.ok("");
	}

	private JSONObject bindDetail(JSONObject me) {
		JSONObject o = Api.pick(me, "user_id", "user_name", "phone", "nickname", "avatar", "gender", "age", "height", "weight",
				"signature", "login_type", "reg_time", "location_y", "weixin_nickname", "qq_nickname");
		o.put("bind_default", me.getString("login_type"));
		for (String type : TYPES) o.put("bind_" + type, bound(me, type));
		return o;
	}

	private JSONObject feedback(Request r, JSONObject me) {
		if (r.get("name").isEmpty()) return Api.fail("2", "请输入您的姓名");
		if (!r.get("phone").matches("1\\d{10}")) return Api.fail("2", "请输入正确的手机号码");
		if (r.get("content").isEmpty()) return Api.fail("2", "请输入您的意见");
		feedback.add(Api.row("fb_id", db.nextId(), "user_id", me.getString("user_id"), "user_name", r.get("name"),
				"phone", r.get("phone"), "message", r.get("content"), "is_system", "0", "add_time", Store.now()));
		JSONObject reply = Api.ok("");
		reply.put("message", "提交成功，感谢您的反馈");
		return reply;
	}

	private JSONObject feedbackList(Request r, JSONObject me) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject f : feedback) {
			if (!f.getString("user_id").equals(me.getString("user_id"))) continue;
			JSONObject o = Api.pick(f, "fb_id", "user_name", "message", "is_system", "add_time");
			o.put("add_time_exp", Store.format(f.getString("add_time"), "yyyy-MM-dd HH:mm"));
			rows.add(0, o);
		}
		return Api.page(rows, r, 20);
	}

	/** The administrator's system messages (seed "system_messages"), newest first, with my read state. */
	private List<JSONObject> messages(JSONObject me, String onlyId) {
		Set<String> mine = Store.set(read, me.getString("user_id"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> all = db.seed.containsKey("system_messages") ? db.list("system_messages") : new ArrayList<JSONObject>();
		for (JSONObject m : all) {
			String id = m.getString("message_id");
			if (onlyId != null && !onlyId.equals(id)) continue;
			String addTime = Store.seconds(m.getString("add"));
			JSONObject o = Api.row("message_id", id, "user_id", me.getString("user_id"), "user_name", me.getString("user_name"),
					"message", m.getString("message"), "add_time", addTime, "add_time_exp", Store.format(addTime, "yyyy-MM-dd HH:mm"),
					"is_read", mine.contains(id) ? "1" : "0", "is_read_exp", mine.contains(id) ? "已读" : "未读",
					"read_time", "", "read_time_exp", "");
			rows.add(0, o);
		}
		return rows;
	}

	private JSONObject unreadCount(JSONObject me) {
		int n = 0;
		for (JSONObject m : messages(me, null)) {
			if ("0".equals(m.getString("is_read"))) n++;
		}
		return Api.ok(Api.row("count", String.valueOf(n)));
	}

	private JSONObject messageDetail(Request r, JSONObject me) {
		List<JSONObject> rows = messages(me, r.get("message_id"));
		if (rows.isEmpty()) return Api.fail("2", "消息不存在");
		Store.set(read, me.getString("user_id")).add(r.get("message_id"));
		return Api.ok(messages(me, r.get("message_id")));
	}
}

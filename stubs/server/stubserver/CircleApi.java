package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import stubserver.BackendServer.Request;

/** Endpoints of the backend replacement for the sport circle: posts, comments, likes, follows, blacklist, suggestions. */
class CircleApi implements Api.Area {
	/** Hot users shown above the feed. */
	private static final int HOT = 5;

	private final Store db;
	private final Api api;

	CircleApi(Store db, Api api) {
		this.db = db;
		this.api = api;
	}

	@Override
	public JSONObject call(Request r, JSONObject me) {
		String uid = me.getString("user_id");
		switch (r.action) {
			case "index/fbBlog": return fbBlog(r, uid);
			case "index/nearbyBlog": return nearbyBlog(r, uid);
			case "index/nearbyBlog_deltail": return detail(r, uid);
			case "index/nearbyBlog_comments": return comment(r, uid);
			case "index/delBlog": return delBlog(r, uid);
			case "blog/commentList": return commentList(r);
			case "blog/like": return like(r, uid, true);
			case "blog/unlike": return like(r, uid, false);
			case "blog/likeList": return likeList(r);
			case "blog/blogList": return blogList(r, uid);
			case "index/gzhu": return follow(r, uid, true);
			case "index/ungzhu": return follow(r, uid, false);
			case "index/black": return black(r, uid);
			case "suggest/user": return suggest(uid);
			default: return null;
		}
	}

	// ---- posts

	private JSONObject fbBlog(Request r, String uid) {
		JSONArray photos = new JSONArray();
		for (int i = 0; r.files.containsKey("files" + i); i++) photos.add(db.saveFile(r.files.get("files" + i)));
		if (r.get("blog_words").isEmpty() && photos.isEmpty()) return Api.fail("2", "请输入内容");
		JSONObject b = Api.row("blog_id", db.nextId(), "user_id", uid, "blog_words", r.get("blog_words"), "address", r.get("address"),
				"location_x", r.get("location_x"), "location_y", r.get("location_y"), "add_time", Store.now());
		b.put("blog_photos", photos);
		db.blogs.add(0, b);
		return Api.ok(Api.row("blog_id", b.getString("blog_id")));
	}

	/**
	 * Posts, newest first and paged (jctj), and the most followed other users (rmtj); neither holds
	 * anyone the caller put on his blacklist. The payload goes in message too, where the feed reads it.
	 */
	private JSONObject nearbyBlog(Request r, String uid) {
		Set<String> following = Store.set(db.follows, uid);
		Set<String> blocked = Store.set(db.blacklist, uid);
		List<JSONObject> posts = new ArrayList<JSONObject>();
		for (JSONObject b : db.blogs) {
			if (blocked.contains(b.getString("user_id"))) continue;
			JSONObject p = post(b, uid);
			p.put("is_own", b.getString("user_id").equals(uid) ? "1" : "0");
			p.put("is_follow", following.contains(b.getString("user_id")) ? "1" : "0");
			posts.add(p);
		}
		JSONArray hot = new JSONArray();
		for (JSONObject u : ranked(uid, false)) {
			if (hot.size() == HOT) break;
			JSONObject p = Api.pick(u, "user_id", "nickname", "avatar");
			p.put("address", lastAddress(u.getString("user_id")));
			p.put("is_follow", following.contains(u.getString("user_id")) ? "1" : "0");
			hot.add(p);
		}
		JSONObject reply = Api.page(posts, r, 10);
		JSONObject payload = new JSONObject(true);
		payload.put("rmtj", hot);
		payload.put("jctj", reply.get("data"));
		reply.put("data", payload);
		return Api.withMessage(reply);
	}

	/** A post with its author, counts and whether the caller liked it. */
	private JSONObject post(JSONObject b, String uid) {
		String id = b.getString("blog_id");
		JSONObject a = db.users.get(b.getString("user_id"));
		JSONObject p = Api.pick(b, "blog_id", "user_id", "blog_words", "address", "add_time");
		p.put("blog_photos", b.get("blog_photos"));
		p.put("like_count", String.valueOf(Store.set(db.likes, id).size()));
		p.put("comment_count", String.valueOf(db.commentsOf(id)));
		p.put("has_liked", Store.set(db.likes, id).contains(uid) ? "1" : "0");
		p.put("nickname", a.getString("nickname"));
		p.put("avatar", a.getString("avatar"));
		return p;
	}

	/** The detail and one page of its comments, newest first, under the key the screen reads. */
	private JSONObject detail(Request r, String uid) {
		JSONObject b = blog(r.get("blog_id"));
		if (b == null) return Api.fail("2", "动态不存在");
		JSONObject reply = Api.page(comments(b.getString("blog_id")), r, 10);
		JSONObject payload = new JSONObject(true);
		payload.put("detail", post(b, uid));
		payload.put("commentslsit", reply.get("data"));
		reply.put("data", payload);
		return Api.withMessage(reply);
	}

	private JSONObject comment(Request r, String uid) {
		JSONObject b = blog(r.get("blog_id"));
		if (b == null) return Api.fail("2", "动态不存在");
		if (r.get("comments").isEmpty()) return Api.fail("2", "评论内容不能为空");
		db.comments.add(Api.row("comment_id", db.nextId(), "blog_id", b.getString("blog_id"), "user_id", uid,
				"content", r.get("comments"), "add_time", Store.now()));
		return Api.ok("");
	}

	private JSONObject commentList(Request r) {
		JSONObject b = blog(r.get("blog_id"));
		if (b == null) return Api.fail("2", "动态不存在");
		List<JSONObject> rows = comments(b.getString("blog_id"));
		for (JSONObject c : rows) {
			c.put("blog_words", b.getString("blog_words"));
			c.put("add_time_exp", Store.format(c.getString("add_time"), "yyyy-MM-dd HH:mm"));
		}
		return Api.page(rows, r, 10);
	}

	/** A post's comments, newest first, with their writers' names and avatars. */
	private List<JSONObject> comments(String blogId) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : db.comments) {
			if (!c.getString("blog_id").equals(blogId)) continue;
			JSONObject u = db.users.get(c.getString("user_id"));
			JSONObject o = Api.pick(c, "comment_id", "user_id", "blog_id", "content", "add_time");
			o.put("nickname", u.getString("nickname"));
			o.put("user_name", u.getString("nickname"));
			o.put("avatar", u.getString("avatar"));
			rows.add(0, o);
		}
		return rows;
	}

	/** Only the author deletes a post; its likes and comments go with it. */
	private JSONObject delBlog(Request r, String uid) {
		JSONObject b = blog(r.get("blog_id"));
		if (b == null) return Api.fail("2", "动态不存在");
		if (!b.getString("user_id").equals(uid)) return Api.fail("2", "只能删除自己的动态");
		db.blogs.remove(b);
		db.likes.remove(b.getString("blog_id"));
		for (Iterator<JSONObject> i = db.comments.iterator(); i.hasNext(); ) {
			if (i.next().getString("blog_id").equals(b.getString("blog_id"))) i.remove();
		}
		return Api.ok("");
	}

	private JSONObject like(Request r, String uid, boolean like) {
		JSONObject b = blog(r.get("blog_id"));
		if (b == null) return Api.fail("2", "动态不存在");
		Set<String> likes = Store.set(db.likes, b.getString("blog_id"));
		if (like ? !likes.add(uid) : !likes.remove(uid)) return Api.fail("2", like ? "您已赞过" : "您还没有赞过");
		return Api.ok("");
	}

	/** Who liked a post, first liker first. */
	private JSONObject likeList(Request r) {
		JSONObject b = blog(r.get("blog_id"));
		if (b == null) return Api.fail("2", "动态不存在");
		JSONArray list = new JSONArray();
		for (String id : Store.set(db.likes, b.getString("blog_id"))) list.add(Api.pick(db.users.get(id), "user_id", "nickname", "avatar"));
		return Api.ok(list);
	}

	/** A user's page: profile (gender as "1"/"2"), posts newest first and paged, and how the caller stands to him. */
	private JSONObject blogList(Request r, String uid) {
		String id = r.get("user_id").isEmpty() ? uid : r.get("user_id");
		JSONObject u = db.users.get(id);
		if (u == null) return Api.fail("2", "用户不存在");
		List<JSONObject> posts = new ArrayList<JSONObject>();
		for (JSONObject b : db.blogs) {
			if (!b.getString("user_id").equals(id)) continue;
			JSONObject p = Api.pick(b, "blog_id", "blog_words", "add_time");
			p.put("blog_photos", b.get("blog_photos"));
			posts.add(p);
		}
		JSONObject data = new JSONObject(true);
		data.put("userinfo", Api.pick(u, "user_id", "nickname", "avatar", "gender", "age", "signature"));
		data.put("blogs", Api.page(posts, r, 10).get("data"));
		data.put("is_own", id.equals(uid) ? "1" : "0");
		data.put("is_follow", Store.set(db.follows, uid).contains(id) ? "1" : "0");
		data.put("issubscribe", data.getString("is_follow"));
		return Api.ok(data);
	}

	// ---- people

	private JSONObject follow(Request r, String uid, boolean follow) {
		String id = r.get("user_id");
		if (!db.users.containsKey(id)) return Api.fail("2", "用户不存在");
		if (id.equals(uid)) return Api.fail("2", "不能关注自己");
		if (follow) {
			Store.set(db.follows, uid).add(id);
		} else {
			Store.set(db.follows, uid).remove(id);
		}
		return Api.ok("");
	}

	private JSONObject black(Request r, String uid) {
		String id = r.get("user_id");
		if (!db.users.containsKey(id)) return Api.fail("2", "用户不存在");
		if (id.equals(uid)) return Api.fail("2", "不能把自己加入黑名单");
		if (!Store.set(db.blacklist, uid).add(id)) return Api.fail("2", "该用户已在黑名单中");
		return Api.ok("");
	}

	/** Users to follow: those the caller does not follow yet, most followed first. */
	private JSONObject suggest(String uid) {
		JSONArray list = new JSONArray();
		for (JSONObject u : ranked(uid, true)) list.add(Api.pick(u, "user_id", "nickname", "avatar"));
		return Api.ok(list);
	}

	/**
	 * The other users, leaving out the caller's blacklist (and, if asked, those he follows): most
	 * fans first, then most posts, then the newest account.
	 */
	private List<JSONObject> ranked(String uid, boolean unfollowedOnly) {
		Set<String> blocked = Store.set(db.blacklist, uid), following = Store.set(db.follows, uid);
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject u : db.users.values()) {
			String id = u.getString("user_id");
			if (!id.equals(uid) && !blocked.contains(id) && !(unfollowedOnly && following.contains(id))) users.add(0, u);
		}
		Collections.sort(users, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject x, JSONObject y) {
				int byFans = db.fansOf(y.getString("user_id")) - db.fansOf(x.getString("user_id"));
				return byFans != 0 ? byFans : postsOf(y.getString("user_id")) - postsOf(x.getString("user_id"));
			}
		});
		return users;
	}

	private int postsOf(String userId) {
		int n = 0;
		for (JSONObject b : db.blogs) {
			if (b.getString("user_id").equals(userId)) n++;
		}
		return n;
	}

	private String lastAddress(String userId) {
		for (JSONObject b : db.blogs) {
			if (b.getString("user_id").equals(userId)) return b.getString("address");
		}
		return "";
	}

	private JSONObject blog(String id) {
		for (JSONObject b : db.blogs) {
			if (b.getString("blog_id").equals(id)) return b;
		}
		return null;
	}
}

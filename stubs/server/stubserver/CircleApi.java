package stubserver;

import com.alibaba.fastjson.JSONObject;

import stubserver.BackendServer.Request;

/** Endpoints of the backend replacement for the sport circle: posts, comments, likes, follows, blacklist, suggestions. */
class CircleApi implements Api.Area {
	private final Store db;
	private final Api api;

	CircleApi(Store db, Api api) {
		this.db = db;
		this.api = api;
	}

	@Override
	public JSONObject call(Request r, JSONObject me) {
		switch (r.action) {
			default: return null;
		}
	}
}

package stubserver;

import com.alibaba.fastjson.JSONObject;

import stubserver.BackendServer.Request;

/** Endpoints of the backend replacement for events and matches: details, members, results and their rankings. */
class EventApi implements Api.Area {
	private final Store db;
	private final Api api;

	EventApi(Store db, Api api) {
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

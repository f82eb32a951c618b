package stubserver;

import com.alibaba.fastjson.JSONObject;

import stubserver.BackendServer.Request;

/** Endpoints of the backend replacement for the user centre: groups, followers, rankings, history, records and medals. */
class CentreApi implements Api.Area {
	private final Store db;
	private final Api api;

	CentreApi(Store db, Api api) {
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

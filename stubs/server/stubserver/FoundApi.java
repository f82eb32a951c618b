package stubserver;

import com.alibaba.fastjson.JSONObject;

import stubserver.BackendServer.Request;

/** Endpoints of the backend replacement for found: nearby people, search, sports grounds, their comments and grades. */
class FoundApi implements Api.Area {
	private final Store db;
	private final Api api;

	FoundApi(Store db, Api api) {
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

/*
 * Sends group requests: joining and leaving a group, its details, member lists and rankings, its
 * events, the caller's own groups and the previous day's sport records. Each method fills a new
 * ParamsInfo and converts it with getRequestParams. It passes the result, with the URL from
 * UrlApiConfig.getRequestUrl and the caller's callback, to HttpRequestUitl.httpAsyncSend. Outcomes
 * arrive only through that callback. One instance is shared through getInstance and keeps no
 * request state.
 */
package com.weldavel.aiyundong.requestproxy;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestParams;
import com.weldavel.aiyundong.httpuitls.HttpRequestUitl;

public class GroupProxy implements UrlApiConfig.UrlAPI {
	/**
	 * Set on the first getInstance call; synchronized access keeps it to a single instance.
	 */
	private static GroupProxy groupProxy;

	private GroupProxy() {
	};

	public static synchronized GroupProxy getInstance() {
		if (groupProxy == null) {
			groupProxy = new GroupProxy();
		}
		return groupProxy;
	}

	public <T> void join(String group_id, String message,
			RequestCallBack<T> callBack) {
		// The reason for joining travels as the "message" body parameter alongside group_id.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setGroup_id(group_id);
		paramsInfo.setMessage(message);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(JOIN_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	public <T> void away(String group_id, RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setGroup_id(group_id);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(AWAY_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	public <T> void detailgroup(String group_id, RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setGroup_id(group_id);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(DETAIL_GROUP_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	public <T> void memberList(String group_id, RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setGroup_id(group_id);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(MEMBERLIST_URL),
				paramsInfo.getRequestParams(), callBack);
	}
	public <T> void memberListAll(String group_id, RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		// Unlike the other methods, the id goes into rly_group_id, so the body carries the key
		// "rly_group_id" and no "group_id" at all.
		paramsInfo.setRly_group_id(group_id);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(MEMBERLIST_ALL_URL),
				paramsInfo.getRequestParams(), callBack);
	}
	public <T> void memberRank(String group_id,String type,String page, RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setGroup_id(group_id);
		paramsInfo.setType(type);
		// type and page are sent exactly as passed; a null page is left out rather than given a
		// default.
		paramsInfo.setPage(page);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(MEMBERRANK_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	public <T> void groupEventList(String group_id, RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setGroup_id(group_id);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(GROUPEVENTLIST_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	public <T> void myGroupList(String page,String pagesize, RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		// No group id here: only the two paging values, page and pagesize, are sent.
		paramsInfo.setPage(page);
		paramsInfo.setPagesize(pagesize);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(MYGROUPLIST_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	public <T> void yesterdaySport(String group_id, String page,
			RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setGroup_id(group_id);
		// Combines group_id with page; type stays null and is omitted.
		paramsInfo.setPage(page);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(YESTERDAYSPORT_URL),
				paramsInfo.getRequestParams(), callBack);
	}

	/**
	 * Values for one request. All fields start as null, and getRequestParams sends only those a
	 * proxy method has set.
	 */
	class ParamsInfo {
		private String group_id; // 圈子group_id
		private String type; // 请求条件
		private String page; // 请求页面数
		private String message; // 申请原因
		private String pagesize;
		private String rly_group_id;//较练圈子id

		public void setRly_group_id(String rly_group_id) {
			this.rly_group_id = rly_group_id;
		}
		public String getPagesize() {
			return pagesize;
		}

		public void setPagesize(String pagesize) {
			this.pagesize = pagesize;
		}

		/**
		 * Each non-null field becomes a trimmed body parameter, in this fixed order. Null fields
		 * are skipped, and blank ones are sent as empty values. For example, memberRank("7", "week
		 * ", null, cb) produces a body holding group_id=7 and type=week only.
		 */
		public HttpRequestParams getRequestParams() {
			HttpRequestParams httpRequestParams = HttpRequestParams
					.getHttpRequestParams();
			if (group_id != null)
				httpRequestParams.addBodyParameter("group_id", group_id.trim());
			if (type != null)
				httpRequestParams.addBodyParameter("type", type.trim());
			if (page != null)
				httpRequestParams.addBodyParameter("page", page.trim());
			if (message != null)
				httpRequestParams.addBodyParameter("message", message.trim());
			if (pagesize != null)
				httpRequestParams.addBodyParameter("pagesize", pagesize.trim());
			if (rly_group_id != null)
				httpRequestParams.addBodyParameter("rly_group_id", rly_group_id.trim());
			return httpRequestParams;
		}

		public String getGroup_id() {
			return group_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getPage() {
			return page;
		}

		public void setPage(String page) {
			this.page = page;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}

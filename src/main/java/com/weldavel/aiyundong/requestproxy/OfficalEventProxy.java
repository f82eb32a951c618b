/*
 * Sends requests for official events: listing them by page, joining and leaving one, its details,
 * the caller's own events, and an event's member list. Each method fills a new ParamsInfo with
 * either page or match_id and converts it through getRequestParams. It passes the result, with the
 * URL from UrlApiConfig.getRequestUrl and the callback, to HttpRequestUitl.httpAsyncSend. Replies
 * arrive only through the callback. A shared instance comes from getInstance.
 */
package com.weldavel.aiyundong.requestproxy;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestParams;
import com.weldavel.aiyundong.httpuitls.HttpRequestUitl;

public class OfficalEventProxy implements UrlApiConfig.UrlAPI{
	public static OfficalEventProxy officalEventProxy;
	private OfficalEventProxy(){}
	/**
	 * Creates the instance when the field is null and returns the stored one on every later call.
	 */
	public static   OfficalEventProxy getInstance(){
		if(officalEventProxy==null){
			officalEventProxy = new OfficalEventProxy();
		}
		return officalEventProxy;
	}
	/**
	 * 赛事列表。<br>
	 * 该接口调用赛事列表服务接口来完成赛事列表请求
	 * @param page
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void officalEventList(String page,RequestCallBack<T> callBack){
		ParamsInfo paramsInfo=new ParamsInfo();
		paramsInfo.setPage(page);
		// Sends only the page value; a null page produces a body with no page key.
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(OFFICAL_EVENT_LIST_URL),paramsInfo.getRequestParams(),callBack);
	}
	
	public <T> void jionOfficalEvent(String match_id,RequestCallBack<T> callBack){
		ParamsInfo paramsInfo=new ParamsInfo();
		paramsInfo.setMatch_id(match_id);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(OFFICAL_EVENT_JOIN_URL),paramsInfo.getRequestParams(),callBack);
	}
	public <T> void exitOfficalEvent(String match_id,RequestCallBack<T> callBack){
		ParamsInfo paramsInfo=new ParamsInfo();
		paramsInfo.setMatch_id(match_id);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(OFFICAL_EVENT_EXIT_URL),paramsInfo.getRequestParams(),callBack);
	}
	public <T> void officalEventDetail(String match_id,RequestCallBack<T> callBack){
		ParamsInfo paramsInfo=new ParamsInfo();
		paramsInfo.setMatch_id(match_id);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(OFFICAL_EVENT_DETAIL_URL),paramsInfo.getRequestParams(),callBack);
	}
	public <T> void myOfficalEvent(String page,RequestCallBack<T> callBack){
		ParamsInfo paramsInfo=new ParamsInfo();
		paramsInfo.setPage(page);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(OFFICAL_EVENT_MINE_URL),paramsInfo.getRequestParams(),callBack);
	}
	public <T> void officalMemberList(String officalId,RequestCallBack<T> callBack){
		ParamsInfo paramsInfo=new ParamsInfo();
		// officalId is sent under the key "match_id", the same key the join, exit and detail
		// methods use.
		paramsInfo.setMatch_id(officalId);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(OFFICAL_MEMBER_LIST),paramsInfo.getRequestParams(),callBack);
	}
	/**
	 * Has only two fields, and each proxy method sets exactly one of them, so a request carries
	 * either page or match_id.
	 */
	class ParamsInfo{
		private String match_id;	
		private String page;
		public String getMatch_id() {
			return match_id;
		}
		public void setMatch_id(String match_id) {
			this.match_id = match_id;
		}
		public String getPage() {
			return page;
		}
		public void setPage(String page) {
			this.page = page;
		}
		/**
		 * Adds page first, then match_id, each trimmed, and skips whichever is null. With neither
		 * set, this method adds nothing to the parameters.
		 */
		public HttpRequestParams getRequestParams(){
			HttpRequestParams httpRequestParams= HttpRequestParams.getHttpRequestParams();
			if(page!=null){
				httpRequestParams.addBodyParameter("page", page.trim());
			}
			if(match_id!=null){
				httpRequestParams.addBodyParameter("match_id", match_id.trim());
			}
			return httpRequestParams;
		}
	}
}

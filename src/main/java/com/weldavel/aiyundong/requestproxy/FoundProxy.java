/*
 * Looks up nearby users, grounds and events by coordinates, and searches users or groups by
 * keyword, each as an asynchronous HTTP request. Every public method fills a new ParamsInfo with
 * its arguments. getRequestParams then turns the non-null values into trimmed body fields.
 * HttpRequestUitl.httpAsyncSend sends these to the endpoint from UrlApiConfig.getRequestUrl, and
 * the answer goes to the caller's callback. The singleton keeps no per-request state.
 */
package com.weldavel.aiyundong.requestproxy;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestParams;
import com.weldavel.aiyundong.httpuitls.HttpRequestUitl;

/**
 * 发现接口代理类
 *
 */

public class FoundProxy implements UrlApiConfig.UrlAPI {

	/**
	 * Created on the first getInstance call under the class lock of that synchronized method, then
	 * reused for every later call.
	 */
	private static FoundProxy foundProxy;

	private FoundProxy() {

	}

	public synchronized static FoundProxy getInstance() {
		if (null == foundProxy) {
			foundProxy = new FoundProxy();
		}

		return foundProxy;
	}

	/**
	 * 发现附近的人.
	 *
	 * @param requestCallBack
	 *            请求回调
	 */
	public <T> void aroundUserList(String lng,String lat,String bound,String page,String pagesize, RequestCallBack<T> requestCallBack) {
		// lng, lat and bound are trimmed but not parsed, so their units and format are whatever
		// the caller supplies. page and pagesize add paging.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setLng(lng);
		paramsInfo.setLat(lat);
		paramsInfo.setBound(bound);
		paramsInfo.setPage(page);
		paramsInfo.setPagesize(pagesize);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(AROUNDUSERLIST_URL), paramsInfo.getRequestParams(), requestCallBack);
	}
	/**
	 * 发现附近的球场.
	 *
	 * @param requestCallBack
	 *            请求回调
	 */
	public <T> void aroundGroundList(String lng, String lat, String bound,String keyword,String isRecommend,String groundType,String page,
									 RequestCallBack<T> requestCallBack) {
		// Sets page but no pagesize, so no page_size field goes with this request. isRecommend and
		// groundType are sent under the keys is_recommend and ground_type.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setPage(page);
		paramsInfo.setLng(lng);
		paramsInfo.setLat(lat);
		paramsInfo.setBound(bound);
		paramsInfo.setKeyword(keyword);
		paramsInfo.setIs_recommend(isRecommend);
		paramsInfo.setGround_type(groundType);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(AROUNDGROUNDLIST_URL),
				paramsInfo.getRequestParams(), requestCallBack);
	}
	/**
	 * 发现附近的活动.
	 *
	 * @param requestCallBack
	 *            请求回调
	 */
	public <T> void aroundEventList(String lng, String lat, String bound,
									 RequestCallBack<T> requestCallBack) {
		// Sends only the three location fields, with no paging and no filter.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setLng(lng);
		paramsInfo.setLat(lat);
		paramsInfo.setBound(bound);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(AROUNDEVENTLIST_URL),
				paramsInfo.getRequestParams(), requestCallBack);
	}
	/**
	 * 搜索用户.
	 *
	 * @param requestCallBack
	 *            请求回调
	 */
	public <T> void searchUser(String keyword, RequestCallBack<T> requestCallBack) {
		// searchUser and searchGroup build the same body, a single keyword field, and differ only
		// in the endpoint.
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setKeyword(keyword);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(SEARCHUSER_URL),
				paramsInfo.getRequestParams(), requestCallBack);
	}
	/**
	 * 搜索组织
	 *
	 * @param requestCallBack
	 *            请求回调
	 */
	public <T> void searchGroup(String keyword, RequestCallBack<T> requestCallBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setKeyword(keyword);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(SEARCHGROUP_URL),
				paramsInfo.getRequestParams(), requestCallBack);
	}
	/**
	 * 传递参数的包装对象
	 *
	 */
	class ParamsInfo {
		/**
		 * Any field left null is omitted from the request rather than sent empty.
		 */
		private String lng;
		private String lat;
		private String bound;
		private String keyword;
		private String page;
		private String pagesize;
		private String is_recommend;
		private String ground_type;

		public String getIs_recommend() {
			return is_recommend;
		}

		public void setIs_recommend(String is_recommend) {
			this.is_recommend = is_recommend;
		}

		public String getGround_type() {
			return ground_type;
		}

		public void setGround_type(String ground_type) {
			this.ground_type = ground_type;
		}

		public String getPage() {
			return page;
		}

		public void setPage(String page) {
			this.page = page;
		}

		public String getPagesize() {
			return pagesize;
		}

		public void setPagesize(String pagesize) {
			this.pagesize = pagesize;
		}
		/**
		 * Adds each non-null field trimmed, in this fixed order, so a setter call's position has
		 * no effect on the body.
		 */
		public HttpRequestParams getRequestParams() {
			HttpRequestParams requestParams = HttpRequestParams.getHttpRequestParams();
			if (null != lng) {
				requestParams.addBodyParameter("lng", lng.trim());
			}
			if (null != lat) {
				requestParams.addBodyParameter("lat", lat.trim());
			}
			if (null != bound) {
				requestParams.addBodyParameter("bound", bound.trim());
			}
			if (null != keyword) {
				requestParams.addBodyParameter("keyword", keyword.trim());
			}
			if (null != page) {
				requestParams.addBodyParameter("page", page.trim());
			}
			if (null != pagesize) {
				// Unlike the pagesize key used by AttentionProxy and EventProxy, the key here is
				// page_size, so setPagesize(" 10 ") yields page_size=10. Changing the key changes
				// what the endpoint receives.
				requestParams.addBodyParameter("page_size", pagesize.trim());
			}
			if (null != is_recommend) {
				requestParams.addBodyParameter("is_recommend", is_recommend.trim());
			}
			if (null != ground_type) {
				requestParams.addBodyParameter("ground_type", ground_type.trim());
			}
			return requestParams;
		}
		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getBound() {
			return bound;
		}

		public void setBound(String bound) {
			this.bound = bound;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

	}
}

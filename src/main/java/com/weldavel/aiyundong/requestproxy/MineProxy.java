/*
 * Sends personal-area requests: the user's own info, another user's info, history data, friend
 * rankings, recent activity and medal records. Each method builds a new ParamsInfo, turns it into
 * HttpRequestParams, and passes it with the URL from UrlApiConfig.getRequestUrl and the caller's
 * callback to HttpRequestUitl.httpAsyncSend. The result comes back only through the callback.
 * Several methods set no field at all, so this class adds nothing to their body. The single
 * instance comes from getInstance and keeps no per-request state.
 */
package com.weldavel.aiyundong.requestproxy;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestParams;
import com.weldavel.aiyundong.httpuitls.HttpRequestUitl;

/**
 * 个人中心api代理类。<br>
 * 该类为单例模式
 * 
 */
public class MineProxy implements UrlApiConfig.UrlAPI{
	/**
	 * Created on the first getInstance call; the method is synchronized, so concurrent first calls
	 * still yield one instance.
	 */
	private static MineProxy mineProxy;
	private MineProxy(){};
	public static  synchronized MineProxy getInstance() {
		if(mineProxy == null){
			mineProxy = new MineProxy();
		}
		return mineProxy;
	}
	
	/**
	 * 我的信息。<br>
	 * 该接口调用我的信息服务接口来完成我的信息请求
	 * @param lat
	 *            - 纬度
	 * @param lng 
	 *            - 经度
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void myInfo(String lat,String lng, RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		// Coordinates are strings, sent as passed after trimming; a null coordinate is simply
		// omitted from the body.
		paramsInfo.setLat(lat);
		paramsInfo.setLng(lng);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(MYINFO_URL),
				paramsInfo.getRequestParams(), callBack);
	}
	
	/**
	 * 查看其他人的信息。<br>
	 * 
	 * @param user_id 该用户的user_id
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void otherInfo(String user_id, RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		// The other user's id is sent under the key "user_id"; no coordinates are attached.
		paramsInfo.setUser_id(user_id);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(OTHERINFO_URL),
				paramsInfo.getRequestParams(), callBack);
	}
	
	/**
	 * 我的数据。<br>
	 * 
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void myHistory(RequestCallBack<T> callBack) {
		// No setter is called, so getRequestParams adds no body parameter of its own.
		ParamsInfo paramsInfo = new ParamsInfo();
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(MYHISTORY_URL),
				paramsInfo.getRequestParams(), callBack);
	}
	
	/**
	 * 好友排行。<br>
	 * 
	 *@param lat
	 *@param lng
	 *@param type  排行类型
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void rankFriends(String lat,String lng,String type, RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		paramsInfo.setLat(lat);
		paramsInfo.setLng(lng);
		// Sends the caller's coordinates together with the ranking type in one body.
		paramsInfo.setType(type);
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(RANKFRIENDS_URL),
				paramsInfo.getRequestParams(), callBack);
	}
	
	/**
	 * 最近活动。<br>
	 * 
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void recentList(RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(RECENTLIST_URL),
				paramsInfo.getRequestParams(), callBack);
	}
	
	/**
	 * 勋章记录。<br>
	 * 
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void medalList(RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(MEDALLIST_URL),
				paramsInfo.getRequestParams(), callBack);
	}
	
	/**
	 * 开始获得勋章。<br>
	 * 
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void medalStart(RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		// Goes to RECORDSTART_URL with no fields set.
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(RECORDSTART_URL),
				paramsInfo.getRequestParams(), callBack);
	}
	
	/**
	 * 获得的勋章，请求勋章记录接口。<br>
	 * 
	 * @param callBack
	 *            - 请求结果回调
	 * @see RequestCallBack
	 */
	public <T> void whitchMedal(RequestCallBack<T> callBack) {
		ParamsInfo paramsInfo = new ParamsInfo();
		HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(WHITCHMEDAL_URL),
				paramsInfo.getRequestParams(), callBack);
	}
	
	/**
	 * Values for one request. Each field stays null unless a proxy method sets it, and null fields
	 * are left out of the body.
	 */
	class ParamsInfo {
		private String lat; // 纬度
		private String lng; // 经度
		private String type; // 类型
		private String user_id;
		public String getUser_id() {
			return user_id;
		}

		/**
		 * The argument named userid is stored in user_id and later sent under the key "user_id".
		 */
		public void setUser_id(String userid) {
			this.user_id = userid;
		}

		/**
		 * Adds lat, lng, type and user_id in that order, each trimmed and only when non-null. For
		 * example, rankFriends("30.5", "114.3", "1", cb) sends all three of its values, while
		 * otherInfo sends user_id alone.
		 */
		public HttpRequestParams getRequestParams() {
			HttpRequestParams httpRequestParams = HttpRequestParams
					.getHttpRequestParams();
			if (lat != null) {
				httpRequestParams.addBodyParameter("lat", lat.trim());
			}
			if (lng != null) {
				httpRequestParams.addBodyParameter("lng", lng.trim());
			}
			if (type != null) {
				httpRequestParams.addBodyParameter("type", type.trim());
			}
			if(user_id != null){
				httpRequestParams.addBodyParameter("user_id", user_id.trim());
			}
			return httpRequestParams;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	
}

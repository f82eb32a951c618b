/*
 * Sends each request as an asynchronous xUtils POST on a fresh HttpUtils instance, first adding
 * the stored token as a body parameter.
 */
package com.weldavel.aiyundong.httpuitls;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.config.UserInfoConfig;

public class HttpRequestUitl {
	public static <T> void httpAsyncSend(String url, RequestParams params, RequestCallBack<T> callBack) {
		String token = UserInfoConfig.getInstance().getToken(AiyundApplication.getAppContext()).toString();
		// When params is null, the request goes out with no token; an empty token is never added.
		if (!TextUtils.isEmpty(token) && params != null) {
			params.addBodyParameter("token", token);
		}
		HttpUtils http = new HttpUtils();
		System.out.println("***:"+url);
		http.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}
}

/*
 * Request parameters preloaded with an Accept header and, when a token is stored, a PHPSESSID
 * cookie built from that token; getHttpRequestParams creates and initializes one in a single step.
 */
package com.weldavel.aiyundong.httpuitls;

import com.lidroid.xutils.http.RequestParams;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.config.UserInfoConfig;

public class HttpRequestParams extends RequestParams {

    /**
     * 初始化参数
     */
    public void initRequestParams() {
        // An empty stored token sends no Cookie header, while a token "abc" produces
        // "PHPSESSID=abc".
        if(!UserInfoConfig.getInstance().getToken(AiyundApplication.getAppContext()).toString().isEmpty()) {
            this.setHeader("Cookie", "PHPSESSID=" + UserInfoConfig.getInstance().getToken(AiyundApplication.getAppContext()).toString());
        }
        this.setHeader("Accept", "*/*");
    }

    public static HttpRequestParams getHttpRequestParams() {
        HttpRequestParams myParams = new HttpRequestParams();
        myParams.initRequestParams();
        return myParams;
    }
}

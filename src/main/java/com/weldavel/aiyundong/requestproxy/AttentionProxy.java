/*
 * Sends follow, unfollow, block and unblock requests for a user, and fetches the paged lists that
 * go with them, all as asynchronous HTTP calls. Each public method fills a fresh ParamsInfo with
 * only the values it needs and turns it into HttpRequestParams. It then hands those params, the
 * endpoint resolved by UrlApiConfig.getRequestUrl and the caller's callback to
 * HttpRequestUitl.httpAsyncSend. The single instance holds no request state, so calls share no
 * data and may come in any order.
 */
package com.weldavel.aiyundong.requestproxy;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestParams;
import com.weldavel.aiyundong.httpuitls.HttpRequestUitl;

/**
 * 关注接口代理类
 */

public class AttentionProxy implements UrlApiConfig.UrlAPI {
    /**
     * Created lazily by getIntance and only assigned or read inside that static synchronized
     * method, so the class lock guards it.
     */
    private static AttentionProxy attentionProxy;

    private AttentionProxy() {

    }

    /**
     * Synchronized on the class, so two threads calling at once cannot create two instances: the
     * first call creates it and every later call returns the same object.
     */
    public synchronized static AttentionProxy getIntance() {
        if (null == attentionProxy) {
            attentionProxy = new AttentionProxy();
        }

        return attentionProxy;
    }

    /**
     * The result arrives through requestCallBack, not a return value, and T is passed through
     * unchanged to httpAsyncSend. The URL constants are inherited from UrlApiConfig.UrlAPI.
     */
    public <T> void gzhu(String user_id, RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setUser_id(user_id);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(GZHU_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    public <T> void ungzhu(String user_id, RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setUser_id(user_id);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(UNGZHU_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    /**
     * page and pagesize are sent as given after trimming and are not checked for being numeric.
     * For example "2" and "20" become the body fields page=2 and pagesize=20.
     */
    public <T> void gzhulist(String page, String pagesize, RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setPage(page);
        paramsInfo.setPagesize(pagesize);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(GZHULIST_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    public <T> void bgzhulist(String page, String pagesize, RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setPage(page);
        paramsInfo.setPagesize(pagesize);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(BGZHULIST_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    public <T> void black(String user_id, RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setUser_id(user_id);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(BLACK_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    public <T> void blacklist(String page,String pagesize, RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setPage(page);
        paramsInfo.setPagesize(pagesize);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(BLACKLIST_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    public <T> void removeblack(String user_id, RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setUser_id(user_id);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(REMOVEBLACK_URL), paramsInfo.getRequestParams(), requestCallBack);
    }

    /**
     * 传递参数的包装对象
     */
    class ParamsInfo {
        private String user_id;
        private String page;
        private String pagesize;

        /**
         * Adds a body field only for a non-null value, trimming each one, so a user_id of " 42 "
         * is sent as "42". An unset field is left out entirely. Field order in the body follows
         * this method, not the order in which the setters were called.
         */
        public HttpRequestParams getRequestParams() {
            HttpRequestParams requestParams = HttpRequestParams.getHttpRequestParams();
            if (null != user_id) {
                requestParams.addBodyParameter("user_id", user_id.trim());
            }
            if (null != page) {
                requestParams.addBodyParameter("page", page.trim());
            }
            if (null != pagesize) {
                requestParams.addBodyParameter("pagesize", pagesize.trim());
            }

            return requestParams;
        }
        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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
    }
}

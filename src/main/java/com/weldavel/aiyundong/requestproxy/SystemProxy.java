/*
 * Builds and sends the app-level requests: feedback and the feedback list, the unread-message
 * count, the system message list and one message's details, the version check, the advertisement
 * list and suggested users. Each method fills a fresh ParamsInfo with at most the fields its
 * endpoint needs, turns it into HttpRequestParams, and passes that with the URL from
 * UrlApiConfig.getRequestUrl and the caller's callback to HttpRequestUitl.httpAsyncSend. Several
 * calls set no field at all, so their body holds only what HttpRequestParams.getHttpRequestParams
 * supplies. The singleton keeps no request data between calls.
 */
package com.weldavel.aiyundong.requestproxy;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestParams;
import com.weldavel.aiyundong.httpuitls.HttpRequestUitl;

public class SystemProxy implements UrlApiConfig.UrlAPI {


    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SystemProxy systemProxy = null;

    private SystemProxy() {

    }

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized SystemProxy getInstance() {
        if (systemProxy == null) {
            systemProxy = new SystemProxy();
        }
        return systemProxy;
    }


    /**
     * 意见反馈
     *
     * @param message
     * @param callBack
     * @param <T>
     */
    public <T> void feedback(String message, String name, String phone, RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();

        // The feedback text is stored as content, so it is sent under the key "content", not
        // "message".
        paramsInfo.setContent(message);
        paramsInfo.setName(name);
        paramsInfo.setPhone(phone);

        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(FEEDBACK_URL),
                paramsInfo.getRequestParams(), callBack);
    }


    /**
     * 意见反馈列表
     *
     * @param callBack
     * @param <T>
     */
    public <T> void feedbackList(RequestCallBack<T> callBack) {
        // No field is set, so getRequestParams adds nothing of its own. The list, count,
        // system-message and suggested-user calls send only the base parameters.
        ParamsInfo paramsInfo = new ParamsInfo();
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(FEEDBACKLIST_URL),
                paramsInfo.getRequestParams(), callBack);
    }


    /**
     * 未读消息统计接口
     *
     * @param callBack
     * @param <T>
     */
    public <T> void unreadMessageCount(RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(UNREADMESSAGECOUNT_URL),
                paramsInfo.getRequestParams(), callBack);
    }


    /**
     * 系统消息列表
     *
     * @param callBack
     * @param <T>
     */
    public <T> void systemMessageList(RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(SYSTEMMESSAGELIST_URL),
                paramsInfo.getRequestParams(), callBack);
    }

    /**
     * 系统消息详情。
     *
     * @param message_id
     * @param callBack
     * @param <T>
     */
    public <T> void systemMessageDetail(String message_id, RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        // message_id is trimmed before sending, so surrounding spaces from the caller do not reach
        // the server.
        paramsInfo.setMessage_id(message_id);
        HttpRequestUitl
                .httpAsyncSend(UrlApiConfig.getRequestUrl(SYSTEMMESSAGEDETAIL_URL),
                        paramsInfo.getRequestParams(), callBack);
    }

    /**
     * 检测版本接口
     *
     * @param code
     * @param callBack
     * @param <T>
     */
    public <T> void checkVersion(String code, RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        // code is passed through as a String and trimmed; no numeric check is made here.
        paramsInfo.setCode(code);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(CHECK_VERSION_URL), paramsInfo.getRequestParams(),
                callBack);

    }


    /**
     * 广告列表
     *
     * @param type
     * @param callBack
     * @param <T>
     */
    public <T> void advertiselist(String type, RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        // The type value selects which advertisement list is requested. A null type leaves the key
        // out.
        paramsInfo.setType(type);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(ADVERTISE_LIST_URL), paramsInfo.getRequestParams(),
                callBack);

    }

    /**
     * 推荐用户接口
     *
     * @param callBack
     * @param <T>
     */
    public <T> void suggestuser(RequestCallBack<T> callBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(SUGGEST_USER_URL), paramsInfo.getRequestParams(),
                callBack);
    }


    /**
     * Fields for one request, all null until set. A field left null produces no key in the body.
     */
    class ParamsInfo {
        private String message;
        private String content;
        private String name;
        private String phone;
        private String message_id;
        private String type;
        private String code;

        public void setContent(String content) {
            this.content = content;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Only the non-null fields are added, each trimmed and under its own field name. An empty
         * or all-space value is still sent, as an empty string.
         */
        public HttpRequestParams getRequestParams() {
            HttpRequestParams requestParams = HttpRequestParams.getHttpRequestParams();
            if (message != null) {
                requestParams.addBodyParameter("message", message.trim());
            }
            if (message_id != null) {
                requestParams.addBodyParameter("message_id", message_id.trim());
            }
            if (type != null) {
                requestParams.addBodyParameter("type", type.trim());
            }
            if (code != null) {
                requestParams.addBodyParameter("code", code.trim());
            }
            if (name != null) {
                requestParams.addBodyParameter("name", name.trim());
            }
            if (phone != null) {
                requestParams.addBodyParameter("phone", phone.trim());
            }
            if (content != null) {
                requestParams.addBodyParameter("content", content.trim());
            }
            return requestParams;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage_id() {
            return message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}

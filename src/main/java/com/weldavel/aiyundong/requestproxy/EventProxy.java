/*
 * Wraps the event and score endpoints: listing event types, publishing an event with an optional
 * picture, joining or leaving an event, reading details, participants and banners, and reading or
 * adding user results. Every public method builds a new ParamsInfo and sets just the fields its
 * endpoint needs. It then sends the resulting HttpRequestParams asynchronously to the URL that
 * UrlApiConfig.getRequestUrl gives for the constant, and the outcome goes to the caller's
 * RequestCallBack. ParamsInfo is where values are shaped: most are trimmed, the three time fields
 * pass through Utils.getTimestamp when set, and thumb becomes a file part.
 */
package com.weldavel.aiyundong.requestproxy;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestParams;
import com.weldavel.aiyundong.httpuitls.HttpRequestUitl;
import com.weldavel.aiyundong.utils.Utils;

import java.io.File;

/**
 * 活动积分区接口代理类
 */

public class EventProxy implements UrlApiConfig.UrlAPI {
    /**
     * The single shared instance, created on the first getIntance call and guarded by the class
     * lock of that synchronized method.
     */
    private static EventProxy activityProxy;

    private EventProxy() {

    }

    /**
     * The first call creates the instance, and each later call returns the same one.
     */
    public synchronized static EventProxy getIntance() {
        if (null == activityProxy) {
            activityProxy = new EventProxy();
        }

        return activityProxy;
    }

    /**
     * No setter is called, so getRequestParams adds no body field. The request carries only what
     * HttpRequestParams.getHttpRequestParams supplies.
     */
    public <T> void eventtype(RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(EVENTTYPE_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    /**
     * Any argument passed as null is left out of the request. The three time arguments are
     * converted by Utils.getTimestamp inside their setters before being stored, so callers must
     * pass them in the form that method accepts. thumb is a local file path and becomes a
     * multipart file part rather than a text field.
     */
    public <T> void fbevent(String type_id, String start_time,String end_time,String address,String event_name,String event_desc,
                            String event_fee,String join_end_time,String max_count,String thumb,
                            RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setType_id(type_id);
        paramsInfo.setStart_time(start_time);
        paramsInfo.setEnd_time(end_time);
        paramsInfo.setAddress(address);
        paramsInfo.setEvent_name(event_name);
        paramsInfo.setEvent_desc(event_desc);
        paramsInfo.setEvent_fee(event_fee);
        paramsInfo.setJoin_end_time(join_end_time);
        paramsInfo.setMax_count(max_count);
        paramsInfo.setThumb(thumb);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(FBEVENT_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    /**
     * bmevent and ubmevent build identical bodies that hold only event_id; only the endpoint
     * constant differs.
     */
    public <T> void bmevent(String event_id, RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setEvent_id(event_id);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(BMEVENT_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    public <T> void ubmevent(String event_id, RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setEvent_id(event_id);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(UBMEVENT_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    public <T> void eventdetail(String event_id, RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setEvent_id(event_id);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(EVENTDETAIL_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    /**
     * Combines an event_id with paging, so the body carries three fields, for example event_id=7,
     * page=1 and pagesize=20.
     */
    public <T> void eventuser(String event_id,String page,String pagesize, RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setEvent_id(event_id);
        paramsInfo.setPage(page);
        paramsInfo.setPagesize(pagesize);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(EVENTUSER_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    /**
     * processing_id is sent as a trimmed text field alongside page and pagesize, and nothing here
     * restricts its values.
     */
    public <T> void list(String processing_id,String page,String pagesize,RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setProcessing_id(processing_id);
        paramsInfo.setPage(page);
        paramsInfo.setPagesize(pagesize);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(LIST_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    /**
     * Sends a single group field to the banner endpoint.
     */
    public <T> void bannerList(String group,RequestCallBack<T> requestCallBack) {
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setGroup(group);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(BANNER_URL), paramsInfo.getRequestParams(), requestCallBack);
    }
    /**
     * 获取成绩列表
     */
    public <T> void getUserResultList(String type,String rid,RequestCallBack<T> requestCallBack){
        // Sends only type and rid. getUserResultListByOrder uses the same endpoint constant and
        // adds order, so this call simply omits the order field.
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setType(type);
        paramsInfo.setRid(rid);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(GET_USER_RESULT_LIST_URL),paramsInfo.getRequestParams(),requestCallBack);
    }
    /**
     * 获取成绩列表
     */
    public <T> void getUserResultListByOrder(String type,String rid,String order,RequestCallBack<T> requestCallBack){
        // Uses the same endpoint constant as getUserResultList. The only difference in the body is
        // the extra order field, sent trimmed when it is non-null.
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setType(type);
        paramsInfo.setRid(rid);
        paramsInfo.setOrder(order);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(GET_USER_RESULT_LIST_URL),paramsInfo.getRequestParams(),requestCallBack);
    }
    /**
     * 添加成绩
     * @param grade 成绩
     */
    public <T> void putUserResult(String type,String rid,String grade,RequestCallBack<T> requestCallBack){
        // grade is sent as a trimmed string, so " 12.5 " reaches the request as "12.5". Nothing
        // here checks its format.
        ParamsInfo paramsInfo = new ParamsInfo();
        paramsInfo.setType(type);
        paramsInfo.setRid(rid);
        paramsInfo.setGrade(grade);
        HttpRequestUitl.httpAsyncSend(UrlApiConfig.getRequestUrl(PUT_USER_RESULT_URL),paramsInfo.getRequestParams(),requestCallBack);
    }
    /**
     * 传递参数的包装对象
     */
    class ParamsInfo {
        /**
         * Every field starts null and only non-null fields reach the request, so each request
         * method sets only the fields its endpoint uses.
         */
        private String order;
        private String grade;
        private String rid;
        private String type;
        private String group;
        private String type_id;
        private String start_time;
        private String end_time;
        private String address;
        private String event_name;
        private String event_desc;
        private String event_fee;
        private String join_end_time;
        private String max_count;
        private String event_id;
        private String page;
        private String pagesize;
        private String processing_id;
        private String thumb;
        public String getOrder() {
            return order;
        }
        public void setOrder(String order) {
            this.order = order;
        }
        public String getGrade() {
            return grade;
        }
        public void setGrade(String grade) {
            this.grade = grade;
        }
        public String getRid() {
            return rid;
        }
        public void setRid(String rid) {
            this.rid = rid;
        }
        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }
        public String getGroup() {
            return group;
        }
        public void setGroup(String group) {
            this.group = group;
        }
        /**
         * Builds the body in a fixed order, whatever order the setters ran in, and adds a field
         * only when it is non-null. Every value except thumb is trimmed, so a whitespace-only
         * value is still sent, as an empty string.
         */
        public HttpRequestParams getRequestParams() {
            HttpRequestParams requestParams = HttpRequestParams.getHttpRequestParams();
            if (null != type_id) {
                requestParams.addBodyParameter("type_id", type_id.trim());
            }
            if (null != start_time) {
                requestParams.addBodyParameter("start_time", start_time.trim());
            }
            if (null != end_time) {
                requestParams.addBodyParameter("end_time", end_time.trim());
            }
            if (null != address) {
                requestParams.addBodyParameter("address", address.trim());
            }
            if (null != event_name) {
                requestParams.addBodyParameter("event_name", event_name.trim());
            }
            if (null != event_desc) {
                requestParams.addBodyParameter("event_desc", event_desc.trim());
            }
            if (null != event_fee) {
                requestParams.addBodyParameter("event_fee", event_fee.trim());
            }
            if (null != join_end_time) {
                requestParams.addBodyParameter("join_end_time", join_end_time.trim());
            }
            if (null != max_count) {
                requestParams.addBodyParameter("max_count", max_count.trim());
            }
            if (null != event_id) {
                requestParams.addBodyParameter("event_id", event_id.trim());
            }
            if (null != page) {
                requestParams.addBodyParameter("page", page.trim());
            }
            if (null != pagesize) {
                requestParams.addBodyParameter("pagesize", pagesize.trim());
            }
            if (null != processing_id) {
                requestParams.addBodyParameter("processing_id", processing_id.trim());
            }
            if (null != thumb) {
                // thumb is the only field that is not trimmed, since it is a path and not a text
                // value. The file part is always labelled image/png, whatever the file's
                // extension. Constructing the File here does not check that the path exists.
                // thumb may hold several ";"-joined paths: the first picture is uploaded.
                requestParams.addBodyParameter("thumb", new File(thumb.split(";")[0]), "image/png");
            }
            if (null != group) {
                requestParams.addBodyParameter("group", group.trim());
            }
            if (null != type) {
                requestParams.addBodyParameter("type", type.trim());
            }
            if (null != rid) {
                requestParams.addBodyParameter("rid", rid.trim());
            }
            if (null != grade) {
                requestParams.addBodyParameter("grade", grade.trim());
            }
            if (null != order) {
                requestParams.addBodyParameter("order", order.trim());
            }
            return requestParams;
        }
        public String getType_id() {
            return type_id;
        }
        public void setType_id(String type_id) {
            this.type_id = type_id;
        }
        public String getStart_time() {
            return start_time;
        }
        public void setStart_time(String start_time) {
            // Stores the result of Utils.getTimestamp rather than the argument itself.
            // getStart_time therefore returns the converted value, and getRequestParams trims and
            // sends that value.
            this.start_time = Utils.getTimestamp(start_time);
        }
        public String getEnd_time() {
            return end_time;
        }
        public void setEnd_time(String end_time) {
            // Converted the same way as start_time before it is stored.
            this.end_time = Utils.getTimestamp(end_time);
        }
        public String getAddress() {
            return address;
        }
        public void setAddress(String address) {
            this.address = address;
        }
        public String getEvent_name() {
            return event_name;
        }
        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }
        public String getEvent_desc() {
            return event_desc;
        }
        public void setEvent_desc(String event_desc) {
            this.event_desc = event_desc;
        }
        public String getEvent_fee() {
            return event_fee;
        }
        public void setEvent_fee(String event_fee) {
            this.event_fee = event_fee;
        }

        public String getJoin_end_time() {
            return join_end_time;
        }
        public void setJoin_end_time(String join_end_time) {
            // Also converted with Utils.getTimestamp, so all three time fields reach the request
            // in the same form.
            this.join_end_time = Utils.getTimestamp(join_end_time);
        }

        public String getMax_count() {
            return max_count;
        }

        public void setMax_count(String max_count) {
            this.max_count = max_count;
        }

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            // event_id is the one field shared by bmevent, ubmevent, eventdetail and eventuser.
            this.event_id = event_id;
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
        public String getProcessing_id() {
            return processing_id;
        }

        public void setProcessing_id(String processing_id) {
            this.processing_id = processing_id;
        }
        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            // Stored as given. The path is only split and wrapped in a File when getRequestParams
            // runs, so nothing about it is checked at this point.
            this.thumb = thumb;
        }
    }
}

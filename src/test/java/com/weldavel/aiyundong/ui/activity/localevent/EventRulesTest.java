/*
 * Calls EventProxy directly to check rules the backend enforces on publishing, viewing and signing
 * up, reading each reply's message or result code. publish fixes every field except the name and
 * the times. The times are set far ahead, so the events stay in the future.
 */
package com.weldavel.aiyundong.ui.activity.localevent;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the backend holds to: review of published events, sign-up deadlines, event times. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest extends BackendTestSupport {

    /**
     * Returns the callback itself, so a test can read its message, result code or data. start is
     * also passed a second time as a later argument.
     */
    static HttpRequestCallBack<String> publish(final String name, final String start, final String end) {
        return send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                EventProxy.getIntance().fbevent("1", start, end, "人民公园", name, "慢跑", "0", start, "10", null, cb);
            }
        });
    }

    static HttpRequestCallBack<String> signUp(final String eventId) {
        return send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                EventProxy.getIntance().bmevent(eventId, cb);
            }
        });
    }

    static HttpRequestCallBack<String> detail(final String eventId) {
        return send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                EventProxy.getIntance().eventdetail(eventId, cb);
            }
        });
    }

    @Test
    public void eventsUnderReviewStayWithTheirPublisherAndSignUpKeepsItsDeadline() throws Exception {
        register("13900001901", "pw");
        register("13900001902", "pw");
        login("13900001901", "pw");
        // Each invalid publish is answered with a message naming the problem instead of a stored
        // event.
        assertEquals("请输入活动名称", publish("", "2035-09-01 08:00", "2035-09-01 12:00").getMessage());
        assertEquals("结束时间须晚于开始时间", publish("晨跑", "2035-09-01 08:00", "2035-09-01 07:00").getMessage());
        String id = JSON.parseObject(publish("晨跑", "2035-09-01 08:00", "2035-09-01 12:00").getData()).getString("event_id");
        // The publisher can still see the event while it is under review, but cannot sign up for
        // it.
        assertEquals("审核中", JSON.parseObject(detail(id).getData()).getString("event_status"));
        assertEquals("活动审核中", signUp(id).getMessage());

        login("13900001902", "pw");
        // To anyone else the event under review does not exist. Signing up still reports the
        // review rather than a missing event.
        assertEquals("活动不存在", detail(id).getMessage());
        assertEquals("活动审核中", signUp(id).getMessage());
        // Event 11 is a seeded event whose sign-up deadline has passed. Event 2 is open, so the
        // first sign-up succeeds and the second is refused as a repeat.
        assertEquals("报名已截止", signUp("11").getMessage());
        assertEquals("0", signUp("2").getResultCode());
        assertEquals("您已报名", signUp("2").getMessage());
        // isbaoming reads 1 once the current user has signed up.
        assertEquals("1", JSON.parseObject(detail("2").getData()).getString("isbaoming"));
    }
}

/*
 * Drives the backend through the app's request proxies without any screen. put uploads one result,
 * join enters a match and insists it succeeds, and ranking fetches a match's ranking as a JSON
 * array. These public static helpers are also called from the detail-screen tests, so their
 * signatures are shared. An upload counts only after join, and the test reads each ranking only
 * after all uploads are in.
 */
package com.weldavel.aiyundong.ui.activity.localevent;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.EventProxy;
import com.weldavel.aiyundong.requestproxy.OfficalEventProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Results uploaded for a match (mycenter/put) and the rankings computed from them (mycenter/gradeList). */
@RunWith(RobolectricTestRunner.class)
public class MatchResultsTest extends BackendTestSupport {

    /**
     * Returns the whole callback so the caller can check the result code: the test expects "2" for
     * a refused upload and "0" for an accepted one.
     */
    public static HttpRequestCallBack<String> put(final String type, final String rid, final String grade) {
        return send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                EventProxy.getIntance().putUserResult(type, rid, grade, cb);
            }
        });
    }

    /**
     * The type is always match. order selects the period, and each entry carries its total under
     * the key order + "_grade".
     */
    public static JSONArray ranking(final String rid, final String order) {
        return JSON.parseArray(send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                EventProxy.getIntance().getUserResultListByOrder("match", rid, order, cb);
            }
        }).getData());
    }

    public static void join(final String matchId) {
        assertEquals("0", send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                OfficalEventProxy.getInstance().jionOfficalEvent(matchId, cb);
            }
        }).getResultCode());
    }

    @Test
    public void resultsOfMembersAreSummedAndRankedBestFirst() throws Exception {
        register("13900000101", "pw1");
        register("13900000102", "pw2");
        login("13900000101", "pw1");
        // only a member of a match under way may upload, with a distance
        assertEquals("2", put("match", "1", "5000").getResultCode());
        join("1");
        // After joining, these are all refused and none adds to the total: a distance that is not
        // a number, a match the user has not joined or that is not under way (3), and a type other
        // than match.
        assertEquals("2", put("match", "1", "far").getResultCode());
        assertEquals("2", put("match", "3", "5000").getResultCode());
        assertEquals("2", put("run", "1", "5000").getResultCode());
        assertEquals("0", put("match", "1", "5000").getResultCode());
        assertEquals("0", put("match", "1", "3000").getResultCode());
        login("13900000102", "pw2");
        join("1");
        assertEquals("0", put("match", "1", "6000").getResultCode());

        // The first member's two accepted uploads are summed, 5000 + 3000 = 8000. That puts them
        // ahead of the second member's 6000 in every period.
        for (String order : new String[]{"day", "week", "month"}) {
            JSONArray list = ranking("1", order);
            assertEquals(2, list.size());
            assertEquals("8000", list.getJSONObject(0).getString(order + "_grade"));
            assertEquals("6000", list.getJSONObject(1).getString(order + "_grade"));
            assertEquals("跑者", list.getJSONObject(1).getString("nickname"));
        }
        // A match nobody uploaded to gives an empty array rather than an error.
        assertEquals(0, ranking("2", "day").size());
    }
}

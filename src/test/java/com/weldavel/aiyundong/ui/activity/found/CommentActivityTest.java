/*
 * Covers grading a ground: the CommentActivity screen, where a row of stars and a row of smileys
 * set grades and the text is required, and the GroundProxy calls behind it. The helpers grade,
 * comments and detail each run one proxy call through send and return or parse the reply. This
 * lets assertions read what the backend stored and the average it derived. A grade is stored per
 * user per ground, so a second grade from the same user replaces the first.
 */
package com.weldavel.aiyundong.ui.activity.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.BackendTestSupport;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.GroundProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends BackendTestSupport {

    @Test
    public void starsGradesAndTextAreStoredAndMoveTheAverage() throws Exception {
        register("13960001001", "pw1234");
        login("13960001001", "pw1234");
        // Another user grades ground 5 with 2 first, so the average checked at the end combines
        // two graders.
        assertEquals("0", grade("5", "2").getResultCode());
        register("13960001000", "pw1234");
        login("13960001000", "pw1234");
        final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("ground_id", "5")).setup().get();
        // Runs anything posted to the main looper during setup before the taps.
        shadowOf(Looper.getMainLooper()).idle();

        comment.findViewById(R.id.commit).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // A commit with no text stores nothing.
        assertEquals(0, comments("5").size());

        // Cell index i gives grade i+1: the fifth star sets the overall grade to 5, and the second
        // smiley sets the service grade to 2.
        tap((RecyclerView) comment.findViewById(R.id.ground_comment_recycle), 4);
        tap((RecyclerView) comment.findViewById(R.id.services_comment_recycle), 1);
        assertEquals("一般", ((TextView) comment.findViewById(R.id.service_text)).getText().toString());
        // an untouched grade is the preset three, 好
        assertEquals("好", ((TextView) comment.findViewById(R.id.ground_text)).getText().toString());
        ((EditText) comment.findViewById(R.id.comment_edit_text)).setText("网球场很大");
        // no network: the waiting dialog closes on the failure and the page stays
        String api = System.getProperty("aiyundong.api.url");
        // Port 1 on localhost refuses the connection, so this commit fails. The old URL is put
        // back right after the click so that the retry below reaches the backend again.
        System.setProperty("aiyundong.api.url", "http://127.0.0.1:1");
        comment.findViewById(R.id.commit).performClick();
        System.setProperty("aiyundong.api.url", api);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "网络请求超时，请检查网络".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failure the waiting dialog is closed and the page stays open for a retry.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(comment.isFinishing());
        comment.findViewById(R.id.commit).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return comment.isFinishing();
            }
        });
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = comments("5").getJSONObject(0);
        assertEquals("网球场很大", stored.getString("content"));
        assertEquals("5", stored.getString("grade"));
        assertEquals("2", stored.getString("service_grade"));
        // The ground and equipment grades were never touched, so they go out as the preset 3.
        assertEquals("3", stored.getString("ground_grade"));
        assertEquals("3", stored.getString("equipment_grade"));
        JSONObject detail = detail("5");
        // The average is (2 + 5) / 2 = 3.5 over two graders. is_grade is "1" because the signed-in
        // user has now graded this ground.
        assertEquals("3.5", detail.getString("avg"));
        assertEquals("2", detail.getString("grades"));
        assertEquals("1", detail.getString("is_grade"));
    }

    @Test
    public void oneGradePerUserFromOneToFiveOnAKnownGround() throws Exception {
        register("13960002000", "pw1234");
        login("13960002000", "pw1234");
        // Grading 1 and then 4 leaves one grade of 4, so the average is 4.0 and the count stays at
        // 1.
        grade("8", "1");
        grade("8", "4");
        assertEquals("4.0", detail("8").getString("avg"));
        assertEquals("1", detail("8").getString("grades"));
        // An out-of-range 6, an empty grade and the unknown ground 99 must all get a result code
        // other than "0".
        assertFalse("0".equals(grade("8", "6").getResultCode()));
        assertFalse("0".equals(grade("8", "").getResultCode()));
        assertFalse("0".equals(grade("99", "3").getResultCode()));
        // Content that is only whitespace is refused, and no comment is stored for the ground.
        HttpRequestCallBack<String> blank = send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                GroundProxy.getInstance().comment("8", "  ", "3", "3", "3", "3", cb);
            }
        });
        assertFalse("0".equals(blank.getResultCode()));
        assertTrue(comments("8").isEmpty());
    }

    /** A tap on the i-th star or smiley of a row. */
    private static void tap(RecyclerView row, int i) {
        // getChildAt takes a child index, which matches the cell's position only while the row's
        // cells are all laid out from the first.
        View cell = row.getChildAt(i);
        // A down and an up at the cell's centre 50 ms apart make a tap. The idle then runs the
        // click work that the gesture posts to the main looper.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HttpRequestCallBack<String> grade(final String groundId, final String grade) {
        return send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                GroundProxy.getInstance().groundGrade(groundId, grade, cb);
            }
        });
    }

    /**
     * The reply's data is parsed as a JSON array of stored comments. detail below parses its reply
     * as one object.
     */
    private static com.alibaba.fastjson.JSONArray comments(final String groundId) {
        return JSON.parseArray(send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                GroundProxy.getInstance().commentList(groundId, cb);
            }
        }).getData());
    }

    private static JSONObject detail(final String groundId) {
        return JSON.parseObject(send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                GroundProxy.getInstance().detailground(groundId, cb);
            }
        }).getData());
    }
}

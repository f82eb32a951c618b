/*
 * Covers the settings and account screens for a signed-in user: logging out, the notice switch,
 * the about page, the feedback form, and the bound-accounts screen where phone, WeChat and QQ are
 * bound and unbound. Each screen is built from the intent the previous one started, and results
 * are handed back with receiveResult. Row states are read from the bound-accounts layout by index,
 * and tests await the expected text because binding replies arrive asynchronously.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.MineProxy;
import com.weldavel.aiyundong.requestproxy.SystemProxy;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.activity.login.AccountSteps;
import com.weldavel.aiyundong.ui.activity.login.ForgotPasswdActivity;
import com.weldavel.aiyundong.ui.view.SwitchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends AccountSteps {

    @After
    public void clearStubAccount() {
        // Tests set this property before a QQ tap; clearing it here keeps the value from carrying
        // into the next test.
        System.clearProperty("umeng.stub.uid");
    }

    private static String token() {
        // The token is read as a string, and it is "" after logout.
        return UserInfoConfig.getInstance().getToken(AiyundApplication.getAppContext()).toString();
    }

    /** The state text of a bound-account row (0 phone, 1 WeChat, 2 QQ). */
    private static String row(Activity band, int index) {
        LinearLayout rows = (LinearLayout) band.findViewById(R.id.linearlayout);
        // Rows are children of the linear layout in fixed order. The state label reads "去绑定" when
        // a row is unbound and "已绑定" or "解除绑定" when it is bound.
        return ((TextView) rows.getChildAt(index).findViewById(R.id.item_state)).getText().toString();
    }

    private static void awaitRow(final Activity band, final int index, final String state) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return state.equals(row(band, index));
            }
        });
    }

    /** Opens the bound-accounts screen and waits for what bind/detail reports. */
    private static Activity bandAccounts() {
        final Activity band = Robolectric.buildActivity(BandAccountActivity.class).setup().get();
        // Waits through reflection until the private field entity is non-null, so rows are read
        // only after the details have loaded.
        await(() -> ReflectionHelpers.getField(band, "entity") != null);
        return band;
    }

    private static void tapRow(Activity band, int index) {
        ((LinearLayout) band.findViewById(R.id.linearlayout)).getChildAt(index).performClick();
    }

    @Test
    public void logOutFromSettingsEndsTheSession() throws Exception {
        register("13833330001", "pw0001");
        login("13833330001", "pw0001");
        String session = token();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.logout);
        TextView ok = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok);
        assertEquals("确定退出？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
        ok.performClick();
        // Logout runs only after the dialog's OK, and the settings screen then finishes.
        await(() -> settings.isFinishing());
        assertEquals("", token());

        // The old token is put back to test the backend's side. A request made with it gets result
        // code "1", so the session ended there too.
        UserInfoConfig.getInstance().saveToken(AiyundApplication.getAppContext(), session);
        HttpRequestCallBack<String> refused = send(cb -> MineProxy.getInstance().myInfo("0", "0", cb));
        assertEquals("1", refused.getResultCode());
    }

    @Test
    public void noticeSettingsAboutUsAndFeedback() throws Exception {
        register("13833330002", "pw0002");
        login("13833330002", "pw0002");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        click(settings, R.id.system_notice);
        SettingNoticeActivity notice = Robolectric.buildActivity(SettingNoticeActivity.class, next(settings)).setup().get();
        assertEquals("已开启", text(notice, R.id.notic_state));
        SwitchView flow = (SwitchView) notice.findViewById(R.id.flow_switch);
        // The expected state is worked out from the state before the tap, so the check holds
        // whichever way the switch starts.
        int before = flow.getState();
        long t = SystemClock.uptimeMillis();
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // Advances the main looper by one second so that delayed work from the tap has run before
        // the state is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before == SwitchView.STATE_SWITCH_ON ? SwitchView.STATE_SWITCH_OFF : SwitchView.STATE_SWITCH_ON, flow.getState());

        click(settings, R.id.aboutus);
        AboutUsAcitivty about = Robolectric.buildActivity(AboutUsAcitivty.class, next(settings)).setup().get();
        assertEquals("版本号：v1.0", text(about, R.id.versionname));

        click(settings, R.id.feedback);
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, next(settings)).setup().get();
        // The form checks the name, then the phone, then the content. Each click reports the first
        // missing or wrong field, and the seven-digit phone is refused.
        click(feedback, R.id.form_btn);
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.form_name, "王跑跑");
        type(feedback, R.id.form_phone, "1383333");
        click(feedback, R.id.form_btn);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.form_phone, "13833330002");
        click(feedback, R.id.form_btn);
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.form_content, "希望增加夜跑模式");
        click(feedback, R.id.form_btn);
        awaitToast("提交成功，感谢您的反馈");

        // feedbackList returns the stored feedback as a JSON array, and entry 0 holds this
        // submission's message and name.
        String stored = send(cb -> SystemProxy.getInstance().feedbackList(cb)).getData();
        assertEquals("希望增加夜跑模式", JSON.parseArray(stored).getJSONObject(0).getString("message"));
        assertEquals("王跑跑", JSON.parseArray(stored).getJSONObject(0).getString("user_name"));
    }

    @Test
    public void aWeixinAccountBindsAPhoneAndBindsAndUnbindsQq() throws Exception {
        // a WeChat account, registered with its profile and signed in through the login screen
        String code = JSON.parseObject(send(cb -> UserCenterProxy.getInstance().validator("13833330003", cb)).getData()).getString("code");
        // The code from validator is passed to register along with the WeChat uid wx_bind_3 and
        // "weixin"; a result code of "0" means the account was created.
        assertEquals("0", send(cb -> UserCenterProxy.getInstance().register(null, "13833330003", null, code, "微信跑者", null,
                "2", "wx_bind_3", "weixin", "26", "160", "50", cb)).getResultCode());
        // Signing in through the login screen's WeChat button must lead to MainActivity.
        assertEquals(MainActivity.class.getName(), signIn(loginScreen(), R.id.wecha, "wx_bind_3").getComponent().getClassName());

        Activity band = bandAccounts();
        assertEquals("去绑定", row(band, 2));
        assertEquals("去绑定", row(band, 0));
        // The WeChat account starts with only its WeChat row bound.
        assertEquals("已绑定", row(band, 1));

        // phone: the bind-phone mode of the forgotten-password screen
        tapRow(band, 0);
        Intent bindPhone = forResult(band);
        // The phone row opens the forgotten-password screen with action "bindphone", and its
        // commit button then reads the bind label.
        assertEquals("bindphone", bindPhone.getStringExtra("action"));
        ForgotPasswdActivity forgot = Robolectric.buildActivity(ForgotPasswdActivity.class, bindPhone).setup().get();
        assertEquals(forgot.getString(R.string.bind), text(forgot, R.id.commit));
        requestCode(forgot, "13833330003");
        type(forgot, R.id.passwd, "pw0003");
        click(forgot, R.id.commit);
        await(() -> forgot.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).getResultCode());
        // The result is passed back by hand, after which the phone row offers unbinding.
        shadowOf(band).receiveResult(bindPhone, Activity.RESULT_OK, shadowOf(forgot).getResultIntent());
        assertEquals("解除绑定", row(band, 0));

        // QQ through the sign-in stand-in, then unbound
        System.setProperty("umeng.stub.uid", "qq_bind_3");
        tapRow(band, 2);
        awaitRow(band, 2, "解除绑定");
        tapRow(band, 2);
        awaitRow(band, 2, "去绑定");

        // the bound phone now signs in with its password
        assertEquals(MainActivity.class.getName(), login("13833330003", "pw0003").getComponent().getClassName());

        // back on WeChat, the phone is unbound: its row offers binding again, and a tap opens it
        signIn(loginScreen(), R.id.wecha, "wx_bind_3");
        // The bound-accounts screen is still open from before. Its first tap unbinds the phone,
        // and the second opens the bind-phone screen again.
        tapRow(band, 0);
        awaitRow(band, 0, "去绑定");
        tapRow(band, 0);
        assertEquals("bindphone", forResult(band).getStringExtra("action"));
    }

    @Test
    public void aBoundQqSignsInAndCannotBeBoundToAnotherAccount() throws Exception {
        register("13833330004", "pw0004");
        login("13833330004", "pw0004");
        Activity band = bandAccounts();
        System.setProperty("umeng.stub.uid", "qq_taken_4");
        tapRow(band, 2);
        awaitRow(band, 2, "解除绑定");
        // the bound QQ signs in to this account
        String userId = UserInfoConfig.getInstance().getUser_id(AiyundApplication.getAppContext()).toString();
        // The user id read just before this sign-in must match afterwards, so the QQ sign-in lands
        // on the user that bound it.
        assertEquals(MainActivity.class.getName(), signIn(loginScreen(), R.id.qq, "qq_taken_4").getComponent().getClassName());
        assertEquals(userId, UserInfoConfig.getInstance().getUser_id(AiyundApplication.getAppContext()));

        register("13833330005", "pw0005");
        login("13833330005", "pw0005");
        Activity other = bandAccounts();
        // The property still holds qq_taken_4, so this second account tries to bind the same QQ
        // uid. It is refused with a toast and its row stays unbound.
        tapRow(other, 2);
        awaitToast("该账号已绑定其他用户");
        assertEquals("去绑定", row(other, 2));
    }
}

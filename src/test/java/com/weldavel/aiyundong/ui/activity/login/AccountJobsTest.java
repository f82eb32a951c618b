/*
 * Runs the account screens against the test backend. It covers phone registration across four
 * screens, the input checks on each, phone and password login, WeChat sign-in for a new and a
 * known account, and the SMS password reset. Each screen is built by hand from the intent the
 * previous one started, so what one screen collects rides along to the next and the last screen
 * submits it all. The backend's view is then checked through myInfo. The sign-in uid and avatar
 * travel through system properties that clearStubAccount drops after each test.
 */
package com.weldavel.aiyundong.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.MineProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountSteps {

    /**
     * Without this, a uid or avatar set by one test would still be set for the next, since system
     * properties outlive the test.
     */
    @After
    public void clearStubAccount() {
        System.clearProperty("umeng.stub.uid");
        System.clearProperty("umeng.stub.avatar");
    }

    /** The profile the backend holds for the signed-in user. */
    private static JSONObject myInfo() {
        // The reply's data is parsed as one JSON object, whose fields the tests read as strings
        // such as gender and age.
        return JSON.parseObject(send(new Sender() {
            public void send(HttpRequestCallBack<String> cb) {
                MineProxy.getInstance().myInfo("0", "0", cb);
            }
        }).getData());
    }

    /** Answers a pending crop request with a picture written where the crop goes. */
    private static void crop(Activity screen) throws Exception {
        Intent request = forResult(screen);
        // The picture is written to the path of the crop uri the screen chose, so the screen finds
        // it there when the result arrives. Only the first four bytes of the PNG signature are
        // written.
        FileOutputStream out = new FileOutputStream(new File(((BaseActivity) screen).getCropParams().uri.getPath()));
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        // The result intent is empty: the picture is found through the crop path, not through the
        // intent.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void registerWithAPhoneThroughTheFourScreensThenLogIn() throws Exception {
        RegisterActivity first = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        requestCode(first, "13811110001");
        Button codeButton = (Button) first.findViewById(R.id.btn_verfiycode);
        // Right after the request, the button counts down and cannot be tapped. 31 seconds on the
        // looper clock bring back the get-again text and make it tappable again.
        assertTrue(codeButton.getText().toString().startsWith("稍后（"));
        assertFalse(codeButton.isClickable());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(first.getString(R.string.get_again), codeButton.getText().toString());
        assertTrue(codeButton.isClickable());
        type(first, R.id.passwd, "pw0001");
        click(first, R.id.commit);

        // step 1: avatar from the gallery, cropped, and nickname
        RegisterSecondActivity second = Robolectric.buildActivity(RegisterSecondActivity.class, next(first)).setup().get();
        click(second, R.id.avatar_layout);
        click(second, R.id.gallery);
        crop(second);
        awaitToast("头像获取成功");
        type(second, R.id.nickname, "晨跑者");
        click(second, R.id.right_btn);
        // step 2: gender
        RegisterThirdActivity third = Robolectric.buildActivity(RegisterThirdActivity.class, next(second)).setup().get();
        click(third, R.id.male);
        click(third, R.id.right_btn);
        // step 3: age, height, weight
        RegisterFourthActivity fourth = Robolectric.buildActivity(RegisterFourthActivity.class, next(third)).setup().get();
        type(fourth, R.id.editage, "28");
        type(fourth, R.id.editheight, "172");
        type(fourth, R.id.editweight, "61");
        click(fourth, R.id.commit);
        // Registration ends on the login screen, not inside the app, so the user logs in
        // separately afterwards.
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("注册成功, 请登录", ShadowToast.getTextOfLatestToast());

        assertEquals(MainActivity.class.getName(), login("13811110001", "pw0001").getComponent().getClassName());
        JSONObject info = myInfo();
        assertEquals("晨跑者", info.getString("nickname"));
        // Tapping male on the third screen is stored as gender 1. The WeChat test below shows
        // female stored as 2.
        assertEquals("1", info.getString("gender"));
        assertEquals("28", info.getString("age"));
        assertEquals("172", info.getString("height"));
        assertEquals("61", info.getString("weight"));
        // The cropped picture was uploaded, so the avatar is a path under /upload/ on the backend.
        assertTrue(info.getString("avatar").startsWith("/upload/"));
    }

    @Test
    public void theRegisterScreensRefuseIncompleteInput() {
        // Each click is refused with its own toast, in the order the fields are checked. Each
        // field is filled only after its refusal has been seen.
        RegisterActivity first = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(first, R.id.btn_verfiycode);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // A number is present but only seven digits long, so it fails the number check.
        type(first, R.id.phone_no, "1381111");
        click(first, R.id.btn_verfiycode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(first, R.id.phone_no, "13811110002");
        click(first, R.id.commit);
        assertEquals("请输验证码", ShadowToast.getTextOfLatestToast());
        type(first, R.id.edit_verfiycode, "123456");
        click(first, R.id.commit);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Built without extras, each later screen still checks its own fields first.
        RegisterSecondActivity second = Robolectric.buildActivity(RegisterSecondActivity.class).setup().get();
        click(second, R.id.right_btn);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(second, R.id.nickname, "晨跑者");
        click(second, R.id.right_btn);
        assertEquals("请输入选择头像图片", ShadowToast.getTextOfLatestToast());

        RegisterThirdActivity third = Robolectric.buildActivity(RegisterThirdActivity.class).setup().get();
        click(third, R.id.right_btn);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        RegisterFourthActivity fourth = Robolectric.buildActivity(RegisterFourthActivity.class).setup().get();
        click(fourth, R.id.commit);
        assertEquals("请选择输入年龄", ShadowToast.getTextOfLatestToast());
        type(fourth, R.id.editage, "28");
        click(fourth, R.id.commit);
        assertEquals("请选择输入身高", ShadowToast.getTextOfLatestToast());
        type(fourth, R.id.editheight, "172");
        click(fourth, R.id.commit);
        assertEquals("请选择输入体重", ShadowToast.getTextOfLatestToast());
        // No screen is started while a field is missing.
        assertNull(next(fourth));
    }

    @Test
    public void aRefusedRegistrationShowsItsMessageOnceAndKeepsTheToken() throws Exception {
        // The file exists only to give the extras an avatar path. No code was requested for this
        // phone, so 000000 is refused.
        File avatar = File.createTempFile("avatar", ".png");
        Intent steps = new Intent().putExtra("phone", "13811110003").putExtra("code", "000000").putExtra("password", "pw")
                .putExtra("nickname", "晨跑者").putExtra("avatar", avatar.getPath()).putExtra("gender", "2");
        RegisterFourthActivity fourth = Robolectric.buildActivity(RegisterFourthActivity.class, steps).setup().get();
        // A token stored before submitting must survive the refusal, as the getToken assert below
        // checks.
        UserInfoConfig.getInstance().saveToken(AiyundApplication.getAppContext(), "code-token");
        type(fourth, R.id.editage, "28");
        type(fourth, R.id.editheight, "172");
        type(fourth, R.id.editweight, "61");
        click(fourth, R.id.commit);
        awaitToast("验证码错误");
        // Exactly one toast is shown, so the refusal message does not appear twice.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("code-token", UserInfoConfig.getInstance().getToken(AiyundApplication.getAppContext()));
        assertNull(next(fourth));
    }

    @Test
    public void logInWithPhoneAndPasswordAndItsRefusals() throws Exception {
        register("13811110004", "pw0004");
        LoginActivity login = loginScreen();
        click(login, R.id.login);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Eleven digits are not enough: a number starting with 2 is refused as incorrect.
        type(login, R.id.phone_no, "23811110004");
        click(login, R.id.login);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_no, "13811110004");
        click(login, R.id.login);
        assertEquals("请输入登陆密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.passwd, "wrong");
        click(login, R.id.login);
        awaitToast("用户名或密码错误");
        assertNull(next(login));
        // A wrong password leaves the login screen open and starts nothing.
        assertFalse(login.isFinishing());

        type(login, R.id.passwd, "pw0004");
        click(login, R.id.login);
        Intent main = awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A phone login records the login type phone, while the WeChat test records weixin.
        assertEquals("phone", UserInfoConfig.getInstance().getLoginType(login));
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The main screen opens on the tab tagged 0 and does not close itself.
        assertEquals("0", ((android.support.v4.app.FragmentTabHost) tabs.findViewById(R.id.tabhost)).getCurrentTabTag());
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void anUnknownWeixinAccountCompletesItsProfileThenLogsInAndLaterGoesStraightIn() throws Exception {
        // The controller is kept so the intent that comes back from registration can be delivered
        // to this same login screen.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Intent profile = signIn(controller.get(), R.id.wecha, "wx_openid_3");
        assertEquals(RegisterActivity.class.getName(), profile.getComponent().getClassName());

        RegisterActivity first = Robolectric.buildActivity(RegisterActivity.class, profile).setup().get();
        assertEquals("完善资料", text(first, R.id.title));
        requestCode(first, "13811110005");
        // In profile mode the first screen goes on through right_btn, and no password is typed.
        click(first, R.id.right_btn);
        RegisterSecondActivity second = Robolectric.buildActivity(RegisterSecondActivity.class, next(first)).setup().get();
        // The nickname is already filled from the account the sign-in returned, so the test leaves
        // it and taps on.
        assertEquals("stub_weixin_user", text(second, R.id.nickname));
        click(second, R.id.right_btn);
        RegisterThirdActivity third = Robolectric.buildActivity(RegisterThirdActivity.class, next(second)).setup().get();
        click(third, R.id.female);
        click(third, R.id.right_btn);
        RegisterFourthActivity fourth = Robolectric.buildActivity(RegisterFourthActivity.class, next(third)).setup().get();
        assertEquals("提交", text(fourth, R.id.commit));
        type(fourth, R.id.editage, "30");
        type(fourth, R.id.editheight, "165");
        type(fourth, R.id.editweight, "52");
        click(fourth, R.id.commit);
        Intent back = awaitStarted();
        assertEquals("个人资料提交成功", ShadowToast.getTextOfLatestToast());

        // the login screen takes the new intent and signs the completed account in
        controller.newIntent(back);
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("weixin", UserInfoConfig.getInstance().getLoginType(controller.get()));
        // The profile keeps the WeChat nickname and the female choice as gender 2, with an avatar
        // uploaded from the sign-in.
        JSONObject info = myInfo();
        assertEquals("stub_weixin_user", info.getString("nickname"));
        assertEquals("2", info.getString("gender"));
        assertTrue(info.getString("avatar").startsWith("/upload/"));

        // The same openid on a fresh login screen now goes straight to MainActivity.
        Intent again = signIn(loginScreen(), R.id.wecha, "wx_openid_3");
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void aWeixinSignInGoesOnWhenTheAvatarCannotBeKept() throws Exception {
        // the avatar's address answers 404: the backend is still asked, and no empty file is kept as the avatar
        System.setProperty("umeng.stub.avatar", server.getImageUrl() + "/stub/missing.png");
        Intent profile = signIn(loginScreen(), R.id.wecha, "wx_openid_8");
        assertEquals(RegisterActivity.class.getName(), profile.getComponent().getClassName());
        // get3rdAvatar holds the path the avatar would have been written to, and no file may exist
        // there after the 404.
        assertFalse(new File(UserInfoConfig.getInstance().get3rdAvatar(AiyundApplication.getAppContext()).toString()).exists());

        // no SD card: the backend is asked all the same
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // There is no signIn call here, because the uid property set earlier in this test is still
        // in place.
        click(loginScreen(), R.id.wecha);
        assertEquals(RegisterActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        register("13811110006", "old006");
        ForgotPasswdActivity forgot = Robolectric.buildActivity(ForgotPasswdActivity.class).setup().get();
        assertEquals(forgot.getString(R.string.forgot_password), text(forgot, R.id.title));
        requestCode(forgot, "13811110006");
        type(forgot, R.id.passwd, "new006");
        click(forgot, R.id.commit);
        Intent login = awaitStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TOP, a login screen already in the task is brought forward and
        // the screens above it are cleared.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        LoginActivity screen = loginScreen();
        type(screen, R.id.phone_no, "13811110006");
        type(screen, R.id.passwd, "old006");
        click(screen, R.id.login);
        // After the reset the old password is refused, while the new one logs in below.
        awaitToast("用户名或密码错误");
        assertEquals(MainActivity.class.getName(), login("13811110006", "new006").getComponent().getClassName());
    }

    @Test
    public void aResetNeedsARegisteredPhoneAndTheCodeItWasSent() throws Exception {
        ForgotPasswdActivity forgot = Robolectric.buildActivity(ForgotPasswdActivity.class).setup().get();
        type(forgot, R.id.phone_no, "13811110007");
        click(forgot, R.id.btn_verfiycode);
        // Asking for a code for an unregistered phone is refused before any code is sent.
        awaitToast("该手机号未注册");

        register("13811110007", "old007");
        requestCode(forgot, "13811110007");
        // Picks a code certain to differ from the one the backend sent: 000001 if it sent 000000,
        // otherwise 000000.
        String wrongCode = "000000".equals(server.smsCode("13811110007")) ? "000001" : "000000";
        type(forgot, R.id.edit_verfiycode, wrongCode);
        type(forgot, R.id.passwd, "new007");
        click(forgot, R.id.commit);
        awaitToast("验证码错误");
        // A wrong code starts no screen.
        assertNull(next(forgot));
    }
}

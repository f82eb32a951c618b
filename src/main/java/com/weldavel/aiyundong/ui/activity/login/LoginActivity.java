/*
 * Signs users in either with phone number and password, or through WeChat or QQ authorization via
 * the social SDK, then stores the account data and opens MainActivity. The third-party path runs
 * as a chain. doOauthVerify reports the account id to umAuthListener, which asks for profile data
 * through the same listener. The second callback saves the nickname and downloads the avatar on a
 * worker thread, and that thread then calls thirdLogin on the UI thread. The location client
 * started in onCreate fills locationStr, which thirdLogin sends with each request.
 */
package com.weldavel.aiyundong.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.entities.UserInfoEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.activity.MainActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;
import com.weldavel.eckitim.core.IMDataConstance;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements
        TitleView.TitleClickEventListener, UrlApiConfig.UrlAPI {
    /**
     * Resolved once when the class loads; avatar files are written under this root.
     */
    private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory()
            .toString();

    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.phone_no)
    private EditText etPhoneNo;
    @ViewInject(R.id.passwd)
    private EditText etPasswd;
    @ViewInject(R.id.login)
    private Button btnLogin;
    @ViewInject(R.id.register_now)
    private TextView txtRegister;
    @ViewInject(R.id.forgot_pwd)
    private TextView txtFogotPwd;
    /** 微信徽标 */
    @ViewInject(R.id.wecha)
    private ImageView imgWecha;
    /** QQ徽标 */
    @ViewInject(R.id.qq)
    private ImageView imgQq;

    private UMShareAPI mShareAPI;
    /**
     * Account id from the authorization step (QQ uid or WeChat openid). It serves both as the
     * avatar file name and as the user name passed to thirdLogin.
     */
    private String uid = null;
    /**
     * Set to "weixin" or "qq" in the profile callback, or taken from an incoming intent in
     * onNewIntent.
     */
    private String login_type = null;
    private String user_name = null;
    /**
     * Longitude then latitude as strings, filled by dealWithLocation. Until the first fix arrives,
     * the array's initial values are sent.
     */
    private String[] locationStr = {"",""};

    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Data with a "uid" key, or with any value equal to "snsapi_userinfo", goes to the
            // else branch as an authorization result; anything else is handled here as profile
            // data. Because getPlatformInfo reuses this listener, one login passes through the
            // else branch first and this branch second.
            if (!data.containsKey("uid") && !data.containsValue("snsapi_userinfo") ) {
                String nickname = null;
                String avatarUrl = null;
                if (platform == SHARE_MEDIA.WEIXIN){
                    login_type = "weixin";
                    nickname = data.get("nickname");
                    avatarUrl = data.get("headimgurl");
                }else if (platform == SHARE_MEDIA.QQ){
                    login_type = "qq";
                    nickname = data.get("screen_name");
                    avatarUrl = data.get("profile_image_url");
                }
                // The nickname is saved before the avatar download, which ends by calling
                // thirdLogin.
                UserInfoConfig.getInstance().save3rdNickname(getContext(),nickname);
                savaAvatarToSD(avatarUrl);
            }
            else {
                if (platform == SHARE_MEDIA.QQ){
                    if (data.containsKey("uid"))
                        uid = data.get("uid");
                }
                if (platform == SHARE_MEDIA.WEIXIN){
                    if (data.containsKey("openid"))
                        uid = data.get("openid");
                }
                // Requests profile data with this same listener, so onComplete runs again and
                // takes the profile branch.
                mShareAPI.getPlatformInfo(getContext(), platform, umAuthListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText( getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText( getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        ViewUtils.inject(this);
        initViewData();
        // Location is requested at start; the fix is used only by thirdLogin, and dealWithLocation
        // stops the client after the first one.
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
        mLocationClient.requestLocation();
        mShareAPI = UMShareAPI.get(this);
    }

    private void initViewData() {
        titleView.setTitle(R.string.login);
        titleView.showLeftImgbtn();
        titleView.setTitleViewbgColor(getResources().getColor(
                R.color.transparent_color));
        titleView.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen comes to the front the stored token is cleared, so any earlier
        // session is dropped.
        UserInfoConfig.getInstance().saveToken(getContext(),"");
        // Copies the stored user id into the IM constant shared with the messaging module.
        IMDataConstance.USERID=UserInfoConfig.getInstance().getUser_id(getContext()).toString();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extras user_name and login_type trigger a third-party login. An intent without
        // extras, such as the one ForgotPasswdActivity sends after a reset, gives a null bundle
        // and nothing happens.
        Bundle bundle = intent.getExtras();
        if (bundle!= null){
            user_name = bundle.getString("user_name");
            login_type = bundle.getString("login_type");
            thirdLogin(user_name,login_type);
        }
    }

    /*
     * 注册按钮和忘记密码
     * 按钮点击事件
     */
    @OnClick({R.id.wecha,R.id.qq,R.id.login,R.id.register_now,R.id.forgot_pwd})
    private void onClick(View v) {
        // One Intent is built up front; only the register and forgot-password cases use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.wecha:
                // Starts authorization. The outcome reaches umAuthListener after onActivityResult
                // forwards it to the share API.
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN,umAuthListener);
                break;
            case R.id.qq:
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ,umAuthListener);
                break;
            case R.id.login:
                login();
                break;
            case R.id.register_now:
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forgot_pwd:
                intent.setClass(this, ForgotPasswdActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 手机号码登录
     */
    private void login() {
        // Checks phone, phone format, then password; the first failure shows a toast and no
        // request is sent.
        if (etPhoneNo.getText().toString().isEmpty()) {
            Utils.showShort(this,"请输入手机号码");
        } else if (!Utils.isMobileNO(etPhoneNo.getText().toString())) {
            Utils.showShort(this,"请输入正确的手机号码");
        } else if (etPasswd.getText().toString().isEmpty()) {
            Utils.showShort(this,"请输入登陆密码");
        } else {
            UserCenterProxy.getInstance().login(etPhoneNo.getText().toString(),etPasswd.getText().toString(),null,null,
                    new HttpRequestCallBack<String>(){
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            String result = getData();
                            // Any non-null data is treated as success here, and the result code is
                            // not checked, unlike in thirdLogin.
                            if (result != null) {
                                Utils.showShort(LoginActivity.this,"登陆成功");
                                JSONObject jsObj = JSON.parseObject(result);
                                UserInfoEntity userinfo = UserInfoEntity.getUserInfoEntity(jsObj.getString("user_info"));
                                LogUtils.i(userinfo.toString());
                                UserInfoConfig.getInstance().saveToken(AiyundApplication.getAppContext(),jsObj.getString("token"));
                                UserInfoConfig.getInstance().saveUser_name(AiyundApplication.getAppContext(),userinfo.getUser_name());
                                // Login type "phone" distinguishes this path from the "weixin" and
                                // "qq" types saved by thirdLogin.
                                UserInfoConfig.getInstance().saveLoginType(AiyundApplication.getAppContext(),"phone");
                                UserInfoConfig.getInstance().savePhone(AiyundApplication.getAppContext(),userinfo.getPhone());
                                UserInfoConfig.getInstance().saveUser_id(AiyundApplication.getAppContext(),userinfo.getUser_id());
                                UserInfoConfig.getInstance().saveWeight(AiyundApplication.getAppContext(),userinfo.getWeight());
                                UserInfoConfig.getInstance().saveRegisterStatus(getApplicationContext(),true);
                                startMainActivity();
                            }
                        }
                    });
        }
    }

    private void thirdLogin(final  String user_name, final String login_type){
        UserCenterProxy.getInstance().thirdlogin(user_name, login_type, locationStr[0], locationStr[1],
                new HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        String result = getResultCode();
                        // Result "0" with data logs in. "-2" opens RegisterActivity carrying the
                        // same user_name and login_type. Any other code shows the server message.
                        if ("0".equals(result)) {
                            String resultStr = getData();
                            if (resultStr != null) {
                                Utils.showShort(LoginActivity.this, "登陆成功");
                                JSONObject jsObj = JSON.parseObject(resultStr);
                                UserInfoEntity userinfo = UserInfoEntity.getUserInfoEntity(jsObj.getString("user_info"));
                                LogUtils.i(userinfo.toString());
                                UserInfoConfig.getInstance().saveToken(AiyundApplication.getAppContext(), jsObj.getString("token"));
                                // Unlike phone login, no phone number is saved on this path.
                                UserInfoConfig.getInstance().saveLoginType(AiyundApplication.getAppContext(), login_type);
                                UserInfoConfig.getInstance().saveUser_name(AiyundApplication.getAppContext(), userinfo.getUser_name());
                                UserInfoConfig.getInstance().saveUser_id(AiyundApplication.getAppContext(), userinfo.getUser_id());
                                UserInfoConfig.getInstance().saveWeight(AiyundApplication.getAppContext(),userinfo.getWeight());
                                UserInfoConfig.getInstance().saveRegisterStatus(getApplicationContext(), true);
                                startMainActivity();
                            }
                        } else if ("-2".equals(result)) {
                            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("user_name", user_name);
                            bundle.putString("login_type", login_type);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Utils.showShort(LoginActivity.this, getMessage());
                        }
                    }
        });
    }

    private void startMainActivity() {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        // finish removes the login screen, so pressing back from MainActivity does not return
        // here.
        finish();
    }

    @Override
    public void onleftClick() {
        super.onBackPressed();
    }

    @Override
    public void onRightClick() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from the authorization screens so the share API can invoke
        // umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        umAuthListener = null;
        System.gc();
    }

    /**
     * Downloads the avatar to aydCrash/<uid>.jpg under the storage root on a new thread, and skips
     * the download if that file already exists. It always ends by calling thirdLogin on the UI
     * thread, even when storage is not mounted or the download fails.
     */
    private void savaAvatarToSD(final String avatarUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    InputStream is = null;
                    FileOutputStream fos = null;
                    HttpURLConnection urlConn = null;
                    File avatar = null;
                    int len = 0;
                    byte[] buffer = new byte[1024];// 每次写入1K
                    try {
                        File dir = new File(SDCARD_ROOT + File.separator + "aydCrash"
                                + File.separator);
                        if (!dir.exists()) {
                            // mkdir creates only the last directory level, so the storage root
                            // must already exist.
                            dir.mkdir();
                        }
                        String fileName = dir.toString()+ File.separator+uid+".jpg";
                        // The path is saved before the download starts, so it stays stored even if
                        // the file is later deleted.
                        UserInfoConfig.getInstance().save3rdAvatar(getContext(),fileName);
                        avatar = new File(fileName);
                        if (!avatar.exists()) {
                            fos = new FileOutputStream(fileName);
                            URL imgUrl = new URL(avatarUrl);
                            urlConn = (HttpURLConnection) imgUrl
                                    .openConnection();
                            urlConn.setDoInput(true);
                            urlConn.connect();
                            is = urlConn.getInputStream();
                            // Copies 1 KB at a time until read returns -1 at the end of the
                            // stream.
                            while ((len = is.read(buffer, 0, buffer.length)) > 0) {
                                fos.write(buffer, 0, len);
                            }
                            fos.flush();
                        }
                    } catch (Exception e) {
                        // 捕捉异常
                        e.printStackTrace();
                        // 下载不完整的头像不保留
                        if (avatar != null) {
                            // A partly written file is deleted so the exists check does not later
                            // treat it as a cached avatar.
                            avatar.delete();
                        }
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (urlConn != null) {
                            urlConn.disconnect();
                        }
                    }
                }
                // thirdLogin shows toasts and starts activities, so it is posted back to the main
                // thread. It runs with uid and login_type as the listener set them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        thirdLogin(uid, login_type);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void dealWithLocation(BDLocation location) {
        // Stops after the first fix, so later logins reuse these coordinates; for example,
        // longitude 116.4 is stored as "116.4".
        mLocationClient.stop();
        locationStr[0] = Double.toString(location.getLongitude());
        locationStr[1] = Double.toString(location.getLatitude());
    }
}

/*
 * Handles two flows on one screen, chosen by the optional "action" extra: resetting a forgotten
 * password, or binding a phone number when the extra equals "bindphone". The verification button
 * calls validator, which asks the server to send an SMS code, keeps the returned token and code,
 * and starts a 30-second countdown that locks that button. The commit button then routes to
 * forgotPassword or bindPhone. Each checks the form in a fixed order and sends one request.
 * onCreate must set action before initViewData and onClick read it.
 */
package com.weldavel.aiyundong.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

public class ForgotPasswdActivity extends BaseActivity implements
        TitleView.TitleClickEventListener, UrlApiConfig.UrlAPI {

    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    @ViewInject(R.id.phone_no)
    private EditText etPhoneno;
    @ViewInject(R.id.passwd)
    private EditText etPasswd;
    @ViewInject(R.id.edit_verfiycode)
    private EditText etVerfiycode;
    @ViewInject(R.id.btn_verfiycode)
    private Button btnVerfiycode;
    @ViewInject(R.id.registerrule_layout)
    private LinearLayout ltRegisterrule;

    @ViewInject(R.id.commit)
    private Button btnCommit;
    /**
     * Countdown that disables the verification button. It is created in onCreate, started only
     * after a code request that returns data, and cut short in onPause.
     */
    private TimeCount time;
    /**
     * Mode flag from the launching intent. Null, or any value other than "bindphone", selects the
     * password reset flow.
     */
    private String action = null;
    /**
     * SMS code returned by the last validator call that returned data. bindPhone compares the
     * typed code with it, and it stays null until such a call succeeds.
     */
    private String smsCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the registration layout; initViewData relabels it and hides the rule section.
        setContentView(R.layout.activity_register_layout);
        ViewUtils.inject(this);
        // getExtras returns null when the intent carries no extras, so action stays null and the
        // reset flow is used.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            action = bundle.getString("action");
        }
        initViewData();
        // A 30000 ms total with a 1000 ms tick gives about thirty label updates before onFinish.
        time = new TimeCount(30000, 1000);
    }

    private void initViewData() {
        if (action != null && action.equals("bindphone")){
            titleView.setTitle(R.string.bindphone);
            btnCommit.setText(R.string.bind);
        }else {
            titleView.setTitle(R.string.forgot_password);
            btnCommit.setText(R.string.commit);
        }
        titleView.showLeftImgbtn();
        titleView.setTitleViewbgColor(getResources().getColor(
                R.color.transparent_color));
        titleView.setListener(this);
        // INVISIBLE rather than GONE keeps the space of the hidden rule row in the layout.
        ltRegisterrule.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (time != null) {
            // cancel does not fire onFinish, so it is called here by hand to make the button
            // clickable again and restore its label.
            time.cancel();
            time.onFinish();
        }
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Checks the phone field, first for empty and then for format, and only then requests a code.
     * When the response carries data it shows the sent message, starts the countdown, and stores
     * the token and SMS code. A parse failure is only printed, and by then the countdown is
     * already running.
     */
    private void validator() {
        final String phone = etPhoneno.getText().toString();
        if (phone.isEmpty()) {
            Utils.showShort(this,  "请输入手机号码");
        } else if (!Utils.isMobileNO(phone)) {
            Utils.showShort(this,  "请输入正确的手机号码");
        } else {
            UserCenterProxy.getInstance().validatorPWD(phone,
                    new HttpRequestCallBack<String>(){
                        private String token;
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            String beanstr = getData();
                            if (beanstr != null) {
                                Utils.showShort(ForgotPasswdActivity.this,
                                        "验证码发送成功");
                                time.start();
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(beanstr);
                                    token = jsonObject.getString("token");
                                    smsCode = jsonObject.getString("code");
                                    if(token != null){
                                        // A null token leaves the stored token unchanged, while
                                        // smsCode above is overwritten even with null.
                                        UserInfoConfig.getInstance().saveToken(getContext(),token);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /*
     * 用户点击找回密码按钮
     */
    private void forgotPassword() {
        // Fields are checked in the order phone, phone format, code, password. The first failure
        // shows a toast and no request is sent.
        String phone = etPhoneno.getText().toString();
        String code = etVerfiycode.getText().toString();
        String password = etPasswd.getText().toString();
        // The confirmation value sent to the server is the same string as password, so the two
        // always match.
        String confirm = password;
        if (phone.isEmpty()) {
            Utils.showShort(this,"请输入手机号码");
        } else if (!Utils.isMobileNO(phone)) {
            Utils.showShort(this,"请输入正确的手机号码");
        } else if (code.isEmpty()) {
            Utils.showShort(this, "请输验证码");
        } else if (password.isEmpty()) {
            Utils.showShort(this,"请输入密码");
        }else {
            UserCenterProxy.getInstance().resetPassword(phone,password,code,confirm,
                    new HttpRequestCallBack<String>(){
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            String result = getResultCode();
                            // Only result code "0" counts as success; any other code leaves the
                            // screen as it is, with no message from this callback.
                            if("0".equals(result)) {
                                Utils.showShort(getContext(), "重置密码成功");
                                // Clears the stored token, which validator may have saved, before
                                // returning to the login screen.
                                UserInfoConfig.getInstance().saveToken(getContext(),"");
                                startLoginActivity();
                            }
                        }
                   });
        }
    }

    /*
     * 绑定手机号码
     */
    private void bindPhone() {
        final String phone = etPhoneno.getText().toString();
        String code = etVerfiycode.getText().toString();
        String password = etPasswd.getText().toString();
        if (phone.isEmpty()) {
            Utils.showShort(this,"请输入手机号码");
        } else if (!Utils.isMobileNO(phone)) {
            Utils.showShort(this,"请输入正确的手机号码");
        } else if (code.isEmpty()) {
            Utils.showShort(this, "请输验证码");
        } else if (password.isEmpty()) {
            Utils.showShort(this,"请输入密码");
        }else if (smsCode == null || !smsCode.equals(code)){
            ToastUtil.showMessage("短信验证码不正确");
        }else {
            UserCenterProxy.getInstance().bindindex("phone", phone,null,password,"1",
                    new HttpRequestCallBack<String>(){
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            super.onSuccess(responseInfo);
                            String result = getResultCode();
                            if("0".equals(result)){
                                ToastUtil.showMessage("绑定成功");
                                Intent data = new Intent();
                                // The bound number goes back to the starting activity as the
                                // "phone" extra with RESULT_OK, and this screen closes.
                                data.putExtra("phone",phone);
                                setResult(RESULT_OK,data);
                                finish();
                            }
                        }
                    });
        }
    }


    @OnClick({R.id.commit,R.id.btn_verfiycode})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                if (action != null && action.equals("bindphone")){
                    bindPhone();
                }else {
                    forgotPassword();
                }
                break;
            case R.id.btn_verfiycode:
                validator();
                break;
            default:
                break;
        }
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this,LoginActivity.class);
        // With CLEAR_TOP, if a LoginActivity is already in the task, every activity above it,
        // including this screen, is removed and that instance receives the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            btnVerfiycode.setClickable(true);
            btnVerfiycode.setText(R.string.get_again);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so the button stays locked for the whole countdown.
            btnVerfiycode.setClickable(false);
            // Integer division shows whole seconds left: 29500 ms remaining displays 29.
            btnVerfiycode.setText("稍后（" + millisUntilFinished / 1000 + "）秒");
        }
    }

}

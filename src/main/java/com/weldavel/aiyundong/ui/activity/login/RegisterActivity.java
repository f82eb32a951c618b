/*
 * First registration step: collects a phone number, an SMS verification code and a password, then
 * forwards them in a Bundle to RegisterSecondActivity. Requesting a code calls
 * UserCenterProxy.validator. On success it starts a 30-second countdown on the code button and
 * keeps the returned token, which executenext adds to the Bundle only when present. When the
 * launching intent carries both user_name and login_type, the screen switches to a
 * profile-completion mode. In that mode the password row is hidden and the title's right button
 * runs thirdlogin, which forwards those two extras instead of a password or token.
 */
package com.weldavel.aiyundong.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * 注册（第一步）activity
 */
public class RegisterActivity extends BaseActivity implements TitleView.TitleClickEventListener, UrlApiConfig.UrlAPI {


    @ViewInject(R.id.title_layout)
    private TitleView titleView;//顶部标题

    @ViewInject(R.id.phone_no)
    private EditText etPhoneno;

    @ViewInject(R.id.edit_verfiycode)
    private EditText etVerfiycode;

    @ViewInject(R.id.passwd)
    private EditText etPasswd;

    @ViewInject(R.id.btn_verfiycode)
    private Button btnVerfiycode; //获取验证码按钮

    @ViewInject(R.id.commit)
    private Button btnCommit;

    @ViewInject(R.id.register_ruls)
    private TextView txtRuls;




    @ViewInject(R.id.pwd_llayout)
    private LinearLayout pwd_llayout;


    /**
     * 时间类
     */
    private TimeCount time;
    /**
     * Set by a successful verification-code request. It stays null if no code was requested or the
     * response had no token, and then executenext omits the "token" extra.
     */
    private String token;

    /**
     * user_name and login_type arrive together from the launching intent; the screen runs in
     * profile-completion mode only when both are non-null.
     */
    private String user_name = null;
    private String login_type = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user_name = bundle.getString("user_name");
            login_type = bundle.getString("login_type");
        }
        // Injection must run before initViewData, because that method dereferences titleView and
        // pwd_llayout, which stay null until injected.
        ViewUtils.inject(this);
        initViewData();
        // 30000 ms in total with 1000 ms ticks; onTick shows whole seconds by integer division, so
        // 12500 ms left displays 12, until onFinish re-enables the button.
        time = new TimeCount(30000,1000);//构造CountDownTimer对象
    }

    private void initViewData() {

        // In profile-completion mode no password is collected and the right title button drives
        // navigation; otherwise the normal register title and a back button are shown.
        if (user_name!=null && login_type!=null){
            titleView.setTitle("完善资料");
            pwd_llayout.setVisibility(View.GONE);
            titleView.setRightbtnText(R.string.next);
        }else {
            titleView.setTitle(R.string.register_);
            titleView.showLeftImgbtn();
        }

        titleView.setListener(this);
        titleView.setTitleViewbgColor(getResources().getColor(R.color.transparent_color));


    }
    @Override
    protected void onPause() {
        super.onPause();
        // The CountDownTimer is cancelled, and calling onFinish directly puts the button back to
        // clickable "get again".
        if(time!=null){
         // A countdown still running is dropped rather than resumed, so after returning the user
         // can request a new code at once.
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
        thirdlogin();
    }

    /**
     * 第三方登录注册/完善资料
     */
    private void thirdlogin() {
        // 获取页面的参数
        String phone = etPhoneno.getText().toString();
        String code = etVerfiycode.getText().toString();

        // 客户端格式校验
        if (phone.isEmpty()){
            Utils.showShort(this,"请输入手机号码");
            return;
        }
        if (code.isEmpty()){
            Utils.showShort(this,"请输验证码");
            return;
        }

        // 下一步
            Intent intent = new Intent(RegisterActivity.this, RegisterSecondActivity.class);
            // Only emptiness is checked on this path, whereas executenext also runs
            // Utils.isMobileNO; neither password nor token is forwarded here.
            Bundle bundle = new Bundle();
            bundle.putString("phone",phone);
            bundle.putString("code",code);
            bundle.putString("user_name",user_name);
            bundle.putString("login_type",login_type);
            intent.putExtras(bundle);
            startActivity(intent);
    }

    @OnClick({R.id.commit,R.id.btn_verfiycode,R.id.register_ruls})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verfiycode: // 获取验证码
                validator();
                break;
            case R.id.commit://下一步
                executenext();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void validator() {

        // 获取输入框中的值
        String phone = etPhoneno.getText().toString();
        // 校验电话号码
        if (phone.isEmpty()){
            Utils.showShort(this,"请输入手机号码");
            return;
        }
        // The format check runs before any request, so a number rejected by Utils.isMobileNO never
        // reaches the server.
        if (!Utils.isMobileNO(phone)){
            Utils.showShort(this,"请输入正确的手机号码");
            return;
        }
        // 调用地址
        UserCenterProxy.getInstance().validator(phone, new HttpRequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // A null data payload skips everything below: no success toast, no countdown, and
                // token keeps its previous value.
                String jsonStr = getData();
                if (jsonStr!=null){
                    Utils.showShort(RegisterActivity.this,"验证码发送成功");
                    // The countdown starts only after a response with data, so a request that
                    // yields none leaves the button clickable.
                    time.start();
                    JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                    token = jsonObject.getString("token");
                    if (token!=null){
                        // The token is also persisted through UserInfoConfig;
                        // RegisterFourthActivity overwrites it with an empty string after a
                        // successful registration.
                        UserInfoConfig.getInstance().saveToken(RegisterActivity.this.getContext(),token);
                    }
                }


            }
        });
    }

    /**
     * 下一步
     */
    private void executenext() {
        // 获取页面数据
        String phone = etPhoneno.getText().toString();
        String code = etVerfiycode.getText().toString();
        String password = etPasswd.getText().toString();

        // 客户端格式校验
        if (phone.isEmpty()){
            Utils.showShort(this,"请输入手机号码");
            return;
        }
        if (!Utils.isMobileNO(phone)){
            Utils.showShort(this,"请输入正确的手机号码");
            return;
        }
        if (code.isEmpty()){
            Utils.showShort(this,"请输验证码");
            return;
        }
        if (password.isEmpty()){
            Utils.showShort(this,"请输入密码");
            return;
        }

        // 跳转到下一个页面
        Intent intent = new Intent();
        intent.setClass(this, RegisterSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone",phone);
        bundle.putString("code",code);
        bundle.putString("password",password);
        // Without a token no "token" key is written, and the later steps read it back as null
        // through getString.
        if (token!=null){
            bundle.putString("token",token);
        }

        intent.putExtras(bundle);
        startActivity(intent);
    }


    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // This also runs when onPause calls it directly, so it cannot assume the timer
            // actually reached zero.
            btnVerfiycode.setClickable(true);
            btnVerfiycode.setText(R.string.get_again);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // The button is locked on every tick, so it stays disabled from the first tick until
            // onFinish.
            btnVerfiycode.setClickable(false);
            btnVerfiycode.setText("稍后（" + millisUntilFinished / 1000 +"）秒");
        }
    }
}

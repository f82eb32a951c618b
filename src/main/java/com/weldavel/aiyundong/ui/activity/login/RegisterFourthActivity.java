/*
 * Final registration step: collects age, height and weight, then sends them with every value
 * carried through the earlier steps in one UserCenterProxy.register call. On result code "0" it
 * marks the user as registered and saves the nickname and the avatar returned by the server. It
 * then clears the saved token and opens LoginActivity. Any other result code shows the server's
 * message instead. The user_name and login_type extras decide the button and toast wording, and
 * they are handed on to LoginActivity when both are present.
 */
package com.weldavel.aiyundong.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 注册（第四步）
 */
public class RegisterFourthActivity extends BaseActivity implements TitleView.TitleClickEventListener {


    @ViewInject(R.id.title_layout)
    private TitleView titleView;

    @ViewInject(R.id.editage)
    private EditText editage;

    @ViewInject(R.id.editweight)
    private EditText editweight;

    @ViewInject(R.id.editheight)
    private EditText editheight;

    @ViewInject(R.id.commit)
    private Button commit;

    /**
     * All of these come from the incoming Bundle and may be null, for example token when no code
     * response carried one, or password in profile-completion mode. They are passed to register
     * unchanged.
     */
    private String phone;
    private String code;
    private String password;
    private String nickname;
    private String token;
    private String avatarPath;
    private String gender = null;
    private String user_name = null;
    private String login_type = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step3_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            code = bundle.getString("code");
            password = bundle.getString("password");
            nickname = bundle.getString("nickname");
            token = bundle.getString("token");
            avatarPath = bundle.getString("avatar");
            gender = bundle.getString("gender");
            user_name = bundle.getString("user_name");
            login_type = bundle.getString("login_type");
        }

        ViewUtils.inject(this);
        initViewData();
    }

    private void initViewData() {
        titleView.setTitle(R.string.complete_personinfo);
        titleView.showLeftImgbtn();
        titleView.setTitleViewbgColor(getResources().getColor(R.color.transparent_color));
        titleView.setListener(this);
        // A non-null login_type marks the profile-completion path, which relabels the commit
        // button to submit.
        if (login_type != null) {
            commit.setText("提交");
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
     * 注册
     */
    public void register() {


        // 获取页面参数
        String age = editage.getText().toString();
        String height = editheight.getText().toString();
        String weight = editweight.getText().toString();

        // The three inputs are checked only for emptiness; any non-empty text, numeric or not, is
        // sent as it is.
        if (age == null || TextUtils.isEmpty(age)) {
            Utils.showShort(this, "请选择输入年龄");
            return;
        }
        if (height == null || TextUtils.isEmpty(height)) {
            Utils.showShort(this, "请选择输入身高");
            return;
        }
        if (weight == null || TextUtils.isEmpty(weight)) {
            Utils.showShort(this, "请选择输入体重");
            return;
        }


        UserCenterProxy.getInstance().register(token, phone, password, code, nickname, avatarPath, gender, user_name, login_type, age, height, weight, new HttpRequestCallBack<String>(UrlApiConfig.UrlAPI.REGISTER_URL) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode = getResultCode();
                //注册成功
                if ("0".equals(resultcode)) {
                    if (login_type != null) {
                        Utils.showShort(RegisterFourthActivity.this.getContext(), "个人资料提交成功");
                    } else {
                        Utils.showShort(RegisterFourthActivity.this.getContext(), "注册成功, 请登录");
                    }
                    // The register flag is saved before any parsing, and reading the response data
                    // is wrapped. A missing or malformed payload therefore still lets the flow
                    // reach the token reset and the login screen.
                    try {
                        UserInfoConfig.getInstance().saveRegisterStatus(getApplicationContext(), true);
                        String jsonStr = getData();
                        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                        String avatar = jsonObject.getString("avatar");
                        UserInfoConfig.getInstance().saveNickname(getApplicationContext(), nickname);
                        UserInfoConfig.getInstance().saveAvatar(getApplicationContext(), avatar);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Once registration succeeds, the token saved during the verification-code
                    // step is cleared by writing an empty string.
                    UserInfoConfig.getInstance().saveToken(RegisterFourthActivity.this.getContext(), "");
                    startLoginActivity();
                } else {
                    Utils.showShort(RegisterFourthActivity.this.getContext(), getMessage());
                }
            }
        });
    }


    @OnClick({R.id.commit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                register();
                break;
            default:
                break;
        }
    }


    /**
     * 页面跳转
     */
    private void startLoginActivity() {
        Intent intent = new Intent(RegisterFourthActivity.this, LoginActivity.class);

        // LoginActivity receives these extras only if both are present; otherwise it starts with
        // no extras.
        if (user_name != null && login_type != null) {
            Bundle bundle = new Bundle();
            bundle.putString("user_name", user_name);
            bundle.putString("login_type", login_type);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

}

/*
 * Third registration step: asks for a gender through a radio group and forwards it, with every
 * extra received from step two, to RegisterFourthActivity. onCheckedChanged records the choice as
 * "1" for male or "2" for female. executenext refuses to continue while no choice has been made.
 */
package com.weldavel.aiyundong.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;

/**
 * 注册（第三步）activity
 */
public class RegisterThirdActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        TitleView.TitleClickEventListener, UrlApiConfig.UrlAPI {

    @ViewInject(R.id.title_layout)
    private TitleView titleView;

    private String phone;
    private String code;
    private String password;
    private String nickname;
    private String token;
    private String avatarPath;
    private String login_type = null;
    private String user_name = null;

    /**
     * Null until a radio button is checked; a check on any other id keeps the previous value.
     */
    private String gender = null;

    @ViewInject(R.id.genderlt)
    private RadioGroup genderlt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step2_layout);
        // Injection and initViewData run before the extras are read. Registering the listener
        // needs genderlt injected, and the extras are used only later, in executenext.
        ViewUtils.inject(this);
        initViewData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            code = bundle.getString("code");
            password = bundle.getString("password");
            nickname = bundle.getString("nickname");
            token = bundle.getString("token");
            avatarPath = bundle.getString("avatar");
            user_name = bundle.getString("user_name");
            login_type = bundle.getString("login_type");
        }

    }

    private void initViewData() {
        titleView.setTitle(R.string.complete_personinfo);
        titleView.showLeftImgbtn();
        titleView.setRightbtnText(R.string.next);
        titleView.setTitleViewbgColor(getResources().getColor(R.color.transparent_color));
        titleView.setListener(this);

        genderlt.setOnCheckedChangeListener(this);
    }

    public void executenext() {
        // 校验页面参数
        if (gender == null) {
            Utils.showShort(this, "请选择性别");
            return;
        }
        Intent intent = new Intent(RegisterThirdActivity.this, RegisterFourthActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        bundle.putString("password", password);
        bundle.putString("nickname", nickname);
        bundle.putString("avatar", avatarPath);
        // Values are forwarded as received, so any extra missing from step two arrives as null in
        // RegisterFourthActivity.
        bundle.putString("token", token);
        bundle.putString("gender", gender);
        bundle.putString("user_name", user_name);
        bundle.putString("login_type", login_type);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        executenext();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.male:// 男
                gender = "1";
                break;
            case R.id.female:// 女
                gender = "2";
                break;
        }
    }


}

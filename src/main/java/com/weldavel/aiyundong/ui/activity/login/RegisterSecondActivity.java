/*
 * Second registration step: collects a nickname and an avatar image, then forwards them with the
 * extras received from step one to RegisterThirdActivity. The avatar comes from the camera or the
 * gallery through CropHelper, and onPhotoCropped records the cropped file's path in avatarPath.
 * For weixin or qq logins, the avatar path and the nickname are prefilled from UserInfoConfig.
 * Tapping the avatar area toggles a bottom panel offering camera, gallery and cancel.
 */
package com.weldavel.aiyundong.ui.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.photocrop.CropHelper;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;

import java.io.File;

/**
 * 注册（第二步）页面
 */
public class RegisterSecondActivity extends BaseActivity implements TitleView.TitleClickEventListener {


    @ViewInject(R.id.title_layout)
    private TitleView titleView;//顶部标题


    @ViewInject(R.id.avatar)
    private ImageView avatar;//头像

    @ViewInject(R.id.camera)
    private ImageView camera;//相机

    @ViewInject(R.id.nickname)
    private EditText nickname;

    @ViewInject(R.id.bottom_layout)
    private LinearLayout bottomLayout;

    @ViewInject(R.id.cancel)
    private TextView cancel;

    @ViewInject(R.id.photograph)
    private TextView photograph;

    @ViewInject(R.id.gallery)
    private TextView gallery;

    private String phone = null;
    private String code = null;
    private String password = null;
    private String token = null;
    /**
     * This must be non-null before moving on. It is filled by a successful crop or by the
     * third-party prefill, and stays null otherwise.
     */
    private String avatarPath = null;
    private String login_type = null;
    private String user_name = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step1_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            code = bundle.getString("code");
            password = bundle.getString("password");
            token = bundle.getString("token");
            user_name = bundle.getString("user_name");
            login_type = bundle.getString("login_type");
        }

        ViewUtils.inject(this);
        initViewData();
    }

    private void initViewData() {

        titleView.setRightbtnText(R.string.next);
        titleView.showLeftImgbtn();
        titleView.setTitleViewbgColor(getResources().getColor(R.color.transparent_color));
        titleView.setListener(this);

        //判断第三方登录
        if (login_type != null && (login_type.equals("weixin") || login_type.equals("qq"))) {
            avatarPath = UserInfoConfig.getInstance().get3rdAvatar(this).toString();
            ImageLoader.getInstance().displayImage(Uri.fromFile(new File(avatarPath)).toString(), avatar);
            nickname.setText(UserInfoConfig.getInstance().get3rdNickname(this).toString());
        }
    }

    @OnClick({R.id.avatar_layout, R.id.cancel, R.id.photograph, R.id.gallery})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_layout:
                // The avatar area toggles the panel and returns early, so the hide at the end of
                // the method does not undo an opening.
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.INVISIBLE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                return;
            case R.id.photograph:
                callCamera();
                break;
            case R.id.gallery:
                callGallery();
                break;

            // cancel has no case of its own; it reaches default and, like camera and gallery, ends
            // with the panel hidden.
            default:
                break;
        }
        bottomLayout.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        executenext();
    }

    private void executenext() {
        // 获取页面参数
        String nicknameStr = nickname.getText().toString();


        // 客户端数据格式校验
        if (nicknameStr.isEmpty()) {
            Utils.showShort(this, "请输入昵称");
            return;
        }
        // The nickname is checked first, so an empty nickname is reported even when no avatar has
        // been chosen either.
        if (avatarPath == null) {
            Utils.showShort(this, "请输入选择头像图片");
            return;
        }

        Intent intent = new Intent(RegisterSecondActivity.this, RegisterThirdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        bundle.putString("password", password);
        bundle.putString("nickname", nicknameStr);
        bundle.putString("avatar", avatarPath);
        // token, user_name and login_type are forwarded even when null, so later steps read them
        // back unchanged.
        bundle.putString("token", token);
        bundle.putString("user_name", user_name);
        bundle.putString("login_type", login_type);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 相机
     */
    private void callCamera() {

        // The camera writes to the URI from getCropParams, the same URI the gallery path clears,
        // with REQUEST_CAMERA as the request code.
        Intent intent = CropHelper.buildCaptureIntent(getCropParams().uri);
        startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
    }

    /**
     * 打开相册
     */
    private void callGallery() {
        // Any earlier cropped file at that URI is cleared before a new gallery crop starts.
        CropHelper.clearCachedCropFile(getCropParams().uri);
        Intent intent = CropHelper.buildCropFromGalleryIntent(getCropParams());
        startActivityForResult(intent, CropHelper.REQUEST_CROP);
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        super.onPhotoCropped(uri);
        if (uri != null) {
            LogUtils.d("Crop Uri in path: " + uri.getPath());
            Toast.makeText(this, "头像获取成功", Toast.LENGTH_SHORT).show();
            // Only the path part of the URI is kept for the avatar extra, while ImageLoader
            // displays the full URI string; the camera icon is hidden once an image is shown.
            avatarPath = uri.getPath();
            ImageLoader.getInstance().displayImage(uri.toString(), avatar);
            camera.setVisibility(View.INVISIBLE);
        } else {
            Toast.makeText(this, "头像获取失败!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for both REQUEST_CAMERA and REQUEST_CROP are handed to CropHelper together with
        // this activity, after the base class has seen them.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }
}

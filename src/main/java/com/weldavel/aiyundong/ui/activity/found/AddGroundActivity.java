/*
 * Form screen that collects a contact name, phone, email, ground name and address, and submits
 * them through GroundProxy.publish. The title bar's right button calls publish, which checks the
 * fields in a fixed order and sends the request only when all five are non-empty. A reply whose
 * result code is "0" shows a toast and closes the screen.
 */
package com.weldavel.aiyundong.ui.activity.found;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.GroundProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;

public class AddGroundActivity extends BaseActivity implements TitleView.TitleClickEventListener {

    @ViewInject(R.id.title_layout)
    private TitleView titleView;

    @ViewInject(R.id.etname)
    private EditText etname;
    @ViewInject(R.id.etphone)
    private EditText etphone;
    @ViewInject(R.id.etemail)
    private EditText etEmail;
    @ViewInject(R.id.etgroundname)
    private EditText etGroundName;
    @ViewInject(R.id.etgroundaddress)
    private EditText etGroundAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ground_layout);
        // Must run after setContentView so the @ViewInject ids resolve against the inflated
        // layout, and before initViewData, which uses titleView.
        ViewUtils.inject(this);
        initViewData();
    }

    private void initViewData() {
        titleView.setTitle(R.string.add_ground);
        titleView.showLeftImgbtn();
        titleView.setRightbtnText(R.string.commit);
        // Registering this activity routes the left button to onleftClick and the right commit
        // button to onRightClick.
        titleView.setListener(this);
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        publish();
    }

    private void publish() {
        String contact_name = etname.getText().toString();
        String contact_phone = etphone.getText().toString();
        String contact_email = etEmail.getText().toString();
        String ground_name = etGroundName.getText().toString();
        String address = etGroundAddress.getText().toString();

        // Only the first empty field in this order is reported per press. With the name filled and
        // the phone empty, only the phone prompt appears and the remaining fields go unchecked.
        // TextUtils.isEmpty treats a field holding only spaces as filled.
        if(TextUtils.isEmpty(contact_name)) {
            Utils.showShort(getContext(),"请输入姓名");
        }
        else if(TextUtils.isEmpty(contact_phone)) {
            Utils.showShort(getContext(),"请输入手机号");
        }
        else if(TextUtils.isEmpty(contact_email)) {
            Utils.showShort(getContext(),"请输入邮箱地址");
        }
        else if(TextUtils.isEmpty(ground_name)) {
            Utils.showShort(getContext(),"请输入场地名称");
        }
        else if(TextUtils.isEmpty(address)) {
            Utils.showShort(getContext(),"请输入场地地址");
        }
        else {
            GroundProxy.getInstance().publish(contact_name,contact_phone,contact_email,ground_name,address,new HttpRequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    // The result code is read after the base callback's onSuccess has run. Any
                    // value other than "0" leaves the form open with its input intact.
                    String resultcode = getResultCode();
                    if("0".equals(resultcode)) {
                        Utils.showShort(AddGroundActivity.this.getContext(),"发布成功");
                        AddGroundActivity.this.getContext().finish();
                    }
                }
            });
        }
    }
}

/*
 * Lets the user send a request to join a group with a short application message. The group id
 * arrives through the launching intent's extras and is kept in a field. A click on the join button
 * is bound by xUtils to a private handler, which checks the message and then calls the group
 * proxy. The screen closes only when the server answers with result code "0".
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.GroupProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.utils.TextUtil;
import com.yuntongxun.kitsdk.utils.ToastUtil;

public class AddGroupVerifyActivity extends BaseActivity implements TitleView.TitleClickEventListener {

    @ViewInject(R.id.title_layout)
    private TitleView titleView;

    @ViewInject(R.id.message)
    private EditText message;

    private String group_id =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addgroup_verify_layout);
        ViewUtils.inject(this);

        // When the intent has no extras, group_id stays null and is still passed on to the join
        // request.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            group_id=bundle.getString("group_id");
        }
        initViewData();
    }

    private void initViewData(){
        titleView.setTitle(R.string.addgroup_verify);
        titleView.showLeftImgbtn();
        titleView.setListener(this);
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Wired by ViewUtils.inject in onCreate, so the button does nothing if injection is skipped.
     */
    @OnClick({R.id.join_group_btn})
    private void onClick(View view){
        join();
    }

    private void join(){
        String message=this.message.getText().toString();
        // An empty message only shows a toast; no request is sent.
        if(TextUtil.isEmpty(message)){
            ToastUtil.showMessage("请填写申请信息");
        }else{
            GroupProxy.getInstance().join(group_id, message, new HttpRequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    String errcode = getResultCode();
                    // Any other result code leaves the screen open with the typed message intact.
                    if("0".equals(errcode)){
                        Utils.showShort(getContext(),"申请加入成功");
                        // Closes the screen through the context held by the callback.
                        getContext().finish();
                    }
                }
            });
        }
    }
}

/*
 * Collects a name, phone number and feedback text, then submits them through SystemProxy.feedback
 * once they pass local checks. The submit button is bound by the xUtils OnClick annotation when
 * ViewUtils.inject runs in onCreate. On success the server's message is shown as a toast and the
 * screen stays open with its fields unchanged.
 */
package com.weldavel.aiyundong.ui.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.SystemProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;

/**
 * 反馈界面
 */
public class FeedBackActivity extends BaseActivity implements TitleView.TitleClickEventListener{
    @ViewInject(R.id.title_layout)
    private TitleView titleView;
    private String oldvalue;
    @ViewInject(R.id.form_name)
    EditText formName;
    @ViewInject(R.id.form_phone)
    EditText formPhone;
    @ViewInject(R.id.form_content)
    EditText formContent;
    @ViewInject(R.id.form_btn)
    Button formBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);
        // Injection has to follow setContentView so the annotated ids can be found. It has to come
        // before initViewData, which uses titleView.
        ViewUtils.inject(this);
        initViewData();
    }
    
    private void initViewData(){
    	titleView.setTitle(R.string.feedback);
        titleView.showLeftImgbtn();
        titleView.setListener(this);    	
    }
    
    @Override
    public void onleftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
    
    @OnClick(R.id.form_btn)
    public void click(View v) {
        switch (v.getId()) {
            case R.id.form_btn://提交
                submitFeedBack();
                break;
        }
    }
    /**
     * 提交意见
     */
    private void submitFeedBack(){
    	// The checks run in this order and stop at the first failure with a toast: empty name,
    	// then a phone number rejected by Utils.isMobileNO, then empty content. Text is not
    	// trimmed, so a name or content made only of spaces passes.
    	if(formName.getText().toString().isEmpty()){
    		 Utils.showShort(this, "请输入您的姓名");
    	}else if(!Utils.isMobileNO(formPhone.getText().toString())){
    		 Utils.showShort(this, "请输入正确的手机号码");
    	}else if(formContent.getText().toString().isEmpty()){
    		 Utils.showShort(this, "请输入您的意见");
    	}else{
    		 // The arguments are passed in the order content, name, phone, which differs from the
    		 // form's top-to-bottom order.
    		 SystemProxy.getInstance().feedback(formContent.getText().toString(), 
    				 formName.getText().toString(), 
    				 formPhone.getText().toString(), 
    				 new HttpRequestCallBack<String>(){
        		@Override
        		public void onSuccess(ResponseInfo<String> responseInfo) {
        			super.onSuccess(responseInfo);
        			// The server message is shown whatever the result code is, but only when one
        			// is present. Nothing else on the screen changes.
        			String data = getMessage();
        			if(data != null){
        				 Utils.showShort(FeedBackActivity.this, data);
        			}
        		}
        	});
    	}
    }
   
}

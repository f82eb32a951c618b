/*
 * Gates the contact-invite flow behind a phone check. The user enters a mobile number, the server
 * sends a verification code and returns it in its response, and the code the user types is
 * compared with that stored value. On a match the first-share flag is saved as false, so
 * AddFriendActivity skips this screen afterwards, and the system contact picker opens. The picked
 * contact's number is read in onActivityResult and handed to the SMS composer with the invitation
 * text. A 30-second TimeCount keeps the send button disabled while it runs.
 */
package com.weldavel.aiyundong.ui.activity.sportcircle;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.UserCenterProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.utils.TextUtil;
import com.yuntongxun.kitsdk.utils.ToastUtil;

/**
 * 通过联系人添加好友
 */
public class AddFriendByContactActivity extends BaseActivity implements TitleView.TitleClickEventListener{
    @ViewInject(R.id.title_layout) private TitleView titleView;
    private String usernumber;
    @ViewInject(R.id.etphone) private EditText etphone;
    @ViewInject(R.id.etcode) private EditText etcode;
    @ViewInject(R.id.send) private Button send;
    /**
     * Code taken from the server's validator response. It stays null until a request succeeds, and
     * equals(null) is false, so verify rejects any input before then.
     */
    private String code;
    private TimeCount time;
    private static final String SHARE_CONTEXT="我最近在玩 ”铜陵爱运动“记录我的运动轨迹，正在寻找附件的小伙伴。推荐你一起来。";
    private static final String SHARE_URL="http://203.0.113.10/aiyundong";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_addfriend_layout);
        ViewUtils.inject(this);
        initViewData();
        // Runs 30 seconds in one-second ticks; it is created here but started only after a code
        // has been sent.
        time=new TimeCount(30000,1000);
    }

    private void initViewData() {
        titleView.setTitle(R.string.contact_friend);
        titleView.showLeftImgbtn();
        titleView.setListener(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling and then calling onFinish directly restores the send button, so leaving the
        // screen, for example for the contact picker, does not leave the button disabled.
        if(time!=null){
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
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Makes the send button clickable again so another code can be requested.
            send.setClickable(true);
            send.setText(R.string.get_again);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            send.setClickable(false);
            // Integer division turns milliseconds into whole seconds, so 12500 ms shows as 12.
            send.setText("稍后（" + millisUntilFinished / 1000 + "）秒");
        }
    }

    private void validator() {
        String phone=etphone.getText().toString();
        // An empty number, or one that fails Utils.isMobileNO, stops here with a toast before any
        // request is sent.
        if(phone.isEmpty()){
            Utils.showShort(this,"请输入手机号码");
        }else{
            if(!Utils.isMobileNO(phone)){
                Utils.showShort(this,"请输入正确的手机号码");
            }else{
                UserCenterProxy.getInstance().validator(phone,new HttpRequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        String data=getData();
                        if(data!=null){
                            Utils.showShort(AddFriendByContactActivity.this,"验证码发送成功");
                            // The code comes from the response's code field. The timer starts only
                            // once a code is in hand, so a failed request leaves the button
                            // clickable.
                            JSONObject jo= JSONObject.parseObject(data);
                            code=jo.getString("code");
                            time.start();
                        }
                    }
                });
            }
        }
    }

    @OnClick({R.id.send,R.id.commit})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.send:
                validator();
                break;
            case R.id.commit:
                verify();
                break;
            default:break;
        }
    }
    private void verify() {
        String msmcode=etcode.getText().toString();
        // An empty entry is caught first; otherwise the check is an exact string match against the
        // stored server code.
        if(TextUtil.isEmpty(msmcode)){
            ToastUtil.showMessage("请输入验证码");
        }else if(msmcode.equals(code)){
            // Saved before leaving, so that AddFriendActivity opens the contact picker directly
            // next time.
            UserInfoConfig.getInstance().saveFirstShareTContent(this,false);
            //验证成功 转向通讯录
            goTContentActivity();
        }else{
            ToastUtil.showMessage("验证码不正确");
        }
    }
    /**
     * 去通讯录
     */
    private void goTContentActivity() {
        // Request code 0 is never checked; onActivityResult treats any OK result as a picked
        // contact.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            //得到联系人号码
            Cursor phone = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId},
                    null);
            // 联系人没有号码时收件人留空
            usernumber = "";
            // When a contact has several numbers, the last phone row wins.
            while (phone.moveToNext()) {
                usernumber = phone.getString(phone.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            // Runs even when the contact has no number, which leaves the SMS recipient blank.
            sendmsgToContent();
        }
    }
    /**
     * 去发短信
     */
    private void sendmsgToContent() {
        // The smsto: scheme addresses the message to usernumber, and the invitation text and link
        // fill the body.
        Uri uri = Uri.parse("smsto:"+usernumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("sms_body", "我最近在玩 ”铜陵爱运动“记录我的运动轨迹，正在寻找附件的小伙伴。推荐你一起来。http://203.0.113.10/aiyundong");
        startActivity(it);
    }

}

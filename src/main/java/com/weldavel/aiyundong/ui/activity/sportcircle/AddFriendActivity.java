/*
 * Builds the add-friends screen. On creation it asks the server for suggested users and shows at
 * most two of them, each with a follow button that sends a follow request and swaps its icon on
 * success. Click handlers share a fixed invitation through WeChat or QQ, or route the contacts
 * entry either to AddFriendByContactActivity or straight to the system contact picker, depending
 * on a stored first-share flag. The picker's result comes back through onActivityResult, which
 * reads the chosen contact's phone number into usernumber and then opens the SMS composer with the
 * invitation text.
 */
package com.weldavel.aiyundong.ui.activity.sportcircle;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.config.Constants;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.entities.UserEntity;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.requestproxy.AttentionProxy;
import com.weldavel.aiyundong.requestproxy.SystemProxy;
import com.weldavel.aiyundong.ui.activity.BaseActivity;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity implements TitleView.TitleClickEventListener {
    @ViewInject(R.id.title_layout) private TitleView titleView;
    /**
     * Request code that ties the contact-picker launch in goTContentActivity to the matching
     * branch in onActivityResult; results carrying any other code skip that branch.
     */
    private static final int REQUEST_CONTENT_CODE = 63753;
    /**
     * Phone number of the last picked contact, written by onActivityResult and read by
     * sendmsgToContent; it is an empty string when the contact has no number.
     */
    private String usernumber;
    @ViewInject(R.id.recommend_friends) private LinearLayout recommendLayout;
    /**
     * Title, body and link used by both share branches; the text sent is SHARE_CONTEXT with
     * SHARE_URL appended.
     */
    private static final String SHARE_TITLE="我最近在玩 ”铜陵爱运动“";
    private static final String SHARE_CONTEXT="我最近在玩 ”铜陵爱运动“记录我的运动轨迹，正在寻找附件的小伙伴。推荐你一起来。";
    private static final String SHARE_URL="http://203.0.113.10/aiyundong";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriend_layout);
        // Injection must follow setContentView so the @ViewInject fields find their views and
        // onClick is bound; initViewData relies on titleView being set.
        ViewUtils.inject(this);
        initViewData();
    }

    private void initViewData() {
        titleView.setTitle(R.string.add_friends);
        titleView.showLeftImgbtn();
        titleView.setListener(this);
        suggestuser();
    }

    /**
     * 查询推荐用户
     */
    private void suggestuser() {
        // The suggestion list arrives asynchronously, and nothing is drawn when getData() returns
        // null.
        SystemProxy.getInstance().suggestuser(new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String data=getData();
                if(data!=null){
                    List<UserEntity> userEntities=UserEntity.getUserEntityList(data);
                    addSuggestUserLayout(userEntities);
                }
            }
        });
    }


    /**
     *添加推荐用户布局
     */
    protected void addSuggestUserLayout(List<UserEntity> userEntities) {
        // Clears earlier rows so that a repeated call replaces the list rather than appending to
        // it.
        if(recommendLayout.getChildCount()>0){
            recommendLayout.removeAllViews();
        }
        // Counts rendered users, and the loop breaks after the second. A list of five users shows
        // two rows, each followed by a divider, and an empty list leaves the layout empty.
        int itemcount=0;
        for(final UserEntity userEntity:userEntities){
            // Inflated with attachToRoot false so that layout params come from recommendLayout,
            // while the addView call below does the attaching.
            View v= LayoutInflater.from(this).inflate(R.layout.item_hot_recommend_layout,recommendLayout,false);
            suggestUserItem userItem=new suggestUserItem();
            // Each row gets its own holder, so the listener created below captures the right user
            // for that row.
            ViewUtils.inject(userItem,v);
            userItem.setIcon(userEntity.getAvatar());
            userItem.setTitle(userEntity.getNickname());
            userItem.setAttention();
            userItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view is always the attention ImageView, because setClickListener
                    // attaches the listener only to it; that makes the cast hold and lets gzhu
                    // swap the icon.
                    gzhu(userEntity.getUser_id(),(ImageView) v);
                }
            });
            recommendLayout.addView(v);
            View line=LayoutInflater.from(this).inflate(R.layout.split_line_paddingleft_71,recommendLayout,false);
            recommendLayout.addView(line);
            itemcount++;
            if(itemcount>=2){
                break;
            }
        }
    }

    /**
     * 关注
     * @param v 关注成功后更改样式
     */
    private void gzhu(String user_id, final ImageView v) {
        AttentionProxy.getIntance().gzhu(user_id, new HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                String resultcode=getResultCode();
                // Only result code "0" counts as success; any other code leaves the button
                // unchanged and shows no message.
                if("0".equals(resultcode)){
                    Utils.showShort(getContext(),"关注成功");
                    v.setImageResource(R.drawable.have_gz_3x);
                }
            }
        });
    }

    @OnClick({R.id.contactlist,R.id.wecha,R.id.qq})
    private void onClick(View v){
        // The share image is decoded on every click, including the contacts branch, which does not
        // use it.
        UMImage image = new UMImage(getContext(), BitmapFactory.decodeResource(getResources(), R.drawable.aiyund));
        switch (v.getId()){
            case R.id.contactlist:
                // A true flag means the phone check in AddFriendByContactActivity has not been
                // passed yet, so the user is sent there first. That activity stores false after a
                // correct code, and later clicks open the contact picker directly.
                if((Boolean) UserInfoConfig.getInstance().getIsFirstShareTContent(this)){
                    startContactAddFriendsActivity();
                }else{
                    goTContentActivity();
                }
                break;
            case R.id.wecha:
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withTitle(SHARE_TITLE)
                        .withText(SHARE_CONTEXT+SHARE_URL).withTargetUrl(SHARE_URL)
                        .withMedia(image)
                        .share();
                break;
            case R.id.qq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(SHARE_TITLE)
                        .withText(SHARE_CONTEXT+SHARE_URL).withTargetUrl(SHARE_URL)
                        .withMedia(image)
                        .share();
                break;
            default:break;
        }
    }
    /**
     * Shared by both share branches; it reports success, failure or cancel with a short toast
     * naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Utils.showShort(getContext(), platform+" 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Utils.showShort(getContext(),platform+" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Utils.showShort(getContext(),platform+" 分享取消了");
        }
    };
    private void startContactAddFriendsActivity() {
        Intent intent=new Intent(this,AddFriendByContactActivity.class);
        startActivity(intent);
    }

    /**
     * 去通讯录
     */
    private void goTContentActivity() {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result intent,
        // which onActivityResult handles under REQUEST_CONTENT_CODE.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CONTENT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including the contact picker's, so the share SDK can complete
        // WeChat or QQ callbacks that return through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if(resultCode== Activity.RESULT_OK&&requestCode==REQUEST_CONTENT_CODE){
            ContentResolver contentResolver = getContentResolver();
            // Only the _id column of the picked contact's first row is used, as the key into the
            // phone table.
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
            // Each phone row overwrites the previous one, so a contact with several numbers ends
            // up with the number from the final row.
            while (phone.moveToNext()) {
                usernumber = phone.getString(phone.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            // Runs even when usernumber is empty, which leaves the SMS recipient blank.
            sendmsgToContent();
        }
    }

    /**
     * 去发短信
     */
    private void sendmsgToContent() {
        // The smsto: scheme makes usernumber the recipient, and the body repeats the share message
        // and link.
        Uri uri = Uri.parse("smsto:"+usernumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("sms_body", "我最近在玩 ”铜陵爱运动“记录我的运动轨迹，正在寻找附件的小伙伴。推荐你一起来。http://203.0.113.10/aiyundong");
        startActivity(it);
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {

    }
    /**
     * Holder for one suggestion row, filled by ViewUtils.inject from the inflated item; its
     * setters must run after injection, because the fields stay null until then.
     */
    class suggestUserItem{
        @ViewInject(R.id.item_attention) private ImageView attention;
        @ViewInject(R.id.item_icon) private ImageView icon;
        @ViewInject(R.id.item_title) private TextView title;
        @ViewInject(R.id.item_content) private TextView content;

        public ImageView getIcon() {
            return icon;
        }
        public void setIcon(String url) {
            // UrlApiConfig.getImageUrl turns the avatar path into a full URL, which is loaded
            // asynchronously with the OPTIONS20_5 display options.
            ImageLoader.getInstance().displayImage(UrlApiConfig.getImageUrl(url),icon, Constants.OPTIONS20_5);
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public TextView getContent() {
            return content;
        }

        public void setContent(String address) {
            this.content.setText(address);
        }

        public ImageView getAttention() {
            return attention;
        }

        public void setAttention() {
            // Sets the not-yet-followed icon; gzhu replaces it with have_gz_3x after a successful
            // follow.
            this.attention.setImageResource(R.drawable.gz_3x);
        }
        public void setClickListener(View.OnClickListener listener){
            this.attention.setOnClickListener(listener);
        }
    }
}

/*
 * Builds a screen for composing a post made of text, up to six images and an address, and sends it
 * through SportCircleProxy. On creation it starts a location client, injects the views and sets up
 * the title bar and image grid. The first non-null location fix fills the address field and stops
 * the client. Selected images are kept in filePaths as one semicolon-joined string that always
 * matches the grid's contents. Tapping the right title button checks the network and both text
 * fields, shows a wait dialog and submits; a result code of "0" closes the screen.
 */
package com.weldavel.aiyundong.ui.activity.sportcircle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.weldavel.aiyundong.R;
import com.weldavel.aiyundong.gridimagepicker.habzy.image.models.ItemModel;
import com.weldavel.aiyundong.gridimagepicker.habzy.image.models.ViewParams;
import com.weldavel.aiyundong.gridimagepicker.habzy.image.picker.GridViewPicker;
import com.weldavel.aiyundong.gridimagepicker.habzy.image.picker.ViewPickerListener;
import com.weldavel.aiyundong.httpuitls.HttpRequestCallBack;
import com.weldavel.aiyundong.locationlistener.BDSdkInitUtil;
import com.weldavel.aiyundong.locationlistener.MyLocationListener;
import com.weldavel.aiyundong.requestproxy.SportCircleProxy;
import com.weldavel.aiyundong.ui.view.TitleView;
import com.weldavel.aiyundong.ui.widgets.SystemBarTintManager;
import com.weldavel.aiyundong.utils.Utils;
import com.yuntongxun.kitsdk.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 发布动态
 */
public class PublishDynamicActivity extends FragmentActivity implements TitleView.TitleClickEventListener {

    /**
     * Fields marked ViewInject stay null until ViewUtils.inject(this) runs in onCreate.
     */
    @ViewInject(R.id.title_layout)
    private TitleView titleView;

    @ViewInject(R.id.dynamic_content)
    private EditText editText;
    @ViewInject(R.id.linearlayout)
    private LinearLayout linearLayout;
    //当前定位
    @ViewInject(R.id.dynamic_address)
    private EditText dynamic_address;


    private ProgressDialog waittingDialog;
    /**
     * Holds the last fix from the location listener. While it is null, fbBlog sends "0" for both
     * longitude and latitude.
     */
    private BDLocation location;

    private GridViewPicker mImagePicker;
    /**
     * Holds the selected files' paths joined by ';' with no trailing separator, for example
     * "/a.jpg;/b.jpg". It is empty when nothing is picked, and both onActivityResult and
     * onImageDataChanged rebuild it.
     */
    private StringBuilder filePaths = new StringBuilder();
    private LocationClient mLocationClient;

    /**
     * The chosen paths come back through onActivityResult; after a change in the grid, such as a
     * delete, filePaths is rebuilt from the picker's remaining items.
     */
    private ViewPickerListener mViewPickerListener = new ViewPickerListener() {
        @Override
        public void onCanceled() {

        }

        @Override
        public void onDone(String[] pathList) {

        }

        @Override
        public void onImageDataChanged() {
            // Cleared first so that a rebuild replaces the old list rather than appending to it.
            filePaths.setLength(0);
            for (ItemModel item : mImagePicker.getImageItems()) {
                filePaths.append(Uri.parse(item.mPath).getPath() + ";");
            }
            // Drops the trailing ';'. The length check stops deleteCharAt from running on an empty
            // builder, where it would throw.
            if (filePaths.length() > 0) {
                filePaths.deleteCharAt(filePaths.length() - 1);
            }
        }

        @Override
        public void onFunctionItemClicked(ItemModel mModel) {

        }
    };

    /**
     * Configures the picker as a fixed, non-scrolling grid of 4 columns in view-and-delete style,
     * with at most 6 picks. It adds three transition effects and takes its drawables and bar
     * colors from resources.
     */
    private void initDeltableParams(ViewParams vp) {
        ArrayList<ViewParams.TransitionEffect> transitionEffects = new ArrayList<ViewParams.TransitionEffect>();
        transitionEffects.add(ViewParams.TransitionEffect.Standard);
        transitionEffects.add(ViewParams.TransitionEffect.FlipHorizontal);
        transitionEffects.add(ViewParams.TransitionEffect.FlipVertical);
        vp.setTransitionEffects(transitionEffects);
        vp.setShownStyle(ViewParams.ShownStyle.ViewAndDelete);
        vp.setGridViewScrollEnable(false);
        vp.setMaxPickSize(6);
        vp.setNumClumns(4);
        vp.setDoneSt("添加");
        vp.setLoadingImageDrawable(this.getResources().getDrawable(R.drawable.image_view_loading_default));
        vp.setBtnBackDrawable(this.getResources().getDrawable(R.drawable.icon_1_back));
        vp.setDeleteItemDrawable(this.getResources().getDrawable(R.drawable.icon_1_delete));
        vp.setBarBgColorOpacity(this.getResources().getColor(R.color.bg_1_bar_opacity));
        vp.setBarBgColorClarity(this.getResources().getColor(R.color.bg_1_bar_clarity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishdynamic_layout);
        // The translucent status flag is requested only on API 19 and up, where
        // FLAG_TRANSLUCENT_STATUS exists. The tint manager then colors the area behind the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.title_bar_color);
        mLocationClient = new LocationClient(getApplicationContext());
        BDSdkInitUtil.initLocation(mLocationClient);
        // The listener stops the client after the first non-null fix, so later fixes do not
        // overwrite an address the user may have edited.
        mLocationClient.registerLocationListener(new MyLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                super.onReceiveLocation(bdLocation);
                if (bdLocation != null) {
                    location = bdLocation;
                    dynamic_address.setText(bdLocation.getAddrStr());
                    mLocationClient.stop();
                }
            }
        });
        mLocationClient.start();
        mLocationClient.requestLocation();
        // Injection must come before initViewData, which uses titleView and linearLayout.
        ViewUtils.inject(this);
        initViewData();
    }

    private void initViewData() {
        titleView.setTitle(R.string.publish_dynamic);
        titleView.setLeftbtnText(R.string.cancel);
        titleView.setLeftbtnTextColor(getResources().getColor(R.color.txt_content_color));
        titleView.setRightbtnText(R.string.complete);
        titleView.setRightbtnTextColor(getResources().getColor(R.color.white_color));
        titleView.setListener(this);
        ViewParams vp = new ViewParams(getResources().getDisplayMetrics());
        initDeltableParams(vp);
        // The picker draws into linearLayout and reports grid changes to mViewPickerListener.
        // initialize needs the support fragment manager.
        mImagePicker = new GridViewPicker(linearLayout, vp, mViewPickerListener);
        mImagePicker.initialize(getSupportFragmentManager());
    }


    /**
     * The dialog is built once and reused on later submits.
     */
    private void showWaittingDialog() {
        if (waittingDialog == null) {
            waittingDialog = new ProgressDialog(PublishDynamicActivity.this);
            waittingDialog.setMessage(getResources().getString(R.string.watting_dialog_msg));
        }
        waittingDialog.show();
    }

    /**
     * The checks make this a no-op when no dialog exists or it is already hidden.
     */
    private void dissmissWaittingDilog() {
        if (waittingDialog != null && waittingDialog.isShowing()) {
            waittingDialog.dismiss();
        }
    }

    @Override
    public void onleftClick() {
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        // The network is checked first; with no connection, only a toast is shown and nothing is
        // sent.
        if (Utils.checkNetworkConnection(this)) {
            fbBlog();
        } else {
            ToastUtil.showMessage(getResources().getString(R.string.netword_error_msg));
        }
    }

    /**
     * Both text fields must be non-empty, and the address may come from the location fix or be
     * typed by hand. The images go as the filePaths string, which may be empty.
     */
    private void fbBlog() {
        String blog_words = editText.getText().toString();
        String address = dynamic_address.getText().toString();
        if (TextUtils.isEmpty(blog_words)) {
            Utils.showShort(getApplicationContext(), "写点什么吧，亲");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            Utils.showShort(getApplicationContext(), "地址未成功获取， 请手动输入");
            return;
        }
        showWaittingDialog();
        // Coordinates are sent as strings made by concatenating each double with "", or "0" when
        // no fix has arrived.
        SportCircleProxy.getInstance().fbBlog(blog_words, filePaths.toString(), address,
                location != null ? location.getLongitude() + "" : "0"
                , location != null ? location.getLatitude() + "" : "0"
                , new HttpRequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        dissmissWaittingDilog();
                        // The code is read after super.onSuccess has run. Any value other than "0"
                        // leaves the screen open with the dialog closed.
                        String resultcode = getResultCode();
                        if ("0".equals(resultcode)) {
                            Utils.showShort(getApplicationContext(), "发布成功");
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // The dialog is also closed on failure, so the user can submit again.
                        dissmissWaittingDilog();
                    }
                });
    }

    @OnClick(value = R.id.btnSelectedImage)
    private void onClick(View view) {
        // Opens the multi-picker by its intent action with request code 300.
        Intent intent = new Intent("com.habzy.image.picker.sample.ACTION_MULTIPLE_PICK");
        startActivityForResult(intent, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick leaves the current images and filePaths
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String[] imgUriCollect = data.getStringArrayExtra("all_path");
            ArrayList<ItemModel> items = new ArrayList<ItemModel>();
            filePaths.setLength(0);
            // Each returned string becomes an ItemModel for the grid and, through its Uri path, an
            // entry in filePaths, in the same format onImageDataChanged produces.
            for (String eachPath : imgUriCollect) {
                ItemModel item = new ItemModel();
                item.mPath = eachPath;
                items.add(item);
                Uri selectedImage = Uri.parse(eachPath);
                filePaths.append(selectedImage.getPath() + ";");
            }
            if (filePaths.length() > 0) {
                filePaths.deleteCharAt(filePaths.length() - 1);
            }
            // Hands the new selection to the grid after filePaths has been rebuilt.
            mImagePicker.setImagePath(items);
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS in the window's flags, and setAttributes applies the
     * change. onCreate calls this only with true.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}

/*
 * Default xUtils request callback that unwraps a JSONP response body, parses it into a result
 * entity and keeps its fields for callers to read through the getters. A result code of "0" stores
 * the data and paging fields. Any other code keeps only the code and message, clears the saved
 * token when the code is "1", and toasts the message or data text unless the request was the
 * register URL. Every network failure shows the same fixed timeout toast.
 */
package com.weldavel.aiyundong.httpuitls;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.weldavel.aiyundong.application.AiyundApplication;
import com.weldavel.aiyundong.config.UrlApiConfig;
import com.weldavel.aiyundong.config.UserInfoConfig;
import com.weldavel.aiyundong.entities.HttpResultEntity;
import com.weldavel.aiyundong.utils.Utils;

public class HttpRequestCallBack<T> extends RequestCallBack<T> {

    private String data      = null;//数据
    // 请求返回信息内容
    private String message   = null;
    // request page
    private String page      = null;
    /**
     * 待请求的网址url
     */
    private String requestUrl = null;
    // request result code
    private String resultCode = null;
    // request total found record num
    private String total     = null;
    // request total page num
    private String totalpage = null;

    public HttpRequestCallBack() {
        super();
    }

    /**
     * requestUrl is used only in onSuccess, where it is compared against the register URL to
     * decide whether error handling is skipped.
     */
    public HttpRequestCallBack(String requestUrl) {
        super();
        this.requestUrl = requestUrl;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The same toast is shown for every failure; error and msg are not read.
        Utils.showShort(AiyundApplication.getAppContext(), "网络请求超时，请检查网络");
    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
        try {

            System.out.println("***JSONP"+responseInfo.result);
            // The body is cast to String; if it is not a String, the ClassCastException falls to
            // the last catch and no field is set.
            final String result = Utils.getJsonStringFromJsonp((String) responseInfo.result);
            if (result != null) {
                HttpResultEntity resultEntity = HttpResultEntity.getHttpResultEntity(result);
                if (resultEntity != null) {
                    this.resultCode = resultEntity.getResult();
                    this.message = resultEntity.getMessage();
                    if (resultEntity.getResult().equals("0")) {
                        this.data = resultEntity.getData();
                        this.page = resultEntity.getPage();
                        this.total = resultEntity.getTotal();
                        this.totalpage = resultEntity.getTotalpage();

                    } else {
                        // For the register URL, a non-zero code neither clears the token nor shows
                        // a toast; the caller only sees it through getResultCode and getMessage.
                        if(!UrlApiConfig.UrlAPI.REGISTER_URL.equals(this.requestUrl)){
                        	if (resultEntity.getResult().equals("1")) {
                                // Code "1" saves an empty token, so later HttpRequestParams and
                                // HttpRequestUitl calls send no PHPSESSID cookie and no token
                                // parameter.
                                UserInfoConfig.getInstance().saveToken(AiyundApplication.getAppContext(), "");
                            } 
                            // The message takes priority over data. For example, message "" with
                            // data "x" toasts "x", and both empty toasts nothing.
                            if (resultEntity.getMessage() != null && !TextUtils.isEmpty(resultEntity.getMessage())) {
                                Utils.showShort(AiyundApplication.getAppContext(), resultEntity.getMessage());
                            } else if (resultEntity.getData() != null && !TextUtils.isEmpty(resultEntity.getData())) {
                                Utils.showShort(AiyundApplication.getAppContext(), resultEntity.getData());
                            }
                        }
                        
                    }

                }
            } else {
                // No JSON could be pulled out of the JSONP wrapper, so this is only logged and
                // every field keeps its previous value.
                LogUtils.d("request onSuccess error back result=" + responseInfo.result.toString());
            }
        } catch (IndexOutOfBoundsException e) {
            // Parse and cast errors are printed and swallowed, so the getters return whatever had
            // been set before the exception.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each getter returns null until onSuccess stores a value; data, page, total and totalpage are
     * only set when the code is "0".
     */
    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getPage() {
        return page;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalpage() {
        return totalpage;
    }

}

// Replacement for xUtils 2 (not served by any registry): the callback HttpUtils calls on the main
// thread with the reply or the error.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Has only these two methods; xUtils' RequestCallBack also has onStart, onLoading and onCancelled
 * hooks.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}

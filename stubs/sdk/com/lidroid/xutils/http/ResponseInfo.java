// Replacement for xUtils 2 (not served by any registry): the reply handed to onSuccess.
package com.lidroid.xutils.http;

/**
 * Carries only the result, not the status code and headers that xUtils' ResponseInfo also holds.
 */
public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

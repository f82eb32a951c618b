// Stand-in for the yuntongxun IM SDK (not served by any registry): the result of a call; 200 is success.
package com.yuntongxun.ecsdk;

public class ECError {
    public int errorCode;

    public ECError(int errorCode) {
        this.errorCode = errorCode;
    }
}

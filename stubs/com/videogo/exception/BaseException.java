// Stand-in for the camera cloud SDK's checked exception (com.videogo.exception.BaseException): thrown by
// the blocking EZOpenSDK calls when the (in-process) cloud refuses a request; getObject() gives the ErrorInfo.
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {
    private final ErrorInfo mErrorInfo;

    public BaseException(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
        mErrorInfo = new ErrorInfo(errorCode, description);
    }

    public ErrorInfo getObject() {
        return mErrorInfo;
    }

    public int getErrorCode() {
        return mErrorInfo.errorCode;
    }
}

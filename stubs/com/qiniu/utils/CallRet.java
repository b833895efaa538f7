// Stand-in for the qiniu 6 upload SDK (com.qiniu.utils), which is not served: the result of an
// upload, with the exception when it failed.
package com.qiniu.utils;

public class CallRet {
    private final Exception exception;

    public CallRet(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}

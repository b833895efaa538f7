// Stand-in for the qiniu 6 upload SDK (com.qiniu.utils), which is not served: the callbacks of an
// upload, called on the main thread.
package com.qiniu.utils;

public abstract class CallBack {
    public abstract void onProcess(long current, long total);

    public abstract void onSuccess(UploadCallRet ret);

    public abstract void onFailure(CallRet ret);
}

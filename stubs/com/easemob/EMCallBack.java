// Stand-in for the Easemob 2 IM SDK (com.easemob), which is not served: the outcome of a call to
// the IM service.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}

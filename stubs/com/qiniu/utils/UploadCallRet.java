// Stand-in for the qiniu 6 upload SDK (com.qiniu.utils), which is not served: a finished upload and
// the key it was stored under.
package com.qiniu.utils;

public class UploadCallRet extends CallRet {
    private final String key;

    public UploadCallRet(String key) {
        super(null);
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

// Stand-in for the qiniu 6 upload SDK (com.qiniu.utils), which is not served: holds the upload
// token that the app's server hands out.
package com.qiniu.utils;

public class Authorizer {
    private String uploadToken;

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getUploadToken() {
        return uploadToken;
    }
}

// Stand-in for the qiniu 6 upload SDK (com.qiniu.utils), which is not served: the custom
// variables ("x:..." names) sent with an upload.
package com.qiniu.utils;

import java.util.HashMap;

public class PutExtra {
    public HashMap<String, String> params = new HashMap<>();
}

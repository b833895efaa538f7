// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: a successful answer, its body
// in result.
package com.lidroid.xutils.http;

/**
 * In this stub only the body is kept, while the xUtils 2 class also carries the status code and
 * headers.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

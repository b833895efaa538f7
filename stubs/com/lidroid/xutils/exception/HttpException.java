// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: why a request failed (an I/O
// error, or an answer outside 2xx).
package com.lidroid.xutils.exception;

/**
 * In this stub a status code reaches only the message text, while xUtils 2 also keeps it as an
 * exception code.
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}

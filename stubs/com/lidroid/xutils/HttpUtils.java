// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: HTTP requests over
// HttpURLConnection on background threads, with the callbacks on the main thread. The body of a 2xx
// answer is the String result; any other status or an I/O error ends in onFailure. Answers are never
// cached, so there is no cache to size. HttpURLConnection honours the JVM's http.proxyHost and
// http.proxyPort settings.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
    static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "xutils-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The size is ignored in this stub, while xUtils 2 sizes its cache of HTTP answers with it.
     */
    public HttpUtils configHttpCacheSize(int httpCacheSize) {
        return this;
    }

    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing in this stub, so a request can't be cancelled, while xUtils 2 gives back an
     * HttpHandler for that.
     */
    public <T> void send(final HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        final String target = params == null ? url : params.appendTo(url);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] body = request(method, target);
                    final String result = new String(body, Charset.forName("UTF-8"));
                    mainHandler.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            // Called once in this stub, after the whole body is read, with total
                            // equal to current, while xUtils 2 reports progress as the data
                            // arrives.
                            callBack.onLoading(body.length, body.length, false);
                            callBack.onSuccess(new ResponseInfo<T>((T) result));
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    static byte[] request(HttpMethod method, String url) throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(0);
                connection.getOutputStream().close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new HttpException(status + " " + connection.getResponseMessage());
            }
            return readAll(connection.getInputStream());
        } catch (IOException | RuntimeException e) {
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

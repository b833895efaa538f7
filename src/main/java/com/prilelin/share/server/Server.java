/*
 * Sends APIDefinition requests over HTTP and delivers each outcome as a ServerResult through an
 * event interface, tagged with the caller's token. postRequest builds the URL and form parameters,
 * adds session credentials when needed, and sends them with a shared sync or async client. Every
 * response or failure goes through handleResult, which turns it into either the updated request
 * object or an ErrorCode. An optional AsyncProcessExecutor is started before sending and ended
 * when the result is delivered. getFile downloads binary content by hash on a separate path.
 */
package com.prilelin.share.server;

import android.content.Context;

import com.google.gson.Gson;
import com.prilelin.generatedAPI.API.ErrorCodes;
import com.prilelin.generatedAPI.API.model.UserSession;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.share.BaseApplication;
import com.prilelin.share.RxJava.EventInterface;
import com.prilelin.share.exception.CrashHandler;
import com.prilelin.share.exclude.click.AsyncProcessExecutor;
import com.prilelin.share.storage.PersistData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class Server {

    private static HttpClientFactory httpClientFactory = new DefaultHttpClientFactory();

    public Server() {
        httpClientFactory = new DefaultHttpClientFactory();
    }

    public <T extends APIDefinition> void postRequest(final T message, final EventInterface<ServerResult<T>> type, AsyncProcessExecutor asyncProcessExecutor) {
        postRequest(message, type, asyncProcessExecutor, false);
    }

    /**
     * In syncMode the sync client runs the request on the calling thread, so the result event
     * fires before this method returns; otherwise it fires later from the async client's callback.
     */
    public <T extends APIDefinition> void postRequest(final T message, final EventInterface<ServerResult<T>> type, AsyncProcessExecutor asyncProcessExecutor, final boolean syncMode) {
        // The token is read once here, so the result is tagged with the value current at send
        // time, not whatever getToken returns when the response arrives.
        long token = type.getToken();
        final EventDelegate<T> event = new EventDelegate<>(type, token, asyncProcessExecutor);
        String url;
        // HTTPS is used only for requests that force it or need auth, and never in dev
        // configuration; for example, an auth request in dev goes over plain http.
        if ((message.forceHttps() || message.needAuth()) && !BaseApplication.getInstance().serverConfig.isDev()) {
            url = "https://";
        } else {
            url = "http://";
        }
        // api() is appended as is, so a "{userId}" placeholder in it stays in the URL until the
        // auth step below.
        url += BaseApplication.getInstance().serverConfig.apiUrl() + message.api();
        RequestParams params = new RequestParams();

        for (Map.Entry<String, Object> entry : message.getParams().entrySet()) {
            Object value = entry.getValue();
            // Collections are sent as one JSON-encoded string field, so a List of 1 and 2 becomes
            // "[1,2]"; every other value is sent as its toString.
            if (value instanceof Map || value instanceof List) {
                Gson gson = new Gson();
                String json = gson.toJson(value);
                params.put(entry.getKey(), json);
            } else {
                params.put(entry.getKey(), value.toString());
            }
        }

        try {
            // Null files are skipped. Adding a File that cannot be opened throws
            // FileNotFoundException, which is an IOException, so handleResult reports
            // ERROR_CONNECT_FAIL and nothing is sent.
            for (Map.Entry<String, File> entry : message.getFiles().entrySet()) {
                if (entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (FileNotFoundException e) {
            handleResult(message, new PostResult(null, e), event);
            return;
        }

        //test env debug
        if (BaseApplication.getInstance().serverConfig.isDev()) {
            params.put("XDEBUG_SESSION_START", "ECLIPSE_DBGP");
            params.put("KEY", "144532544924413");
        }

        params.put("client_type", BaseApplication.getInstance().serverConfig.clientType().value);
        if (message.needAuth()) {
            UserSession userSession = PersistData.getUserSession();
            // A URL that needs the user id cannot be built without a session, so the request fails
            // at once with ERROR_AUTH_FAIL. Without the placeholder, a missing session only means
            // the request goes out without credentials.
            if (url.contains("{userId}")) {
                if (userSession == null) {
                    event.trigger(new ServerResult<T>(new ErrorCode(ErrorCodes.ERROR_AUTH_FAIL)));
                    return;
                }
                url = url.replace("{userId}", userSession.getUserId() + "");
            }
            if (userSession != null) {
                params.put("user_id", userSession.getUserId() + "");
                params.put("access_token", userSession.getAccessToken());
            }
        }

        // Every failure variant, whatever shape of body the server returned, is wrapped in an
        // IOException with the status code, so handleResult maps every HTTP or network failure to
        // ERROR_CONNECT_FAIL.
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                handleResult(message, new PostResult(response, null), event);
            }

            private void report(int statusCode, Throwable throwable) {
                handleResult(message, new PostResult(null, new IOException("api request failed, status=" + statusCode, throwable)), event);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                report(statusCode, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                report(statusCode, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                report(statusCode, throwable);
            }
        };

        AsyncHttpClient httpClient = httpClientFactory.get(syncMode);
        // Started before sending so the executor covers the whole request; EventDelegate.trigger
        // ends it once a result is delivered.
        if (null != asyncProcessExecutor) {
            asyncProcessExecutor.startAsyncProcess();
        }
        // Stays true when methods() lists neither "post" nor "get", or when the client throws. In
        // those cases no handler callback will reach trigger, so the process is ended below
        // instead.
        boolean needEndProcess = true;
        try {
            // The first recognised method wins, compared ignoring case; unrecognised entries are
            // skipped.
            for (String method : message.methods()) {
                if (method.equalsIgnoreCase("post")) {
                    httpClient.post(url, params, responseHandler);
                    needEndProcess = false;
                    break;
                } else if (method.equalsIgnoreCase("get")) {
                    httpClient.get(url, params, responseHandler);
                    needEndProcess = false;
                    break;
                }
            }
        } catch (Exception e) {
            CrashHandler.getInstance().handleException(e);
        }
        if (needEndProcess) {
            if (null != asyncProcessExecutor) {
                asyncProcessExecutor.endProcess();
            }
        }
    }

    /**
     * Checks run in this order: a throwable first, then a missing feed, then the feed's own
     * "result" field. A feed of {"result":0,"error":N} gives ErrorCodes.parse(N), while
     * {"result":1,"response":{...}} updates the request object and delivers it as the success
     * result.
     */
    protected <T extends APIDefinition> void handleResult(T message, PostResult postResult, EventDelegate<T> event) {
        JSONObject feed = postResult.feed;
        Throwable throwable = postResult.exception;
        ServerResult<T> result;
        if (null != throwable) {
            ErrorCode error;
            // IOException covers every HTTP failure reported by postRequest and an unreadable
            // upload file; any other throwable is treated as a client-side fault.
            if (throwable instanceof IOException) {
                error = new ErrorCode(ErrorCodes.ERROR_CONNECT_FAIL);
            } else {
                error = new ErrorCode(ErrorCodes.ERROR_CLIENT_INTERNAL_ERROR);
            }
            result = new ServerResult<T>(error);
            event.trigger(result);
        } else if (null == feed) {
            result = new ServerResult<T>(new ErrorCode(ErrorCodes.ERROR_CLIENT_INTERNAL_ERROR));
            event.trigger(result);
        } else {
            Boolean success;
            ErrorCode error;
            try {
                // Any positive "result" counts as success. A missing or non-numeric "result" or
                // "error" field throws JSONException, which is reported as ERROR_BAD_RESPONSE.
                success = feed.getInt("result") > 0;
                if (!success) {
                    int errorValue = feed.getInt("error");
                    error = new ErrorCode(ErrorCodes.parse(errorValue));
                } else {
                    // A missing "response" key throws inside this inner try, so it ends as
                    // ERROR_CLIENT_INTERNAL_ERROR rather than ERROR_BAD_RESPONSE, as do failures
                    // inside updateWithJson after they go to the crash handler.
                    try {
                        JSONObject json = null;
                        Object response = feed.get("response");

                        // An empty array is taken as an empty object, so endpoints with no payload
                        // still succeed. A non-empty array or any other type leaves json null and
                        // falls through to ERROR_CLIENT_INTERNAL_ERROR.
                        if (response instanceof JSONObject) {
                            json = (JSONObject) response;
                        } else if (response instanceof JSONArray) {
                            JSONArray arr = (JSONArray) response;
                            if (arr.length() == 0) {
                                json = new JSONObject();
                            }
                        }
                        if (null != json) {
                            message.updateWithJson(json);
                            result = new ServerResult<T>(message);
                            event.trigger(result);
                            return;
                        }
                    } catch (Exception e) {
                        CrashHandler.getInstance().handleException(e);
                    }
                    error = new ErrorCode(ErrorCodes.ERROR_CLIENT_INTERNAL_ERROR);
                }

            } catch (JSONException e) {
                error = new ErrorCode(ErrorCodes.ERROR_BAD_RESPONSE);
            }
            result = new ServerResult<T>(error);
            event.trigger(result);
        }

    }

    /**
     * Downloads raw bytes from the API host at the path given by hash, always over plain http and
     * with the non-sync client. Responses whose content type is not in the allowed list go to
     * onFailure, and every failure reaches the callback as null rather than as an exception.
     */
    public void getFile(String hash, final GetCallback callback, String mime) {
        String url = "http://" + BaseApplication.getInstance().serverConfig.apiUrl() + hash;
        AsyncHttpClient httpClient = httpClientFactory.get(false);
        // Starts with four fixed types and adds mime when it is given, so passing
        // "application/pdf" makes a five-entry list.
        List<String> allowTypes = new ArrayList<>(Arrays.asList("application/octet-stream", "image/jpeg", "image/png", "image/gif"));
        if (null != mime) {
            allowTypes.add(mime);
        }
        httpClient.get(url, new BinaryHttpResponseHandler(allowTypes.toArray(new String[allowTypes.size()])) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                callback.getComplete(binaryData);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                callback.getComplete(null);
            }

        });
    }

    public interface GetCallback {
        public void getComplete(byte[] binData);
    }

    /**
     * Holds the caller's event, the token taken at request time and the executor, so handleResult
     * needs neither. trigger ends the process before delivering, so the executor is finished
     * before the listener runs.
     */
    private static class EventDelegate<T extends Serializable> {
        EventInterface<ServerResult<T>> event;
        long token;
        AsyncProcessExecutor asyncProcessExecutor;

        public EventDelegate(EventInterface<ServerResult<T>> event, long token, AsyncProcessExecutor asyncProcessExecutor) {
            this.event = event;
            this.token = token;
            this.asyncProcessExecutor = asyncProcessExecutor;
        }

        void trigger(ServerResult<T> result) {
            if (null != asyncProcessExecutor) {
                asyncProcessExecutor.endProcess();
            }
            event.trigger(result, token);
        }
    }

    private class SubscriptionContext {
        Subscription subscription;
        AsyncProcessExecutor asyncProcessExecutor;

        public SubscriptionContext(Subscription subscription, AsyncProcessExecutor processExecutor) {
            this.subscription = subscription;
            this.asyncProcessExecutor = processExecutor;
        }
    }

    /**
     * Hands out one of two process-wide clients, so every Server and every request shares them.
     */
    public static class DefaultHttpClientFactory implements HttpClientFactory {
        private static AsyncHttpClient asyncClient = new AsyncHttpClient() {
            // Requests running at once each keep their connection in a context of their own.
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
        private static AsyncHttpClient syncClient = new SyncHttpClient();

        public DefaultHttpClientFactory() {

        }

        @Override
        public AsyncHttpClient get(boolean requireSync) {
            if (requireSync) {
                return syncClient;
            } else {
                return asyncClient;
            }
        }
    }

    /**
     * Normally only one field is set: the parsed body on success or the cause of failure; if both
     * are null, handleResult reports ERROR_CLIENT_INTERNAL_ERROR.
     */
    private static class PostResult {
        JSONObject feed;
        Throwable exception;

        public PostResult(JSONObject feed, Throwable exception) {
            this.feed = feed;
            this.exception = exception;
        }
    }


    /**
     * Lets the source of clients be replaced; requireSync asks for a client that runs requests on
     * the calling thread.
     */
    public interface HttpClientFactory {
        public AsyncHttpClient get(boolean requireSync);
    }

}

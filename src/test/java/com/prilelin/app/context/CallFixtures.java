/*
 * Gives the call tests two fixed users and a real HTTP server on a free loopback port that plays
 * the app's API. The constructor starts the server and points the application's server config at
 * it, so every request the app sends afterwards goes there. Tests register canned answers per API
 * path with answer, read the forms the app sent with request, and must call stop at the end. The
 * static helpers build user JSON, sign a user into the app and IM, and poll the main looper until
 * a condition holds, because answers arrive on server threads.
 */
package com.prilelin.app.context;

import android.os.Looper;

import com.prilelin.generatedAPI.API.enums.ClientType;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.generatedAPI.API.model.UserSession;
import com.prilelin.app.util.UserManager;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.factory.ServerConfigInterface;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Users of a call (student A calls teacher B) and a loopback API server answering the call
 * messages; the app is pointed at it through its server config.
 */
public class CallFixtures {
    public static final long STUDENT_ID = 11, TEACHER_ID = 22;

    /**
     * Keyed by path with a leading slash; concurrent because the server thread reads while the
     * test thread writes.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Number of requests being handled right now; stop waits for it to stay at zero.
     */
    private final AtomicInteger answering = new AtomicInteger();
    private final HttpServer server;

    public CallFixtures() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the API URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answering.incrementAndGet();
                String path = exchange.getRequestURI().getPath();
                // Records path?body for every request, answered or not, so request can later find
                // the form by its path.
                requests.add(path + "?" + IOUtils.toString(exchange.getRequestBody(), "UTF-8"));
                // A path with no registered answer gets a fixed body with result 0, still sent
                // with HTTP 200.
                String answer = answers.containsKey(path) ? answers.get(path) : "{\"result\":0,\"error\":1}";
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The length counts the bytes of the UTF-8 body, not characters, so non-ASCII
                // answers are framed correctly.
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
                answering.decrementAndGet();
            }
        });
        server.start();
        // Built after start, since only then is the chosen port known.
        final String url = "127.0.0.1:" + server.getAddress().getPort() + "/";
        MyApplication.getInstance().serverConfig = new ServerConfigInterface() {
            @Override
            public String apiUrl() {
                return url;
            }

            @Override
            public boolean isDev() {
                return true;
            }

            @Override
            public void setServerHost(String host) {
            }

            @Override
            public ClientType clientType() {
                return ClientType.CLIENT;
            }
        };
    }

    /**
     * Also cancels the app's requests still running, so that no answer of this test reaches the next one. Answers
     * already sent are first given time to reach the main looper, which Robolectric empties after the test: one
     * posted later would run in the next test's setup, before it has an application.
     */
    public void stop() {
        try {
            // Waits until five polls in a row see no request in progress, giving up after 300
            // polls of 10 ms, about 3 s.
            for (int quiet = 0, i = 0; quiet < 5 && i < 300; i++) {
                Thread.sleep(10);
                quiet = answering.get() == 0 ? quiet + 1 : 0;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        }
        new Server.DefaultHttpClientFactory().get(false).cancelAllRequests(true);
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    public void answer(String api, JSONObject response) throws Exception {
        // Wraps the response in an envelope with result 1, unlike the 0 of the unanswered default,
        // stored under the slash-prefixed path the handler looks up.
        answers.put("/" + api, new JSONObject().put("result", 1).put("response", response).toString());
    }

    /** The form sent in the latest request to the api, or null. */
    public String request(String api) {
        String found = null;
        for (String request : requests) {
            // found is overwritten on each match, so the last request in arrival order wins. The
            // substring drops the slash, the api and the question mark, so
            // "/v2/call/accept_call?call_id=9" becomes "call_id=9".
            found = request.startsWith("/" + api + "?") ? request.substring(api.length() + 2) : found;
        }
        return found;
    }

    public static JSONObject profileJson(long id) throws Exception {
        // is_teacher is 1 only for TEACHER_ID. The IM account is "im" plus the id, e.g. im22, the
        // account signIn logs in with.
        return new JSONObject().put("user_id", id).put("name", "user" + id).put("is_teacher", id == TEACHER_ID ? 1 : 0)
                .put("yunxin_accid", "im" + id).put("country", 1).put("visible_status", 1).put("class_minutes", 0);
    }

    public static UserPublicProfile profile(long id) throws Exception {
        return new UserPublicProfile(profileJson(id));
    }

    public static JSONObject userJson(long id) throws Exception {
        // Adds the fields of a full user to the profile, including the IM token "token-im" plus
        // the id, e.g. token-im11, the same token imLogin sends.
        return profileJson(id).put("shared", 0).put("yunxin_token", "token-im" + id).put("unread_review_count", 0)
                .put("apply_teacher_status", 0).put("money", 1000);
    }

    public static User user(long id) throws Exception {
        return new User(userJson(id));
    }

    /** Makes the user the app's logged-in user and logs its IM account in. */
    public static void signIn(long id) throws Exception {
        // The session's access token is "at" plus the id, e.g. at11.
        UserManager.setUserAndSession(user(id), new UserSession(new JSONObject().put("user_id", id).put("access_token", "at" + id)));
        imLogin("im" + id);
    }

    public static void imLogin(String account) {
        // Logs out first, so a test can switch between the two users and still start a fresh
        // login.
        NIMClient.getService(AuthService.class).logout();
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, "token-" + account));
        // Runs the looper so the callbacks and messages posted during login are delivered before
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on its own threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 3000 rounds of 10 ms, about 30 s, before failing; the looper runs before each
        // check so posted work is seen.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}

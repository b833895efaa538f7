/*
 * Checks that CommonUtils.getUserData hands the listener one profile per uid asked for, in the
 * order asked, and fetches only uids missing from PeopleDatabase. Each test starts a loopback
 * HttpServer and makes it the JVM's HTTP proxy, so the request aimed at the API host arrives here
 * instead. The handler records every request line and replies with the canned answer. load() then
 * runs the call and pumps the main looper until the listener has its list or its error. stopServer
 * undoes the proxy settings and stops the server after every test.
 */
package com.briralor.utils;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.briralor.bean.PeopleBean;
import com.briralor.db.PeopleDatabase;
import com.briralor.listener.PeopleDataListener;
import com.lidroid.xutils.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Profiles come back paired with the uids asked for. The old server's host is reached through a
 * loopback HTTP proxy of this test's own, which answers user/loaduserinfo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The server's handler thread writes these and the test thread reads them, which is why the
     * list is copy-on-write and answer is volatile. Because the request arrives through a proxy,
     * each recorded URI is the absolute URL.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private volatile String answer;
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the real port is read back from getAddress()
        // when the proxy port is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                // Every request gets status 200 and the same body, so a test must set answer
                // before it calls load().
                byte[] out = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        // These are the standard JVM proxy properties, so plain HTTP connections that honour them
        // go to the loopback server and the configured API host never has to resolve.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private static class Result implements PeopleDataListener {
        List<PeopleBean> list;
        boolean error;

        @Override
        public void getDataOnSuccess(List<PeopleBean> list) {
            this.list = list;
        }

        @Override
        public void getDataOnError() {
            error = true;
        }
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s, and idles the main looper each round so listener
     * callbacks posted there can run. The result is returned even on timeout; its list is then
     * null and the assertions fail.
     */
    private Result load(String... uids) throws InterruptedException {
        Result result = new Result();
        CommonUtils.getUserData(context, Arrays.asList(uids), new HttpUtils(), result);
        for (int i = 0; i < 500 && result.list == null && !result.error; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    private static String names(List<PeopleBean> list) {
        StringBuilder sb = new StringBuilder();
        for (PeopleBean bean : list) {
            sb.append(bean.getUsername()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void profilesComeInTheOrderOfTheUidsAskedForCachedOnesUnasked() throws Exception {
        PeopleBean cached = new PeopleBean();
        cached.setUid("5");
        cached.setUsername("Eve");
        PeopleDatabase.save(context, cached);
        // The reply lists uid 9 before 7 and gives 9 as a number and 7 as a string, so it only
        // passes if profiles are matched to uids by value, not by their position in the reply.
        answer = "{\"code\":1000,\"data\":[{\"uid\":9,\"username\":\"Bo\",\"grade\":3},{\"uid\":\"7\",\"username\":\"Ann\"}]}";

        // Asking 7, 5, 9, 7: uid 5 comes from the database, and 7 and 9 go to the server once
        // each. The result then maps back to Ann, Eve, Bo, Ann.
        Result result = load("7", "5", "9", "7");

        assertEquals("Ann Eve Bo Ann", names(result.list));
        assertEquals(1, requests.size());
        // The duplicate 7 and the cached 5 are left out of the query, so the comma-joined uids are
        // 7 and 9, with the comma URL-encoded as %2C.
        assertTrue(requests.get(0), requests.get(0).startsWith("POST http://api.talkapp.example/user/loaduserinfo?uids=7%2C9"));
        // The numeric grade 3 in the reply is stored and read back as the string "3".
        assertEquals("3", PeopleDatabase.query(context, "9").getGrade());

        requests.clear();
        // Both uids are now in the database, so the result is built from cache alone and no
        // request reaches the server.
        assertEquals("Bo Eve", names(load("9", "5").list));
        assertEquals(0, requests.size());
    }

    @Test
    public void aMissingProfileOrARefusalIsAnError() throws Exception {
        answer = "{\"code\":1000,\"data\":[{\"uid\":\"7\",\"username\":\"Ann\"}]}";
        // uid 8 is missing from the reply, so the whole load fails instead of returning a partial
        // list.
        assertTrue(load("7", "8").error);
        answer = "{\"code\":1003,\"info\":\"no\"}";
        assertTrue(load("6").error);
    }
}

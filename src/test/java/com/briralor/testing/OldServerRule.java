/*
 * Shares one OldServer across the JVM and wires each test to it: before resets its data and points
 * the proxy properties at its port, and after drains pending xUtils HTTP work and clears the
 * properties. The helpers let tests read and change the server's users, sign a user in through
 * SharedPreferences, list an adapter's rows, and wait on the main looper for answers arriving from
 * background threads. user and signIn read the static field, so they rely on before, or server(),
 * having run first.
 */
package com.briralor.testing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.briralor.configs.Configs;
import com.briralor.standin.OldServer;
import com.lidroid.xutils.HttpUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the old generation at its server's stand-in: the stand-in starts once for the JVM; around
 * each test it is put back to its data file and the JVM's http.proxyHost/http.proxyPort lead every
 * plain-http request to it, cleared again after the test. Use as {@code @Rule public OldServerRule
 * server = new OldServerRule();}.
 */
public class OldServerRule extends ExternalResource {
    private static OldServer server;

    /**
     * Starts the server on first use and returns the same instance for the rest of the JVM.
     */
    public static OldServer server() throws IOException {
        if (server == null) {
            server = new OldServer().start();
        }
        return server;
    }

    @Override
    protected void before() throws IOException {
        // The reset puts the data back to its file, so each test starts from the same users,
        // reviews and points.
        server().reset();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        // Requests are drained before the proxy is cleared, so late requests still reach the
        // server and not the address they name.
        finishRequests();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A stored user of the stand-in (uid as in the data file). */
    public JSONObject user(String uid) {
        // Returns the live object from the server's state, so changes made through it last until
        // the next reset.
        for (Object o : server.state().getJSONArray("users")) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                return (JSONObject) o;
            }
        }
        // A missing uid fails the test at once.
        throw new AssertionError("no user " + uid);
    }

    /** Leaves the old code logged in as the user, with the keys its screens read. */
    public JSONObject signIn(String uid) {
        JSONObject u = user(uid);
        SharedPreferences.Editor sp = RuntimeEnvironment.getApplication().getSharedPreferences(Configs.SP_NAME, Context.MODE_PRIVATE).edit();
        // Copies the string keys a signed-in session needs from the user's stored fields.
        for (String key : new String[]{"uid", "hash", "username", "avatar", "teacher", "hxusername", "hxpassword"}) {
            sp.putString(key, u.getString(key));
        }
        // getIntValue gives 0 for a missing id, and commit writes synchronously, so the next
        // screen built reads the keys.
        sp.putInt("teachid", u.getIntValue("teachid")).putInt("learnid", u.getIntValue("learnid")).commit();
        return u;
    }

    /** The server can no longer be reached (the proxy port is closed). */
    public void unreachable() throws IOException {
        // Port 0 takes a free port from the system; closing the socket at once leaves nothing
        // listening there, so connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** The rows a list shows (without the list's own header and footer views). */
    public static List<Object> items(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        // Header and footer rows live only in the wrapping adapter, so unwrapping leaves just the
        // data rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<Object> rows = new ArrayList<>();
        // A list with no adapter yields an empty result.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    /**
     * Waits until the old code's requests still running are answered and runs their callbacks in this test, while
     * the proxy still leads them to the stand-in, so that no answer of this test reaches the next one.
     */
    public static void finishRequests() {
        // Reads the static executor that HttpUtils requests run on, by reflection.
        ThreadPoolExecutor executor = ReflectionHelpers.getStaticField(HttpUtils.class, "executor");
        try {
            // At most 3000 rounds of 10 ms, about 30 s, after which it returns without failing.
            for (int i = 0; i < 3000; i++) {
                if (executor.getActiveCount() == 0 && executor.getQueue().isEmpty()) {
                    shadowOf(Looper.getMainLooper()).idle();
                    // Idling can run callbacks that start new requests, so the executor is checked
                    // again before returning.
                    if (executor.getActiveCount() == 0 && executor.getQueue().isEmpty()) {
                        return;
                    }
                }
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns early.
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper until the condition holds (the answers arrive from other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of about 10 ms each, roughly 10 s, then the test fails.
        for (int i = 0; i < 1000; i++) {
            // Idling before the check runs callbacks already posted, so a condition that is
            // already met returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}

package com.prilelin.share.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.util.ServerConfig;
import com.prilelin.app.util.UserManager;
import com.prilelin.generatedAPI.API.ErrorCodes;
import com.prilelin.generatedAPI.API.config.QueryAppServerMessage;
import com.prilelin.generatedAPI.API.enums.ClientType;
import com.prilelin.generatedAPI.API.enums.DeviceType;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.generatedAPI.API.user.LoginMessage;
import com.prilelin.generatedAPI.API.user.ProfileMessage;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.standin.ApiServerStandIn;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Server's own rules (scheme, auth, path, result handling, files) against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
    private static ApiServerStandIn standIn;
    private static String host;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new ApiServerStandIn(ApiServerStandIn.DATA_FILE);
        host = standIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void pointAppAtStandIn() {
        pointAt(host);
        // Clearing the session matters: the {userId} test expects ERROR_AUTH_FAIL before signing
        // in, which a session left by an earlier test would spoil.
        UserManager.clearUserSession();
    }

    private static void pointAt(String serverHost) {
        ServerConfig config = new ServerConfig();
        config.setServerHost(serverHost);
        MyApplication.getInstance().serverConfig = config;
    }

    private static <T extends APIDefinition> ServerResult<T> send(T message) throws Exception {
        // Shared between the callback and the polling check; null means not answered yet, so await
        // keeps polling until onResult stores a result.
        final AtomicReference<ServerResult<T>> answer = new AtomicReference<>();
        new Server().postRequest(message, new ServerResultEvent<T>() {
            @Override
            public void onResult(ServerResult<T> result) {
                answer.set(result);
            }
        }, null);
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        return answer.get();
    }

    private static LoginMessage login(String account, String password) {
        // Only account and password vary; the rest describes a fixed Android client in English.
        return new LoginMessage(account, password, DeviceType.ANDROID, null, "device", ClientType.CLIENT, LanguageCode.EN);
    }

    /** A profile message that asks for the public profile of {userId} and keeps the id answered. */
    private static class ProfileOfUserIdMessage extends ProfileMessage {
        long answeredId;

        @Override
        public String api() {
            // The path holds {userId} literally; the test expects Server to fill it from the
            // signed-in session.
            return "v2/user/get_user_public_profile?target_user_id={userId}";
        }

        @Override
        public void updateWithJson(JSONObject json) throws Exception {
            answeredId = json.getJSONObject("user").getLong("user_id");
        }
    }

    private static void signIn(String account, String password) throws Exception {
        ServerResult<LoginMessage> login = send(login(account, password));
        assertTrue(login.success);
        // Storing user and session in UserManager is what the later authenticated messages are
        // sent with.
        UserManager.setUserAndSession(login.result.getUser(), login.result.getUserSession());
    }

    @Test
    public void plainMessagesGoOverHttpAndAuthenticatedOnesOverHttps() throws Exception {
        ServerResult<QueryAppServerMessage> server = send(new QueryAppServerMessage("4.4.0", "4.4.0"));
        assertTrue(server.success);
        assertEquals(host, server.result.getServerAddr());
        assertEquals("http", standIn.schemeOf(QueryAppServerMessage.getApi()));

        signIn("emma@example.com", "emma123");
        ServerResult<ProfileMessage> profile = send(new ProfileMessage());
        assertTrue(profile.success);
        assertEquals("Emma Clark", profile.result.getUser().getName());
        // Login counts as authenticated here: the test expects https for it as well as for
        // ProfileMessage.
        assertEquals("https", standIn.schemeOf(LoginMessage.getApi()));
        assertEquals("https", standIn.schemeOf(ProfileMessage.getApi()));
    }

    @Test
    public void errorsOfTheServerTheAnswerAndTheConnectionBecomeErrorCodes() throws Exception {
        ServerResult<LoginMessage> wrong = send(login("emma@example.com", "nope"));
        // A wrong password comes back as the API's own error code, compared with code.match.
        assertTrue(wrong.code.match(ErrorCodes.ERROR_WRONG_PASSWORD));

        // The anonymous subclass keeps the message but aims it at an image asset, so the answer is
        // a PNG, not JSON; the test expects that parse failure to be reported as
        // ERROR_CONNECT_FAIL.
        ServerResult<QueryAppServerMessage> notJson = send(new QueryAppServerMessage("4.4.0", "4.4.0") {
            @Override
            public String api() {
                return "images/banner1.png";
            }
        });
        assertTrue(notJson.code.match(ErrorCodes.ERROR_CONNECT_FAIL));

        // Binding port 0 and closing the socket at once yields a local port with nothing
        // listening, so the connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        pointAt("localhost:" + closed.getLocalPort());
        ServerResult<QueryAppServerMessage> refused = send(new QueryAppServerMessage("4.4.0", "4.4.0"));
        assertTrue(refused.code.match(ErrorCodes.ERROR_CONNECT_FAIL));
    }

    @Test
    public void userIdInThePathTakesTheSessionsUserAndFailsWithoutOne() throws Exception {
        // With no session there is no user id to put into the path, and the test expects
        // ERROR_AUTH_FAIL for that.
        ServerResult<ProfileOfUserIdMessage> noSession = send(new ProfileOfUserIdMessage());
        assertTrue(noSession.code.match(ErrorCodes.ERROR_AUTH_FAIL));

        signIn("liwei@example.com", "liwei123");
        ServerResult<ProfileOfUserIdMessage> own = send(new ProfileOfUserIdMessage());
        assertTrue(own.success);
        // 201 is the id the test expects for liwei's account, showing the path carried the
        // session's own user.
        assertEquals(201L, own.result.answeredId);
    }

    @Test
    public void getFileReturnsTheBytesOrNull() throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(ApiServerStandIn.DATA_FILE.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] expected = Base64.getDecoder().decode(data.getAsJsonObject("assets").get("images/banner1.png").getAsString());
        // missing starts non-null so the wait can tell "not answered" from "answered with null";
        // found starts null for the opposite reason.
        final AtomicReference<byte[]> found = new AtomicReference<>(), missing = new AtomicReference<>(new byte[1]);
        new Server().getFile("images/banner1.png", new Server.GetCallback() {
            @Override
            public void getComplete(byte[] binData) {
                found.set(binData);
            }
        }, null);
        new Server().getFile("images/none.png", new Server.GetCallback() {
            @Override
            public void getComplete(byte[] binData) {
                missing.set(binData);
            }
        }, null);
        // Both requests are issued before this single wait, so it only ends once both callbacks
        // have run.
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.get() != null && missing.get() == null;
            }
        });
        assertArrayEquals(expected, found.get());
        assertNull(missing.get());
    }
}

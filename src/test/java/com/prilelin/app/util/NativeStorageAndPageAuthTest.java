/*
 * Drives NativeStorageModule through its promise API the way JS code would, reading key values,
 * the user and the session back through both the promise methods and the static accessors. It
 * checks that writing the stored user updates UserManager's active user. PageAuthUtil then decides
 * page access from whoever is logged in, if anyone. Every test starts logged out because setUp
 * clears the session first.
 */
package com.prilelin.app.util;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The JS side stores the session through NativeStorage; native pages then read it back and check page rules. */
@RunWith(RobolectricTestRunner.class)
public class NativeStorageAndPageAuthTest {

    /**
     * Records what a module method settled its promise with: the resolved value, or only the code
     * if it rejected.
     */
    private static class Answer implements Promise {
        Object value;
        String rejected;

        @Override public void resolve(Object value) { this.value = value; }
        @Override public void reject(String code, Throwable e) { rejected = code; }
        @Override public void reject(String code, String message) { rejected = code; }
        @Override public void reject(String code, String message, Throwable e) { rejected = code; }
    }

    private NativeStorageModule storage;

    /**
     * Builds the user JSON the module expects, with is_teacher written as 1 or 0.
     */
    private static String user(long id, boolean teacher, String name) {
        return "{\"user_id\":" + id + ",\"name\":\"" + name + "\",\"is_teacher\":" + (teacher ? 1 : 0)
                + ",\"country\":1,\"visible_status\":1,\"class_minutes\":0,\"shared\":0,\"yunxin_token\":\"t\","
                + "\"unread_review_count\":0,\"apply_teacher_status\":-1,\"money\":0}";
    }

    /**
     * Always stores user 7; it asserts the promise did not reject, so a bad user string fails here
     * instead of in a later check.
     */
    private void logIn(boolean teacher) {
        Answer answer = new Answer();
        storage.setUserAndSession(user(7, teacher, "Ann"), "{\"user_id\":7,\"access_token\":\"tok\"}", answer);
        assertNull(answer.rejected);
    }

    /**
     * Reads a key from the "token" store, which is where setData writes in these tests; a missing
     * key leaves the value null.
     */
    private Object stored(String key) {
        Answer answer = new Answer();
        storage.getData("token", key, answer);
        return answer.value;
    }

    private String user() {
        Answer answer = new Answer();
        storage.getUser(answer);
        return (String) answer.value;
    }

    @Before
    public void setUp() {
        // Clearing the stored session means earlier tests' logins do not leak into this one.
        storage = new NativeStorageModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        storage.clearUserSession(new Answer());
    }

    @Test
    public void keyValuesAreStoredAndReadBack() {
        storage.setData("token", "has_call", "1", new Answer());
        assertEquals("1", stored("has_call"));
        // The static getData reads the same store that the promise API wrote.
        assertEquals("1", NativeStorageModule.getData("has_call"));

        // Writing an empty string removes the key, so reading it afterwards gives null, the same
        // as a key that was never set.
        storage.setData("token", "has_call", "", new Answer());
        assertNull(stored("has_call"));
        assertNull(stored("never_set"));
    }

    @Test
    public void userAndSessionAreStoredReadBackAndCleared() throws Exception {
        Answer bad = new Answer();
        // A user string that is not JSON is rejected with the code "json format error" and stores
        // no user.
        storage.setUserAndSession("not json", "{}", bad);
        assertEquals("json format error", bad.rejected);
        assertNull(user());

        logIn(true);
        assertEquals(7, new JSONObject(user()).getLong("user_id"));
        Answer session = new Answer();
        storage.getUserSession(session);
        assertEquals("tok", new JSONObject((String) session.value).getString("access_token"));

        // Writing the "user" key refreshes the active user.
        NativeStorageModule.setData("user", user(7, true, "Bea"));
        assertEquals("Bea", UserManager.getActiveUser().getName());
        // The auto user's data is refreshed by the same write.
        assertEquals("Bea", UserManager.getAutoUser().getData().getName());

        storage.clearUserSession(new Answer());
        assertNull(user());
    }

    @Test
    public void pagesFollowTheRulesOfTheActiveUser() {
        // When logged out, TeacherGrid and pages with no rule are allowed, but AboutUs is not.
        assertTrue(PageAuthUtil.isPageAuthorized("TeacherGrid"));
        assertTrue(PageAuthUtil.isPageAuthorized("NoSuchPage"));
        assertFalse(PageAuthUtil.isPageAuthorized("AboutUs"));

        logIn(true);
        assertTrue(PageAuthUtil.isPageAuthorized("AccountTeacher"));
        assertFalse(PageAuthUtil.isPageAuthorized("AccountStudent"));
        assertTrue(PageAuthUtil.isPageAuthorized("AboutUs"));

        // Logging in again replaces the teacher with a student, so teacher-only pages are refused.
        logIn(false);
        assertFalse(PageAuthUtil.isPageAuthorized("OtherTeacher"));
        assertTrue(PageAuthUtil.isPageAuthorized("Balance"));
    }
}

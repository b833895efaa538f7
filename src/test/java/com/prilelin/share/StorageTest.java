/*
 * Robolectric tests, run under ShareTestApplication, for three kinds of storage: SaveBundleUtils
 * copying @BundleData fields into a Bundle and back, PersistData's key-value store and its stored
 * UserSession, and BaseApplication's launch counter. The Bundle test saves one Screen and loads
 * into a fresh one. Every assert therefore shows what actually crossed the Bundle, and what the
 * new object kept of its own.
 */
package com.prilelin.share;

import android.os.Bundle;

import com.prilelin.generatedAPI.API.model.UserSession;
import com.prilelin.share.storage.BundleData;
import com.prilelin.share.storage.PersistData;
import com.prilelin.share.storage.SaveBundleUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = ShareTestApplication.class)
public class StorageTest {

    static class Base {
        @BundleData protected String token;
    }

    static class Screen extends Base {
        @BundleData int count;
        @BundleData double ratio;
        @BundleData boolean shown;
        @BundleData ArrayList<String> names;
        @BundleData String missing = "kept";
        String notSaved;
    }

    @Test
    public void bundleDataFieldsSurviveSaveAndLoad() {
        Screen saved = new Screen();
        saved.token = "ctx-1";
        saved.count = 7;
        saved.ratio = 1.5;
        saved.shown = true;
        saved.names = new ArrayList<>(Arrays.asList("a", "b"));
        // The saved missing is null, yet the test expects the loaded object to keep its own
        // "kept", so a null field must not overwrite the target.
        saved.missing = null;
        saved.notSaved = "x";
        Bundle bundle = new Bundle();
        SaveBundleUtils.saveToBundle(saved, bundle);
        // notSaved has no @BundleData, so no key of its name may appear, and the loaded copy keeps
        // its default null.
        assertFalse(bundle.containsKey("notSaved"));

        Screen loaded = new Screen();
        SaveBundleUtils.loadFromBundle(loaded, bundle);
        assertEquals("ctx-1", loaded.token);
        assertEquals(7, loaded.count);
        assertEquals(1.5, loaded.ratio, 0);
        assertTrue(loaded.shown);
        assertEquals(Arrays.asList("a", "b"), loaded.names);
        assertEquals("kept", loaded.missing);
        assertNull(loaded.notSaved);
    }

    @Test
    public void persistDataKeepsValuesAndTheUserSession() throws Exception {
        PersistData.putString("k", "v");
        PersistData.putBoolean("b", true);
        assertEquals("v", PersistData.getString("k", null));
        assertTrue(PersistData.getBoolean("b", false));

        // The stored session is read back from the raw "userSession" string, so the test pins both
        // that key and the JSON form written under it.
        UserSession session = new UserSession(new JSONObject("{\"user_id\":42,\"access_token\":\"tok\"}"));
        PersistData.setUserSession(session);
        UserSession stored = new UserSession(new JSONObject(PersistData.getString("userSession", null)));
        assertEquals(Long.valueOf(42), stored.getUserId());
        assertEquals("tok", stored.getAccessToken());

        // Setting null must clear both what getUserSession returns and the raw string key.
        PersistData.setUserSession(null);
        assertNull(PersistData.getUserSession());
        assertNull(PersistData.getString("userSession", null));
    }

    @Test
    public void launchCounterCountsEachLaunch() {
        BaseApplication app = BaseApplication.getInstance();
        // Starting at 0 relies on the application being created fresh for this test.
        assertEquals(0, app.appLaunchTimes());
        app.increaseLaunchTimes();
        app.increaseLaunchTimes();
        assertEquals(2, app.appLaunchTimes());
    }
}

/*
 * Runs RemoteAssetsManager against an ApiServerStandIn serving a JSON data file. A sync downloads
 * the listed resources, and a second sync leaves current files untouched. An uncached asset is
 * fetched in the background on its first lookup. The second test adds a resource whose name points
 * above the resource folder and checks that the sync fails and nothing is written outside that
 * folder. sync turns the callback into a blocking call, so each assertion runs after the work it
 * checks.
 */
package com.prilelin.app.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilelin.app.context.CallFixtures;
import com.prilelin.app.context.MyApplication;
import com.prilelin.generatedAPI.API.enums.Resource;
import com.prilelin.generatedAPI.API.model.Banner;
import com.prilelin.standin.ApiServerStandIn;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The remote asset cache against the API server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteAssetsManagerTest {

    /**
     * Reads the whole data file that ApiServerStandIn.DATA_FILE names, including the base64
     * "assets" map used to compare downloaded bytes.
     */
    private static JsonObject data() throws Exception {
        return new JsonParser().parse(FileUtils.readFileToString(ApiServerStandIn.DATA_FILE, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts a stand-in on the data and points the app at it. */
    private static ApiServerStandIn start(File dataFile) throws Exception {
        ApiServerStandIn standIn = new ApiServerStandIn(dataFile);
        // The host returned by start is the one the app's server config then uses for every
        // request.
        MyApplication.getInstance().serverConfig.setServerHost(standIn.start());
        return standIn;
    }

    /**
     * done stays null until onDone runs, and await polls until it is set, so a finished sync is
     * never confused with one still running. The result is the success flag passed to onDone.
     */
    private static Boolean sync(RemoteAssetsManager assets) throws Exception {
        final AtomicReference<Boolean> done = new AtomicReference<>();
        assets.syncResource(new RemoteAssetsManager.SyncResourceCallback() {
            @Override
            public void onDone(boolean success) {
                done.set(success);
            }
        });
        CallFixtures.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.get() != null;
            }
        });
        return done.get();
    }

    @Test
    public void resourcesSyncUntilCurrentAndAssetsAreCachedOnFirstUse() throws Exception {
        ApiServerStandIn standIn = start(ApiServerStandIn.DATA_FILE);
        try {
            final RemoteAssetsManager assets = new RemoteAssetsManager(MyApplication.getInstance());
            // The first sync downloads the resources, after which the banners parse into a list of
            // two models.
            assertEquals(true, sync(assets));
            List<Banner> banners = assets.readResourceAsModelList(Resource.BANNERS, Banner.class);
            assertEquals(2, banners.size());
            assertEquals(301L, (long) banners.get(0).getPromotionId());

            File synced = assets.getResourceFile(Resource.BANNERS);
            // Setting the modified time to 0 and finding it unchanged after a second sync shows
            // the already current file was not rewritten.
            synced.setLastModified(0);
            assertEquals(true, sync(assets));
            assertEquals(0, synced.lastModified());

            // An asset that is not yet cached gives null, and the lookup starts its download; the
            // loop below waits for the file to appear.
            assertNull(assets.findAsset("images/banner2.png"));
            CallFixtures.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The asset is stored in the manager's folder under its base name, without the
                    // images/ prefix.
                    return new File(assets.folder, "banner2.png").exists();
                }
            });
            byte[] served = Base64.getDecoder().decode(data().getAsJsonObject("assets").get("images/banner2.png").getAsString());
            // The cached bytes must equal the base64-decoded bytes in the server's data.
            assertArrayEquals(served, FileUtils.readFileToByteArray(assets.findAsset("images/banner2.png")));
        } finally {
            standIn.stop();
        }
    }

    @Test
    public void aZipEntryNamedOutsideTheResourceFolderIsNotWritten() throws Exception {
        JsonObject data = data();
        // The resource name "../escaped" would resolve to a path above the resource folder.
        data.getAsJsonObject("resources").addProperty("../escaped", "banners");
        File dataFile = File.createTempFile("api-data", ".json");
        FileUtils.writeStringToFile(dataFile, data.toString(), StandardCharsets.UTF_8);
        ApiServerStandIn standIn = start(dataFile);
        try {
            RemoteAssetsManager assets = new RemoteAssetsManager(MyApplication.getInstance());
            // The sync reports failure, and no file named escaped appears in the asset folder.
            assertEquals(false, sync(assets));
            assertFalse(new File(assets.folder, "escaped").exists());
        } finally {
            standIn.stop();
        }
    }
}

/*
 * Builds BaseApplication with a null constructor argument, for Robolectric's @Config.
 */
package com.prilelin.share;

/**
 * BaseApplication alone, without the app's SDK setup, for the share tests.
 */
public class ShareTestApplication extends BaseApplication {
    public ShareTestApplication() {
        super(null);
    }
}

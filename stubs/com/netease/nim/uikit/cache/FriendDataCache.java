// Stands in for the NIM UIKit (com.netease.nim.uikit.cache): the friend list of the logged-in account.
package com.netease.nim.uikit.cache;

public class FriendDataCache {
    private static final FriendDataCache instance = new FriendDataCache();

    public static FriendDataCache getInstance() {
        return instance;
    }

    /** The app makes no friends through the IM service. */
    public int getMyFriendCounts() {
        // Always 0 in this stub, while the kit's cache returns how many friends it holds.
        return 0;
    }
}

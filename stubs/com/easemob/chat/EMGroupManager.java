// Stand-in for the Easemob 2 IM SDK (com.easemob.chat), which is not served: group chats. The
// in-process IM service has one-to-one chats only, so there are no groups to load.
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
    }
}

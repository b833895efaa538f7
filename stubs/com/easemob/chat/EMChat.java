// Stand-in for the Easemob 2 IM SDK (com.easemob.chat), which is not served: the SDK entry,
// answering whether an account is logged in to the in-process IM service (EMChatManager).
package com.easemob.chat;

public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().currentUser() != null;
    }
}

package com.prilelin.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.prilelin.app.permission.C2D_MESSAGE";
        /**
         * MainActivity requires this permission from broadcast senders.
         */
        public static final String RECEIVE_MSG = "com.briralor.speakingenglish.permission.RECEIVE_MSG";
    }
}

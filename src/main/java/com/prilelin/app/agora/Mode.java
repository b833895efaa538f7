/*
 * Call direction read by AgoraActivity: CALLING shows hang-up, otherwise the incoming panel.
 */
package com.prilelin.app.agora;

public enum Mode {
    CALLING, ANSWERING
}

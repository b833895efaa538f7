// Stands in for the NIM UIKit (com.netease.nim.uikit.session): extra settings of a chat screen (the app sets none).
package com.netease.nim.uikit.session;

import java.io.Serializable;

/**
 * Empty in this stub, while the kit's class holds settings such as the chat background.
 */
public class SessionCustomization implements Serializable {
}

// Stands in for the NIM SDK (com.netease.nimlib.sdk.uinfo.model): what the IM shows of a user.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

/**
 * Only getName is declared; the SDK's UserInfo also has getAccount and getAvatar.
 */
public interface UserInfo extends Serializable {
    String getName();
}

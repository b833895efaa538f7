// Stands in for the NIM SDK (com.netease.nimlib.sdk.uinfo.model): a user's info as the IM service keeps it.
package com.netease.nimlib.sdk.uinfo.model;

/**
 * None of the SDK's further getters, such as getMobile or getEmail, are declared here.
 */
public interface NimUserInfo extends UserInfo {
}

/*
 * Callbacks for one login attempt on a social platform: onComplete carries the platform user id
 * and access token, and the other two report an error or a cancel.
 */
package com.obnotro.ThirdPartyShare;

import com.prilelin.generatedAPI.API.enums.SnsType;

/**
 * Outcome of {@link UMengShareAPI#doOAuth}.
 */
public interface ThirdPartyAuthListener {
    void onComplete(SnsType snsType, String snsUid, String snsToken);

    void onError(SnsType snsType, Throwable error);

    void onCancel(SnsType snsType);
}

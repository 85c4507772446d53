/*
 * Callback for LiteFirebase.getAdsInfoFromServer; it receives null when the read is cancelled.
 */
package com.garmenex.litee.listener;

import com.garmenex.litee.model.LiteAds;

public interface GetAdsInfoListener {
    void OnCompleted(LiteAds liteAds);
}

package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.AdSlot;

/** Stand-in for the Pangle mediation preload request. */
public interface IMediationPreloadRequestInfo {
    int getAdType();

    AdSlot getAdSlot();
}

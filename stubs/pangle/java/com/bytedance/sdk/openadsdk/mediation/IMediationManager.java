package com.bytedance.sdk.openadsdk.mediation;

import android.app.Activity;
import java.util.List;

/** Stand-in for the Pangle mediation manager (preloading only). */
public interface IMediationManager {
    void preload(Activity activity, List<IMediationPreloadRequestInfo> infos, int parallel, int interval);
}

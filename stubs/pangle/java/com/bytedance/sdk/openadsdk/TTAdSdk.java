package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.bytedance.sdk.openadsdk.mediation.IMediationManager;

/**
 * Stand-in for the Pangle (GroMore) ad SDK entry point: start() answers on the main looper,
 * succeeding when the config carries a numeric app id.
 */
public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static TTAdConfig config;
    private static boolean initSuccess;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        initSuccess = false;
    }

    public static void start(Callback callback) {
        String appId = config == null ? "" : config.appId;
        new Handler(Looper.getMainLooper()).post(() -> {
            initSuccess = appId.matches("\\d+");
            if (initSuccess) callback.success();
            else callback.fail(4000, "invalid app id: " + appId);
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static IMediationManager getMediationManager() {
        if (!initSuccess) return null;
        // Nothing to fetch ahead here: ads are made when loaded.
        return (activity, infos, parallel, interval) -> {
            for (var info : infos) Log.i("pangle", "preload " + info.getAdType() + " " + info.getAdSlot().codeId);
        };
    }
}

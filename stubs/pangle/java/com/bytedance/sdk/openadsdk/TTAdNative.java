/*
 * Each load posts one answer to the main looper: a blank code id gives error 40001 first, then an
 * exact match in the comma list gives 20001, else the factory's ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Arrays;

/**
 * Stand-in for the Pangle ad loader: every non-blank slot fills (answered on the main looper)
 * except the code ids listed in the system property "pangle.nofill" (comma-separated).
 */
public final class TTAdNative {
    public interface LoadListener<T> {
        void onError(int code, String msg);

        void onLoad(T ad);
    }

    private interface Factory<T> {
        T make(AdSlot slot);
    }

    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot slot, LoadListener<TTSplashAd> listener) {
        load(slot, listener, s -> new TTSplashAd(context));
    }

    public void loadFullScreenVideoAd(AdSlot slot, LoadListener<TTFullScreenVideoAd> listener) {
        load(slot, listener, s -> new TTFullScreenVideoAd(false));
    }

    public void loadRewardVideoAd(AdSlot slot, LoadListener<TTFullScreenVideoAd> listener) {
        load(slot, listener, s -> new TTFullScreenVideoAd(true));
    }

    public void loadNativeExpressAd(AdSlot slot, LoadListener<TTNativeExpressAd> listener) {
        load(slot, listener, s -> new TTNativeExpressAd(context, s));
    }

    private <T> void load(AdSlot slot, LoadListener<T> listener, Factory<T> factory) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slot.codeId.trim().isEmpty()) {
                listener.onError(40001, "empty code id");
            } else if (Arrays.asList(System.getProperty("pangle.nofill", "").split(",")).contains(slot.codeId)) {
                listener.onError(20001, "no fill");
            } else {
                listener.onLoad(factory.make(slot));
            }
        });
    }
}

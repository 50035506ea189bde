package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Pangle full-screen or reward video ad: shown as the page
 * TTFullScreenVideoActivity; a reward ad reports the reward once watched to its end.
 */
public final class TTFullScreenVideoAd {
    public interface Listener {
        default void onAdShow() {
        }

        default void onRewardVerify() {
        }

        default void onAdClose() {
        }
    }

    static final Map<Integer, TTFullScreenVideoAd> SHOWN = new HashMap<>();
    private static int nextId;
    final boolean reward;
    Listener listener;

    TTFullScreenVideoAd(boolean reward) {
        this.reward = reward;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public void show(Activity activity) {
        SHOWN.put(++nextId, this);
        activity.startActivity(new Intent(activity, TTFullScreenVideoActivity.class).putExtra("ad", nextId));
    }
}

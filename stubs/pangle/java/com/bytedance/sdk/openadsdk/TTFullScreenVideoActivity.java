/*
 * Takes its ad out of SHOWN by the intent's "ad" id and finishes at once if none is there;
 * onAdShow fires on create, onRewardVerify after VIDEO_SECONDS for reward ads, onAdClose on
 * destroy.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Pangle's full-screen/reward video page: a plain page marked "广告" with a close
 * control; a reward "video" plays for VIDEO_SECONDS before the reward is reported.
 */
public class TTFullScreenVideoActivity extends Activity {
    public static final int VIDEO_SECONDS = 5;
    private TTFullScreenVideoAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = TTFullScreenVideoAd.SHOWN.remove(getIntent().getIntExtra("ad", 0));
        if (ad == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(ad.reward ? Color.rgb(129, 199, 132) : Color.rgb(100, 181, 246));
        TextView label = new TextView(this);
        label.setText(ad.reward ? "广告 · 激励视频" : "广告 · 全屏视频");
        root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(this);
        close.setId(android.R.id.closeButton);
        close.setText("关闭");
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (ad.listener != null) ad.listener.onAdShow();
        if (ad.reward) root.postDelayed(() -> {
            label.setText("奖励已获得");
            if (ad.listener != null) ad.listener.onRewardVerify();
        }, VIDEO_SECONDS * 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null && ad.listener != null) ad.listener.onAdClose();
        if (ad != null) ad.listener = null;
    }
}

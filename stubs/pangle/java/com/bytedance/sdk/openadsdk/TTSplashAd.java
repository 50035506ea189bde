/*
 * Attaching the view fires onShow and starts a tick each second that shows the seconds left on the
 * skip control; reaching zero or tapping skip reports the close once, and detaching stops the
 * ticks.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for a Pangle splash ad: a plain view marked "广告" that reports itself shown when
 * attached and closes on its skip control or when its short countdown ends.
 */
public final class TTSplashAd {
    public interface Listener {
        void onShow();

        void onClose(boolean skipped);
    }

    public static final int COUNTDOWN_SECONDS = 3;
    private final Runnable ticker = this::tick;
    private final FrameLayout view;
    private final TextView skip;
    private Listener listener;
    private int left = COUNTDOWN_SECONDS;
    private boolean closed;

    TTSplashAd(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(255, 183, 77));
        TextView label = new TextView(context);
        label.setText("广告");
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        skip = new TextView(context);
        skip.setId(android.R.id.closeButton);
        skip.setOnClickListener(v -> close(true));
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onShow();
                tick();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                view.removeCallbacks(ticker);
            }
        });
    }

    private void tick() {
        if (closed) return;
        if (left == 0) {
            close(false);
            return;
        }
        skip.setText("跳过 " + left--);
        view.postDelayed(ticker, 1000);
    }

    private void close(boolean skipped) {
        if (closed) return;
        closed = true;
        if (listener != null) listener.onClose(skipped);
    }

    public View getSplashView() {
        return view;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public void destroy() {
        closed = true;
        listener = null;
    }
}

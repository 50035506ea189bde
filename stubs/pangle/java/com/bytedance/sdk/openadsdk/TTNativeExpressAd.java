package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for a Pangle feed (express) ad: render() makes a plain view marked "广告" of the
 * requested width in px (height as asked, else a 16:9 box) and reports its size; its close
 * control reports the ad disliked.
 */
public final class TTNativeExpressAd {
    public interface Listener {
        void onRenderSuccess(View view, int widthPx, int heightPx);

        void onClosed();
    }

    private final Context context;
    private final AdSlot slot;
    private Listener listener;
    private FrameLayout view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public void render() {
        int w = (int) slot.expressWidth;
        int h = slot.expressHeight > 0 ? (int) slot.expressHeight : w * 9 / 16;
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(186, 104, 200));
        view.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        TextView label = new TextView(context);
        label.setText("广告");
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setId(android.R.id.closeButton);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (listener != null) listener.onClosed();
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        if (listener != null) listener.onRenderSuccess(view, w, h);
    }

    public void destroy() {
        listener = null;
        view = null;
    }
}

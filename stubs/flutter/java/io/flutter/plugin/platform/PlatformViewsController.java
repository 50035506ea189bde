package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.ViewGroup;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's PlatformViewsController: makes the views Dart asks for
 * ({@link #createView}) and puts them into the activity's content.
 */
public class PlatformViewsController {
    private final PlatformViewRegistry registry = new PlatformViewRegistry();
    private final Map<Integer, PlatformView> views = new LinkedHashMap<>();
    private Activity activity;
    private ViewGroup content;

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public void attach(Activity activity, ViewGroup content) {
        this.activity = activity;
        this.content = content;
    }

    /** Dart side: creates a view of a registered type with its id and creation arguments. */
    public PlatformView createView(String viewType, int viewId, Object args) {
        PlatformViewFactory factory = registry.factories.get(viewType);
        if (factory == null) throw new IllegalStateException("Unregistered view type: " + viewType);
        if (views.containsKey(viewId)) throw new IllegalStateException("View id in use: " + viewId);
        PlatformView view = factory.create(activity, viewId, factory.getCreateArgsCodec().check(args));
        views.put(viewId, view);
        content.addView(view.getView());
        return view;
    }

    public void disposeAll() {
        for (PlatformView v : views.values()) {
            content.removeView(v.getView());
            v.dispose();
        }
        views.clear();
    }
}

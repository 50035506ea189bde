package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewsController;

/** Stand-in for Flutter's engine: a messenger, a plug-in registry and the platform views. */
public class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final DartExecutor dartExecutor = new DartExecutor(messenger);
    private final PluginRegistry plugins;
    private final PlatformViewsController platformViewsController = new PlatformViewsController();

    /**
     * Loads no Flutter native library, unlike the engine's constructor; the context only supplies
     * the application context for plug-in bindings.
     */
    public FlutterEngine(Context context) {
        plugins = new PluginRegistry(context.getApplicationContext(), messenger);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public void attachToActivity(Activity activity, ViewGroup content) {
        platformViewsController.attach(activity, content);
        plugins.attachToActivity(activity);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return plugins.onActivityResult(requestCode, resultCode, data);
    }

    /** Detaches from the activity, disposes the platform views and detaches every plug-in. */
    public void destroy() {
        plugins.detachFromActivity();
        platformViewsController.disposeAll();
        plugins.removeAll();
    }
}

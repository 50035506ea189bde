package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Flutter's ActivityPluginBinding: the host activity and its result listeners. */
public class ActivityPluginBinding {
    private final Activity activity;
    /**
     * Only activity-result listeners; Flutter's binding also holds permission, new-intent and
     * user-leave-hint listeners.
     */
    private final List<ActivityResultListener> listeners = new ArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        listeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultListener listener) {
        listeners.remove(listener);
    }

    /** Every listener sees the result; true when one of them claimed it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (ActivityResultListener l : new ArrayList<>(listeners)) {
            handled = l.onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }
}

package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.UUID;

/**
 * Stand-in for the OAID library: the device's OAID is a random id made once per install and
 * kept in preferences; answers on the main looper. Setting {@link #serviceError} makes the
 * device's OAID service fail.
 */
public final class DeviceID {
    public static String serviceError = null;

    public static boolean supportedOAID(Context context) {
        return true;
    }

    public static void getOAID(Context context, IGetter getter) {
        Context app = context.getApplicationContext();
        String error = serviceError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                getter.onOAIDGetError(new IllegalStateException(error));
                return;
            }
            SharedPreferences sp = app.getSharedPreferences("oaid", Context.MODE_PRIVATE);
            String id = sp.getString("oaid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("oaid", id).apply();
            }
            getter.onOAIDGetComplete(id);
        });
    }
}

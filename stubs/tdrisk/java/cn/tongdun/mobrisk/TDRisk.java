/*
 * initWithOptions makes or reuses a random install id in the "tdrisk" preferences and stores the
 * SHA-256 hex of the builder values and that id; both getters return it, the callback one via the
 * main looper.
 */
package cn.tongdun.mobrisk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Stand-in for Tongdun's device-risk SDK: the black box is a digest of the init values and an
 * install id kept in the app's preferences; empty before init.
 */
public final class TDRisk {
    public static final String COUNTRY_CN = "cn";

    public interface Callback {
        void onEvent(String blackBox);
    }

    public static final class Builder {
        String partnerCode = "", appName = "", appKey = "", country = "";

        public Builder partnerCode(String v) { partnerCode = v; return this; }

        public Builder appName(String v) { appName = v; return this; }

        public Builder appKey(String v) { appKey = v; return this; }

        public Builder country(String v) { country = v; return this; }

        public Builder disableOaid() { return this; }

        public Builder disableOptions(int options) { return this; }
    }

    private static String blackBox = "";

    public static void initWithOptions(Context context, Builder builder) {
        SharedPreferences sp = context.getSharedPreferences("tdrisk", Context.MODE_PRIVATE);
        String installId = sp.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            sp.edit().putString("install_id", installId).apply();
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (builder.partnerCode + "|" + builder.appName + "|" + builder.appKey + "|" + builder.country + "|" + installId).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) sb.append(String.format("%02x", x));
            blackBox = sb.toString();
        } catch (Exception e) {
            blackBox = "";
        }
    }

    public static String getBlackBox() {
        return blackBox;
    }

    public static void getBlackBox(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onEvent(blackBox));
    }
}

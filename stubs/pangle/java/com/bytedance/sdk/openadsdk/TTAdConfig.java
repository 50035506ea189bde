package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's init config (the app id). */
public final class TTAdConfig {
    final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static final class Builder {
        private String appId = "";

        public Builder appId(String id) {
            appId = id == null ? "" : id.trim();
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}

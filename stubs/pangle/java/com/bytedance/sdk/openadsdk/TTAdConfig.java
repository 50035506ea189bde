package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's init config. */
public final class TTAdConfig {
    final String appId;
    final String appName;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
    }

    public static final class Builder {
        private String appId = "";
        private String appName = "";

        public Builder appId(String id) {
            appId = id == null ? "" : id.trim();
            return this;
        }

        public Builder appName(String name) {
            appName = name;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}

package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's ad request: the slot (code) id and, for feed ads, the size in px. */
public final class AdSlot {
    public final String codeId;
    final float expressWidth;
    final float expressHeight;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        expressWidth = b.width;
        expressHeight = b.height;
    }

    public static final class Builder {
        private String codeId = "";
        private float width;
        private float height;

        public Builder setCodeId(String id) {
            codeId = id == null ? "" : id;
            return this;
        }

        /** The user, count and orientation only matter to the real SDK's targeting. */
        public Builder setUserID(String id) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setOrientation(int o) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float w, float h) {
            width = w;
            height = h;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}

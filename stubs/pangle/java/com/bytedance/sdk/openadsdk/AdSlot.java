package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle SDK's ad request (slot id, user, count, size). */
public final class AdSlot {
    public final String codeId;
    public final String userId;
    public final int adCount;
    public final int orientation;
    public final float widthDp;
    public final float heightDp;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        userId = b.userId;
        adCount = b.adCount;
        orientation = b.orientation;
        widthDp = b.widthDp;
        heightDp = b.heightDp;
    }

    public static final class Builder {
        private String codeId = "";
        private String userId = "";
        private int adCount = 1;
        private int orientation = 1;
        private float widthDp;
        private float heightDp;

        public Builder setCodeId(String id) {
            codeId = id == null ? "" : id;
            return this;
        }

        public Builder setUserID(String id) {
            userId = id;
            return this;
        }

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public Builder setOrientation(int o) {
            orientation = o;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float w, float h) {
            widthDp = w;
            heightDp = h;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}

package com.sq.common_module.common.ad;

public interface FullCallBack {
    /** The ad is on screen; ecpm is the shown slot's id where no price is known. */
    default void showFullSuccess(String ecpm) {
    }

    default void closeFullAd() {
    }

    default void loadFullFail() {
    }
}

/*
 * Holds process-wide state in public static fields, set either directly or through the setters.
 * Nothing is persisted, so each id starts empty and innerRisk starts false whenever the process
 * starts.
 */
package com.sq.common_module.common.ad;

/**
 * Ad slot ids in use and the inner risk flag that turns ads off.
 */
public class AdRequestLimitUtils {
    public static String splashAdId = "";
    public static String feedAdId = "";
    public static String fullAdId = "";
    public static String rewardAdId = "";
    public static boolean innerRisk = false;

    public static void setSplashAdId(String id) {
        splashAdId = id;
    }

    public static void setFeedAdId(String id) {
        feedAdId = id;
    }

    public static void setFullAdId(String id) {
        fullAdId = id;
    }

    public static void setRewardAdId(String id) {
        rewardAdId = id;
    }

    public static boolean isInnerRisk() {
        return innerRisk;
    }

    public static void setInnerRisk(boolean value) {
        innerRisk = value;
    }
}

/*
 * Holds process-wide values as public static fields: request header parts, risk and session flags,
 * ad app ids and page-navigation flags. Callers read and write the fields directly or through the
 * getters and setters, which add no logic. The values live only in memory and return to their
 * initial values in a new process, since nothing here stores them.
 */
package com.sq.common_module.common.utils;

import com.sq.common_module.common.bean.ToWIfiPageBean;

/**
 * Process-wide request header values and session flags. The app fills appCode, channelCode and
 * versionCode from its BuildConfig at start.
 */
public class HttpHeaderUtils {
    /**
     * AppCodeUtils reads this through getAppCode to match it against the module lists, and
     * UMConfigUtils reads channelCode through getChannelCode. Both values need to be set before
     * those run.
     */
    public static String appCode = "";
    public static String channelCode = "";
    public static String versionCode = "";
    /** 1 when the server marks the user as risky. */
    public static int isRiskUser = 0;
    public static boolean postOaidOrIemi = false;
    public static boolean createdOver24Hours = false;
    public static String planId = "";
    public static String wifiSecure = "";
    public static boolean homeSplashFinish = false;
    /**
     * Null until setGuideBean runs, unlike the string fields, which start empty.
     */
    public static ToWIfiPageBean guideBean;
    public static boolean wifiXXL = false;
    public static boolean toWifiAcceleration = false;
    public static boolean toGuideWifiOptimize = false;
    public static boolean toCleanAcceleration = false;
    public static boolean toGuideCleanOptimize = false;
    public static String ksAppId = "";
    public static String ylhAppId = "";
    public static boolean isShowSplashAd = false;
    public static boolean isRewardShowing = false;
    public static boolean isWxOrZfb = false;
    public static boolean isWifiOptimizing = false;
    public static boolean isWiFiOpt = false;

    public static String getAppCode() {
        return appCode;
    }

    public static String getChannelCode() {
        return channelCode;
    }

    public static String getVersionCode() {
        return versionCode;
    }

    /**
     * Returns the int flag rather than a boolean, despite the "is" prefix. The field and the
     * method share a name, which Java keeps apart.
     */
    public static int isRiskUser() {
        return isRiskUser;
    }

    public static void setRiskUser(int riskUser) {
        isRiskUser = riskUser;
    }

    public static boolean getPostOaidOrIemi() {
        return postOaidOrIemi;
    }

    public static void setPostOaidOrIemi(boolean value) {
        postOaidOrIemi = value;
    }

    public static void setCreatedOver24Hours(boolean value) {
        createdOver24Hours = value;
    }

    public static void setPlanId(String value) {
        planId = value;
    }

    public static String getWifiSecure() {
        return wifiSecure;
    }

    public static void setWifiSecure(String value) {
        wifiSecure = value;
    }

    public static void setHomeSplashFinish(boolean value) {
        homeSplashFinish = value;
    }

    public static void setGuideBean(ToWIfiPageBean value) {
        guideBean = value;
    }

    public static void setWifiXXL(boolean value) {
        wifiXXL = value;
    }

    public static void setToWifiAcceleration(boolean value) {
        toWifiAcceleration = value;
    }

    public static void setToGuideWifiOptimize(boolean value) {
        toGuideWifiOptimize = value;
    }

    public static void setToCleanAcceleration(boolean value) {
        toCleanAcceleration = value;
    }

    public static void setToGuideCleanOptimize(boolean value) {
        toGuideCleanOptimize = value;
    }

    public static void setWxOrZfb(boolean value) {
        isWxOrZfb = value;
    }
}

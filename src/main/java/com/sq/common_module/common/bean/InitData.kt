package com.sq.common_module.common.bean

/**
 * Startup settings from the server's init data. isApplyDelete/deleteTime and isRealAuth are the
 * user's own; the rest is the app's configuration.
 */
data class InitData(
    val planId: String = "",
    val isAudit: Boolean = false,
    val updateType: Int = 0,
    val lessAd: Boolean = false,
    val isRiskOpen: Boolean = false,
    val isAlive: Boolean = false,
    val jPush: Boolean = false,
    val twiceOpenScreen: Int = 0,
    val showSplashTimes: Int = 0,
    val showSplashSeconds: Int = 0,
    val backToFrontTwice: Int = 0,
    val secondaryScreen: Int = 0,
    val withdrawPlatformType: Int = 0,
    val gromoreAppId: String = "",
    val aliAppId: String = "",
    val wxAppId: String = "",
    val ksAppId: String = "",
    val ylhAppId: String = "",
    val wxTransferNotice: String = "",
    //开屏
    val adInfo: RewardAdInfo = RewardAdInfo(),
    //新人全屏
    val fullAdInfo: RewardAdInfo = RewardAdInfo(),
    //激励
    val adInfo3: RewardAdInfo = RewardAdInfo(),
    //特殊信息流
    val adInfo4: RewardAdInfo = RewardAdInfo(),
    val isApplyDelete: Boolean = false,
    val deleteTime: String = "",
    val isRealAuth: Boolean = false
)

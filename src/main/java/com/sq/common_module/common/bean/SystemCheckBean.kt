package com.sq.common_module.common.bean

/**
 * The system check: whether the user is risky, and the ad slots of the ad scenes.
 */
data class SystemCheckBean(
    val isRisk: Boolean = false,
    val splashInfo: RewardAdInfo = RewardAdInfo(),
    val twiceOpenScreenInfo: RewardAdInfo = RewardAdInfo(),
    val feedInfo: RewardAdInfo = RewardAdInfo(),
    val fullInfo: RewardAdInfo = RewardAdInfo(),
    val rewardInfo: RewardAdInfo = RewardAdInfo(),
    val screenVideoInfo: RewardAdInfo = RewardAdInfo(),
    val screenImageInfo: RewardAdInfo = RewardAdInfo()
)

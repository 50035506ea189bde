package com.sq.common_module.common.bean

/**
 * One ad slot: the ad platform, the slot (group) id and, for splash, the code id to open with.
 */
data class RewardAdInfo(
    val adNetwork: Int = 0,
    val adUnitId: String = "",
    val openAppCodeId: String? = null
)

/*
 * Groups bind status, per-day sign-in entries, activity text, rule and ad info.
 */
package com.sq.common_module.common.bean

data class AliSignBean(
    val isBindZfb: Boolean,
    val signInfo: List<AliSingInfo>,
    val activityName: String,
    val rule: String,
    val flowAdInfo:RewardAdInfo
)

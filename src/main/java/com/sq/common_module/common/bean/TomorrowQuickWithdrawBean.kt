/*
 * An immutable value holding banner, activity and ad fields plus one unlock flag; every field is
 * non-null.
 */
package com.sq.common_module.common.bean

data class TomorrowQuickWithdrawBean(
    val bannerPic: String,
    val activityName: String,
    val adFrom: Int,
    val adType: Int,
    val adId: String,
    val isUnlockTomorrowWithdrawAmount: Boolean
)

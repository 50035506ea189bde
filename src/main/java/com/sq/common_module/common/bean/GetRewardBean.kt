package com.sq.common_module.common.bean

/**
 * A granted reward: this grant's amount and the user's total.
 */
data class GetRewardBean(val rewardAmount: Int = 0, val totalAmount: Int = 0)

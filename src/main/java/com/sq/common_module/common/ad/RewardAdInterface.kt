package com.sq.common_module.common.ad

import com.sq.common_module.common.bean.GetRewardBean

interface RewardAdInterface {
    fun loadAdSuccess()

    fun loadAdFail()

    fun getRewardSuccess(data: GetRewardBean)

    /** The ad closed unearned, or the server refused the reward. */
    fun getRewardFail()

    fun loadTimeOut()
}

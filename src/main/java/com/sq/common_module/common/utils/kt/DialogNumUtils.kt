package com.sq.common_module.common.utils.kt

/**
 * These counters live only in process memory and restart at zero.
 */
object DialogNumUtils {
    /**
     * 激励弹窗
     */
    var rewardDialogNum = 0 //已弹出的数量

    /**
     * 开卡弹窗
     */
    var openCashDialogNum = 0 //已弹出的数量

    /**
     * 额度不足弹窗
     */
    var isShowOpenCashDialogNum = 0 //已弹出的数量

}

package com.sq.common_module.common.utils.kt

/**
 * 用户猜拳信息
 */
data class GuessLevelBean(
    val level: Int, //等级
    val name: String, //等级名称
    val res: Int,
    val times: Int, //猜拳次数
)

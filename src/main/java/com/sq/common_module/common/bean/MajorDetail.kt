package com.sq.common_module.common.bean

/**
 * 学科的信息
 */
data class MajorDetail(val detail: String, val level: Int, val name: String, val thirdId: Int)

/*
 * Immutable holder for three strings; being a data class, it compares, hashes and copies by these
 * fields.
 */
package com.sq.common_module.common.utils

data class TDInfoBean(
    val appKey: String,
    val appName: String,
    val partnerCode: String
)

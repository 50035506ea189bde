/*
 * One sign-in day: amounts kept as strings, plus claimed and today flags.
 */
package com.sq.common_module.common.bean

data class AliSingInfo(
    val withdrawAmount: String,
    val day: String,
    val isGet: Boolean,
    val amount: String,
    val isToday:Boolean
)

/*
 * Holds three nested records together in one immutable value, and none of the three properties may
 * be null.
 */
package com.sq.common_module.common.bean

data class TodayExtTimesInfo(
    val idiomQuestion: IdiomQuestion,
    val luckyTurnTable: LuckyTurnTable,
    val redBagRain: RedBagRain
)

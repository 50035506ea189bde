/*
 * Holds twelve top-level arrays, each holding one six-digit code string. The JvmName annotation
 * sets the class name Java callers use to reach them as static members.
 */
@file:JvmName("AppCodeUtilsKt")

package com.sq.common_module.common.utils.kt

val gaokaoOneModuleList:Array<String> = arrayOf("310000")
val gaokaoTwoModuleList:Array<String> = arrayOf("310001")
val gaokaoThreeModuleList:Array<String> = arrayOf("310004")
val gaokaoFourModuleList:Array<String> = arrayOf("310005")
/**
 * The codes do not follow the name order: Five and Six hold 310002 and 310003, while Three and
 * Four hold 310004 and 310005.
 */
val gaokaoFiveModuleList:Array<String> = arrayOf("310002")
val gaokaoSixModuleList:Array<String> = arrayOf("310003")
val gaokaoSevenModuleList:Array<String> = arrayOf("310006")
val gaokaoEightModuleList:Array<String> = arrayOf("310007")
val gaokaoNineModuleList:Array<String> = arrayOf("310008")
val gaokaoTenModuleList:Array<String> = arrayOf("310009")
val gaokaoElevenModuleList:Array<String> = arrayOf("310010")
val gaokaoTwelveModuleList:Array<String> = arrayOf("310011")

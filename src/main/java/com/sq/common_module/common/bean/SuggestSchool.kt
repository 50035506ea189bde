/*
 * Immutable holder for one suggested school, though both tag lists stay mutable.
 */
package com.sq.common_module.common.bean

data class SuggestSchool(
    val schoolName:String,
    val logoUrl:String,
    val minScore:String,
    val zyTag: MutableList<String>,
    val schoolTag: MutableList<String>,
    val id:Int,
)

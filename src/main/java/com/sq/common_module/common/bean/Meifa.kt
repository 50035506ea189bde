/*
 * Holds a nullable description, level and name, each kept as a string.
 */
package com.sq.common_module.common.bean

data class Meifa(
    val desc: String?,
    val level: String?,
    val name: String?
)

/*
 * Holds three nullable text fields: desc, level and name.
 */
package com.sq.common_module.common.bean

data class Shushidu(
    val desc: String?,
    val level: String?,
    val name: String?
)

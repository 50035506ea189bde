/*
 * Three nullable text fields; callers must handle any of them being absent.
 */
package com.sq.common_module.common.bean

data class Almanac(
    val nongli: String?,
    val yi: String?,
    val ji: String?
)

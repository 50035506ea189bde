/*
 * Each constant carries a date pattern in value.
 */
package com.sq.common_module.common.utils.kt

enum class DateFormatType(val value: String) {
    YYYYMMDDHHMMSS("yyyy-MM-dd HH:mm:ss"),
    YYYYMMDD("yyyy-MM-dd"),
    HHMMSS("HH:mm:ss"),
    /**
     * Lowercase hh is the 12-hour clock, unlike HH in HHMMSS.
     */
    hhMMSS("hh:mm:ss"),
    DD("dd"),
    MMYYYY("MM月   yyyy")
}

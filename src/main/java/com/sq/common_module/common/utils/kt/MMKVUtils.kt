/*
 * Top-level helpers over MMKVManager.kv. Reading a missing key gives false, 0 or an empty string.
 */
package com.sq.common_module.common.utils.kt

fun getMMKVBool(key: String): Boolean = MMKVManager.kv.decodeBool(key, false)

fun getMMKVInt(key: String): Int = MMKVManager.kv.decodeInt(key, 0)

fun getMMKVString(key: String): String = MMKVManager.kv.decodeString(key, "") ?: ""

fun saveMMKVBool(value: Boolean, key: String) {
    MMKVManager.kv.encode(key, value)
}

fun saveMMKVInt(value: Int, key: String) {
    MMKVManager.kv.encode(key, value)
}

/**
 * Null is stored as an empty string. The value comes before the key in every save helper.
 */
fun saveMMKVString(value: String?, key: String) {
    MMKVManager.kv.encode(key, value ?: "")
}

/** Whether the app is under store review, from the init data. */
fun isAudit(): Boolean = getMMKVBool("isAudit")

fun isLessAdMode(): Boolean = getMMKVBool("is_less_ad")

/*
 * Holds the default MMKV store, fetched once when this object first loads.
 */
package com.sq.common_module.common.utils.kt

import com.tencent.mmkv.MMKV

object MMKVManager {
    val kv: MMKV = MMKV.defaultMMKV()!!
}

/*
 * Declares a login callback that takes an auth code; its default body does nothing.
 */
package com.sq.common_module.common.utils.kt

interface  AliLoginListener{

    fun loginCallBack(authCode: String) {

    }
}

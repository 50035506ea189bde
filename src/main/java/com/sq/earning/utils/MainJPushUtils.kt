/*
 * Exposes three request codes, a stored registration ID that startJPush returns as is, and
 * needPush, which always answers false.
 */
package com.sq.earning.utils

object MainJPushUtils {
    const val SET_AUTH = 1
    const val INIT_JPUSH = 2
    const val GET_REGISTRATION_ID = 3
    private var registrationID = ""
    fun startJPush(type: Int = -1): String {
        return registrationID
    }
    fun needPush(): Boolean {
        return false
    }
}

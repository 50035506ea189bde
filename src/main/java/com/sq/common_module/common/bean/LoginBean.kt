/*
 * Login data: token, uid and whether the account is over 24 hours old.
 */
package com.sq.common_module.common.bean

data class LoginBean(
    val token: String = "",
    val uid: String = "",
    val isCreatedOver24Hours: Boolean = false
)

package com.sq.common_module.common.bean

/**
 * Risk check result: actionType 0 lets ads run, any other value marks a risk user.
 */
data class CheckRiskBean(val actionType: Int = 0)

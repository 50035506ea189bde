package com.sq.common_module.common.event

/**
 * Posted once the ad SDK init finished; duration in ms (0 when init did not start).
 */
class TTInitCallBackEvent(val initSuccess: Boolean, val duration: Long)

package com.sq.common_module.common.bean

/**
 * The server's envelope: code 200 carries data, any other code an error message.
 */
class BaseResponse<out T>(val code: Int, val msg: String?, val data: T)

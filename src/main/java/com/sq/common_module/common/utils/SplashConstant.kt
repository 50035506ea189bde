/*
 * Singleton of three mutable integers shared across the process; each reads zero until something
 * assigns it.
 */
package com.sq.common_module.common.utils

object SplashConstant{
    var showSplashTimes:Int = 0
    var showSplashSeconds:Int = 0
    var twiceOpenScreen:Int = 0
}

package com.sq.common_module.common.ad

/**
 * Ad slot ids received from the server for this process.
 */
object AdIdRecord {
    var splashAdIdTwice: String = ""
    var screenImageAdId: String = ""
    var screenVideoAdId: String = ""
    var fullId: String = ""
    var rewardId: String = ""
    var feedId: String = ""
}

/*
 * FeedAdUtils reports here: true once rendered, false on load error, then close.
 */
package com.sq.common_module.common.ad

interface FeedAdInterface {
    fun showAdBack(loadSuccess: Boolean)

    fun closeFeedAd()

    fun onFeedAdRendered(widthPx: Int, heightPx: Int) {}
}

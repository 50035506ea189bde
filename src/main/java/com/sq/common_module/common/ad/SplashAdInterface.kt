package com.sq.common_module.common.ad

interface SplashAdInterface {
    fun loadSplashAdCallBack(loadSuccess: Boolean)

    fun onSplashAdShown(adId: String?) {}

    /** The splash closed (skipped or timed out) or was never shown. */
    fun goToMainActivity(loadSuccess: Boolean)
}

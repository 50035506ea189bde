/*
 * Ordered steps of the startup flow, running from privacy consent through up to two splashes and a
 * startup full ad to home.
 */
package com.sq.common_module.common.startup

enum class GaokaoSevenStartupState {
    Idle,
    WaitingPrivacy,
    LoadingPageVisible,
    PreparingFirstSplash,
    FirstSplashShowing,
    PreparingSecondSplash,
    SecondSplashShowing,
    PreparingStartupFull,
    StartupFullShowing,
    FinishingToHome,
    Finished
}

package com.sq.common_module.common.bean

/**
 * Which optimisation pages the user has already used.
 */
data class ToWIfiPageBean(
    val isInformationFlow: Boolean = false,
    val isUsedWifiFluency: Boolean = false,
    val isUsedWifiPreventNetwork: Boolean = false,
    val isUsedWifiEnhancedSignal: Boolean = false,
    val isUsedWifiStrengthNetwork: Boolean = false,
    val isUsedWifiGuard: Boolean = false,
    val isUsedWifiFlowProtection: Boolean = false,
    val isUsedWifiSystemNetwork: Boolean = false,
    val isUsedCleanSpeedUp: Boolean = false,
    val isUsedCleanWechat: Boolean = false,
    val isUsedCleanRubbish: Boolean = false,
    val isUsedCleanVirusDetection: Boolean = false,
    val isUsedCleanBatterySaving: Boolean = false
)

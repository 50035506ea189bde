package com.sq.common_module.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.blankj.utilcode.util.AppUtils
import com.sq.common_module.common.utils.kt.*

/**
 * Tongdun risk settings. For the app codes in riskAppcodeList the server's isRiskOpen decides
 * whether the risk check runs.
 */
object TDInfoUtils {
    private const val KEY_RISK_OPEN = "isRiskOpen"

    val riskAppcodeList: List<String> = listOf(
        gaokaoOneModuleList, gaokaoTwoModuleList, gaokaoThreeModuleList, gaokaoFourModuleList,
        gaokaoFiveModuleList, gaokaoSixModuleList, gaokaoSevenModuleList, gaokaoEightModuleList,
        gaokaoNineModuleList, gaokaoTenModuleList, gaokaoElevenModuleList, gaokaoTwelveModuleList
    ).flatMap { it.asList() }

    /** Tongdun keys: the app sets them at start from its BuildConfig. */
    var appKey = ""
    var partnerCode = ""

    fun isRiskOpen(): Boolean = getMMKVBool(KEY_RISK_OPEN)

    fun setRiskOpen(open: Boolean) = saveMMKVBool(open, KEY_RISK_OPEN)

    fun getTDBean(): TDInfoBean = TDInfoBean(appKey, AppUtils.getAppName(), partnerCode)

    fun isVpnConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
}

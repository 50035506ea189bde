package com.sq.earning.flutter

/**
 * 隐私设置页路由，实际展示由 [FlutterContainerActivity] 渲染 Flutter 页面。
 */
internal class GaokaoEightPrivacySettingsRouteActivity : FlutterRouteBridgeActivity() {

    /**
     * Opens "/mine/privacy" in the container, then finishes itself.
     */
    override val initialRoute: String
        get() = "/mine/privacy"
}

/*
 * Bridge activity that opens the Flutter container directly at the privacy route.
 */
package com.sq.earning.flutter

internal class GaokaoTwelvePrivacySettingsRouteActivity : FlutterRouteBridgeActivity() {

    override val initialRoute: String
        get() = "/mine/privacy"
}

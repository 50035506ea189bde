/*
 * Bridge activity that opens the Flutter container directly at the settings route.
 */
package com.sq.earning.flutter

internal class GaokaoEightSettingsRouteActivity : FlutterRouteBridgeActivity() {

    override val initialRoute: String
        get() = "/mine/settings"
}

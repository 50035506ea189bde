/*
 * Subclass of the Flutter container that inherits its routing and plugin setup unchanged.
 */
package com.sq.earning.flutter

internal class GaokaoTwelveMainRouteActivity : FlutterContainerActivity()

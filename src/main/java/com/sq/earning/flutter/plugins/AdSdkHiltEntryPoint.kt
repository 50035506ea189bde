/*
 * Hilt entry point that hands code Hilt does not inject a FullAdUtils provider from the singleton
 * component.
 */
package com.sq.earning.flutter.plugins

import com.sq.common_module.common.ad.FullAdUtils
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AdSdkHiltEntryPoint {
    fun fullAdUtilsProvider(): Provider<FullAdUtils>
}

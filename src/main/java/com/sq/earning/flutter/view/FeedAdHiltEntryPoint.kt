/*
 * Lets code built outside Hilt injection, such as the feed ad platform view, obtain FeedAdUtils
 * providers from the singleton component.
 */
package com.sq.earning.flutter.view

import com.sq.common_module.common.ad.FeedAdUtils
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider

@EntryPoint
@InstallIn(SingletonComponent::class)
interface FeedAdHiltEntryPoint {
    fun feedAdUtilsProvider(): Provider<FeedAdUtils>
}

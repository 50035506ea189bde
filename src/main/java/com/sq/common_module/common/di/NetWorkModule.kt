/*
 * Hilt module that builds the app-wide OkHttp client, Retrofit and CommonApi as singletons. Every
 * request passes through one interceptor that sets the headers from requestHeaders(). These are
 * read anew for each call, so a new token or privacy consent applies to the next request. Retrofit
 * converts JSON with Gson and returns RxJava 3 types, which CommonApi's Observables rely on.
 */
package com.sq.common_module.common.di

import com.sq.common_module.common.repository.CommonApi
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.getMMKVString
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetWorkModule {
    /** The app server's address (stubs/server on this machine by default). */
    var baseUrl = "http://127.0.0.1:8866/"

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // header() replaces any value already set under the same name.
            requestHeaders().forEach { (name, value) -> request.header(name, value) }
            chain.proceed(request.build())
        }
        .build()

    /**
     * baseUrl is read when Retrofit is first provided; since it is a singleton, later changes to
     * baseUrl do not reach it.
     */
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()

    @Provides
    @Singleton
    fun provideCommonApi(retrofit: Retrofit): CommonApi = retrofit.create(CommonApi::class.java)

    /**
     * The headers of every API request: the app, the user's TOKEN and, after the
     * privacy consent, the device identity (OAID/IMEI only until they were posted once).
     */
    private fun requestHeaders(): Map<String, String> {
        // App headers fall back to an empty string when HttpHeaderUtils returns null.
        val headers = mutableMapOf(
            "APPCODE" to (HttpHeaderUtils.getAppCode() ?: ""),
            "CHANNELCODE" to (HttpHeaderUtils.getChannelCode() ?: ""),
            "VERSION" to (HttpHeaderUtils.getVersionCode() ?: ""),
            "PLATFORM" to "android",
            "TOKEN" to getMMKVString("userToken")
        )
        // Before consent, no device headers are sent at all.
        if (getMMKVBool("isAgreePrivacy")) {
            headers["DEVICEID"] = getMMKVString("cached_device_id")
            // The identity headers go out for the app code checked here, or while
            // getPostOaidOrIemi() is false; their values are trimmed.
            if (HttpHeaderUtils.getAppCode() == "310008" || !HttpHeaderUtils.getPostOaidOrIemi()) {
                headers["IMEI"] = getMMKVString("iMei").trim()
                headers["OAID"] = getMMKVString("oa_id").trim()
                headers["ANDROIDID"] = getMMKVString("cached_android_id").trim()
            }
        }
        return headers
    }
}

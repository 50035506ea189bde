/*
 * Retrofit declaration of the server calls, each returning an Observable of BaseResponse. The GET
 * calls and the body-less POST calls send nothing but the headers the client adds. The form calls
 * send their named fields URL-encoded. Calls with nothing to return read their data as a list of
 * strings.
 */
package com.sq.common_module.common.repository

import com.sq.common_module.common.bean.BaseResponse
import com.sq.common_module.common.bean.CheckRiskBean
import com.sq.common_module.common.bean.GetRewardBean
import com.sq.common_module.common.bean.InitData
import com.sq.common_module.common.bean.LoginBean
import com.sq.common_module.common.bean.SystemCheckBean
import com.sq.common_module.common.bean.ToWIfiPageBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The app server's calls. The user is found by the TOKEN header (login: by the device identity).
 */
interface CommonApi {
    /**
     * No body; the server takes the user from the request headers.
     */
    @POST("user/login")
    fun login(): Observable<BaseResponse<LoginBean>>

    @GET("app/initData")
    fun initData(): Observable<BaseResponse<InitData>>

    @GET("app/systemCheck")
    fun systemCheck(): Observable<BaseResponse<SystemCheckBean>>

    @GET("app/wifiPage")
    fun wifiPage(): Observable<BaseResponse<ToWIfiPageBean>>

    @POST("user/applyDelete")
    fun applyDelete(): Observable<BaseResponse<List<String>>>

    @POST("user/cancelDelete")
    fun cancelDelete(): Observable<BaseResponse<List<String>>>

    /**
     * The name and id number are sent as plain form fields.
     */
    @FormUrlEncoded
    @POST("user/realAuth")
    fun realAuth(@Field("name") name: String, @Field("idNumber") idNumber: String): Observable<BaseResponse<List<String>>>

    /**
     * transId is the id that the reward ad's load was reported with.
     */
    @FormUrlEncoded
    @POST("reward/grant")
    fun grantReward(@Field("adId") adId: String, @Field("transId") transId: String): Observable<BaseResponse<GetRewardBean>>

    /**
     * The answer's actionType decides whether ads may run.
     */
    @FormUrlEncoded
    @POST("risk/check")
    fun checkRisk(@Field("blackBox") blackBox: String, @Field("scene") scene: String): Observable<BaseResponse<CheckRiskBean>>

    /**
     * Reports the ad SDK's init outcome as a status code and a duration.
     */
    @FormUrlEncoded
    @POST("app/initStatus")
    fun initStatus(@Field("status") status: Int, @Field("duration") duration: Long): Observable<BaseResponse<List<String>>>

    /**
     * The field is named regIds, although the repository passes a single string.
     */
    @FormUrlEncoded
    @POST("push/bind")
    fun bindJPush(@Field("regIds") regIds: String): Observable<BaseResponse<List<String>>>

    @FormUrlEncoded
    @POST("trace/user")
    fun userTrace(@Field("event") event: String): Observable<BaseResponse<List<String>>>

    /**
     * errCode is sent as a string, while platform is an int.
     */
    @FormUrlEncoded
    @POST("trace/adFail")
    fun adFailLog(
        @Field("platform") platform: Int, @Field("adId") adId: String,
        @Field("errCode") errCode: String, @Field("errMsg") errMsg: String
    ): Observable<BaseResponse<List<String>>>

    /**
     * Each ad request's trace is keyed by its transId.
     */
    @FormUrlEncoded
    @POST("trace/ad")
    fun adTrace(
        @Field("transId") transId: String, @Field("platform") platform: Int, @Field("type") type: String,
        @Field("appId") appId: String, @Field("adId") adId: String, @Field("requestStatus") requestStatus: Int
    ): Observable<BaseResponse<List<String>>>
}

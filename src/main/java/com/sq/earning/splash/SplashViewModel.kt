/*
 * Drives splash-screen startup: it logs in (or, in clean mode, clears the saved session), then
 * loads the server's init data and system-check data. It copies their switches and ad slot IDs
 * into MMKV, HttpHeaderUtils, AdIdRecord and AdRequestLimitUtils. Each chain starts the system
 * check before it requests initData, so the two responses race. In the GaokaoSevenAdGate startup
 * flow, publishInitDataWhenReady holds initData in pendingInitData until getSysCheck finishes,
 * whether it succeeds or fails. Observers watch initData to go on, startupBypass for an init
 * failure in that flow, and cancelDelete for a withdrawn account deletion.
 */
package com.sq.earning.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.NetworkUtils
import com.sq.common_module.common.ad.AdIdRecord
import com.sq.common_module.common.ad.AdRequestLimitUtils
import com.sq.common_module.common.bean.InitData
import com.sq.common_module.common.bean.SystemCheckBean
import com.sq.common_module.common.bean.ToWIfiPageBean
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.startup.GaokaoSevenAdGate
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.SplashConstant
import com.sq.common_module.common.utils.TDInfoUtils
import com.sq.common_module.common.utils.http.NetCallBack
import com.sq.common_module.common.utils.http.handleRequest
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.AppCodeConstant
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVInt
import com.sq.common_module.common.utils.kt.saveMMKVString
import com.sq.common_module.common.utils.kt.UserInfoManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt injects the CommonRepository that supplies every request; the instance keeps the startup
 * gating state shared by the login, initData and system-check callbacks.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    private val repository: CommonRepository
) : ViewModel() {

    //初始数据
    private val _initData = MutableLiveData<InitData>()
    /**
     * Exposes the same object as _initData; it is filled by publishInitDataWhenReady, by
     * getSysCheck when it flushes pendingInitData, and by goToWifiPage.
     */
    val initData: MutableLiveData<InitData> = _initData

    //是否审核中
    private var isAudit : Boolean = false
    /**
     * Becomes true once getSysCheck has either succeeded or failed and is never set back, so after
     * the first check every later initData is published at once.
     */
    private var systemCheckReady: Boolean = false
    /**
     * Holds initData that arrived before the system check finished; it is cleared when flushed or
     * when initData fails, so at most one value waits.
     */
    private var pendingInitData: InitData? = null
    private val _startupBypass = MutableLiveData<String>()
    /**
     * Receives the source label of a failed initData request, and only in the GaokaoSevenAdGate
     * startup flow.
     */
    val startupBypass: MutableLiveData<String> = _startupBypass

    /**
     * Entry point for startup; in both chains getSysCheck is fired before initData is requested,
     * so the check and initData are in flight together.
     */
    fun getInitDataLogin() {
        // shouldSkipStartupLogin returns false, so as written the login chain below runs.
        if (shouldSkipStartupLogin()) {
            clearPureEditionSession()
            // Clean mode marks the oaid or imei as not posted, the opposite of what the login
            // chain sets.
            HttpHeaderUtils.setPostOaidOrIemi(false)
            getSysCheck()
            handleRequest(repository.getInitData(), null, object : NetCallBack<InitData> {
                override fun onSuccess(data: InitData?) {
                    data?.let { handleInitDataSuccess(it) } ?: handleInitDataFailure(null, "clean-mode initData")
                }

                override fun onFail(e: Throwable?) {
                    handleInitDataFailure(e, "clean-mode initData")
                }
            })
            return
        }

        // flatMap orders the steps: token, uid and header flags from the login response are stored
        // before getSysCheck starts and before getInitData is requested; a failed login skips both
        // and lands in onFail.
        handleRequest(repository.toLogin().flatMap {
            //保存用户信息
            saveMMKVString(it.data.token,"userToken")
            saveMMKVString(it.data.uid,"userId")

            //是否创建超过24小时
            HttpHeaderUtils.setCreatedOver24Hours(it.data.isCreatedOver24Hours)
            //是否上传过oaid或者imei
            HttpHeaderUtils.setPostOaidOrIemi(true)

            getSysCheck()

            repository.getInitData()
        }, null, object: NetCallBack<InitData> {
            override fun onSuccess(data: InitData?) {
                // A null body is handled as a failed initData.
                data?.let { handleInitDataSuccess(it) } ?: handleInitDataFailure(null, "login initData")
            }

            override fun onFail(e: Throwable?) {
                // Covers both a failed login and a failed initData, since they share one chain.
                handleInitDataFailure(e, "login initData")
            }
        })
    }

    /**
     * clean 模式下清除已保存的登录态。
     */
    private fun clearPureEditionSession() {
        // Overwrites the token, uid and VIP values left by an earlier login with blank and false
        // values.
        saveMMKVString("", "userToken")
        saveMMKVString("", "userId")
        saveMMKVBool(false, "IS_VIP")
    }

    /**
     * 两条启动链共用的配置收口:保存后端下发的全局开关、广告位 ID 和播放策略。
     */
    private fun handleInitDataSuccess(data: InitData) {
        //记录planId
        HttpHeaderUtils.setPlanId(data.planId)
        //是否是审核中   true:是审核中   false:不是审核中
        isAudit = data.isAudit

        //后台切前台两次弹屏
        saveMMKVInt(data.backToFrontTwice, UserInfoManager.getBACK_TO_FRONT())

        //是否屏蔽广告
        saveMMKVBool(data.lessAd, "is_less_ad")

        //用户是否已设置桌面
        saveMMKVInt(data.secondaryScreen, UserInfoManager.getIS_SECONDARY_SCREEN())

        SplashConstant.twiceOpenScreen = data.twiceOpenScreen

        saveMMKVBool(data.isAudit, "isAudit")
        saveMMKVString(data.aliAppId, "ali_app_id")
        saveMMKVString(data.wxAppId, "wx_app_id")
        // The id is trimmed before GaokaoSevenAdGate resolves it; the trimmed raw value is also
        // passed to gromoreAppIdSource for the log below.
        val gromoreAppId = data.gromoreAppId.trim()
        val resolvedGromoreAppId = GaokaoSevenAdGate.resolveGromoreAppId(gromoreAppId)
        saveMMKVString(resolvedGromoreAppId, "gromore_app_id")
        saveMMKVString(data.ksAppId, "ks_app_id")
        saveMMKVString(data.ylhAppId, "ylh_app_id")
        //开屏广告平台
        saveMMKVInt(data.adInfo.adNetwork, "splash_ad_platform")
        //开屏广告群id
        saveMMKVString(data.adInfo.adUnitId, "splash_ad_id")
        //开屏广告代码位id
        val splashOpenAdId = GaokaoSevenAdGate.splashOpenFallbackCodeId().ifBlank {
            data.adInfo.openAppCodeId ?: ""
        }
        // A non-blank GaokaoSevenAdGate fallback code ID wins over the server's openAppCodeId;
        // only when it is blank is the server value used, with null turned into an empty string.
        saveMMKVString(splashOpenAdId, "splash_open_ad_id")

        //新人全屏广告平台
        saveMMKVInt(data.fullAdInfo.adNetwork, "new_person_full_ad_platform")
        //新人全屏广告群id
        saveMMKVString(data.fullAdInfo.adUnitId, "new_person_full_ad_id")

        //记录
        AdIdRecord.fullId = data.fullAdInfo.adUnitId

        //激励广告平台
        saveMMKVInt(data.adInfo3.adNetwork, "reward_ad_platform")
        //激励广告群id
        saveMMKVString(data.adInfo3.adUnitId, "reward_ad_id")

        //记录
        AdIdRecord.rewardId = data.adInfo3.adUnitId

        //微信零钱包提示
        saveMMKVString(data.wxTransferNotice, "wx_shop_tips")

        saveMMKVBool(data.isAlive, "is_alive")

        //特殊广告id
        saveMMKVString(data.adInfo4.adUnitId, "special_feed_ad_id")

        //特殊广告平台
        saveMMKVInt(data.adInfo4.adNetwork, "special_feed_ad_platform")

        //记录
        AdIdRecord.feedId = data.adInfo4.adUnitId

        // Runs after the server ad IDs above are written, so in static-ad mode the fixed slots
        // replace them; getSysCheck does the same, so whichever response arrives last still ends
        // with the static slots.
        applyStaticAdSlotsIfNeeded()
        //是否实名认证 true 已实名 false 未实名
        saveMMKVBool(data.isRealAuth, "user_real_auth")
        TDInfoUtils.setRiskOpen(data.isRiskOpen)

        //提现平台类型
        saveMMKVInt(data.withdrawPlatformType, "withdraw_platform_type")

        //极光推送
        saveMMKVBool(data.jPush, "jPush")


        //开屏时间
        SplashConstant.showSplashTimes = data.showSplashTimes
        //二次开屏.
        SplashConstant.twiceOpenScreen = data.twiceOpenScreen
        //二次开屏请求广告开屏时间
        SplashConstant.showSplashSeconds = data.showSplashSeconds

        //wifi使用的wifiSecure
        HttpHeaderUtils.setWifiSecure(getMMKVString("userId") + HttpHeaderUtils.getAppCode() + HttpHeaderUtils.getChannelCode())

        //记录planId
        HttpHeaderUtils.setPlanId(data.planId)
        // Only in the new startup flow is the resolved gromore id, its source and the chosen
        // splash fallback written out here.
        if (GaokaoSevenAdGate.isGaokaoFlutterStartupFlow()) {
            L.i(
                "gk7_ads",
                "初始化广告配置 " +
                    "appCode=${HttpHeaderUtils.getAppCode()} " +
                    "channel=${HttpHeaderUtils.getChannelCode()} " +
                    "当前模式=${GaokaoSevenAdGate.modeLabel()} " +
                    "strategy=${GaokaoSevenAdGate.sourceStrategyLabel()} " +
                    "gromoreAppId=$resolvedGromoreAppId " +
                    "source=${GaokaoSevenAdGate.gromoreAppIdSource(gromoreAppId)} " +
                    "splashFallback=$splashOpenAdId " +
                    "staticAdsEnabled=${GaokaoSevenAdGate.isStaticAdsEnabled()}"
            )
        }
        // Publishing is the last step, so observers of initData see every value above already
        // saved.
        publishInitDataWhenReady(data)
    }

    /**
     * 系统检测板块请求 从服务器获取数据 系统检测板块
     */
    private fun getSysCheck() {
        // Either outcome marks the check done and flushes any parked initData, so a failed check
        // only delays startup and does not stop it.
        handleRequest(repository.getSystemCheck(), null, object : NetCallBack<SystemCheckBean> {
            override fun onSuccess(data: SystemCheckBean?) {
                // An empty body counts as a failed check, so startup goes on.
                if (data == null) return onFail(null)
                // setInnerRisk runs in every flow, while the risk header below is written only in
                // the new startup flow.
                data.let {
                    //风控用户
                    AdRequestLimitUtils.setInnerRisk(data.isRisk)
                    if (GaokaoSevenAdGate.isGaokaoFlutterStartupFlow()) {
                        // The flag goes to the header as a number, e.g. isRisk true gives 1 and
                        // false gives 0.
                        HttpHeaderUtils.setRiskUser(if (data.isRisk) 1 else 0)
                        L.i(
                            "gk7_ads",
                            "systemCheck 完成 风控用户=${HttpHeaderUtils.isRiskUser()} " +
                                "当前模式=${GaokaoSevenAdGate.modeLabel()} 策略=${GaokaoSevenAdGate.sourceStrategyLabel()}"
                        )
                    }
                    // Marked ready before the ad IDs are copied; the parked initData is posted
                    // only further down, after those IDs and the static slots are in place.
                    systemCheckReady = true
                    //锁屏视频
                    AdIdRecord.screenVideoAdId = data.screenVideoInfo.adUnitId
                    //锁屏图片
                    AdIdRecord.screenImageAdId = data.screenImageInfo.adUnitId
                    //双开屏
                    AdIdRecord.splashAdIdTwice = data.twiceOpenScreenInfo.adUnitId
                    //开屏广告uid，前置插屏
                    AdRequestLimitUtils.setSplashAdId(data.splashInfo.adUnitId)
                    AdRequestLimitUtils.setFeedAdId(data.feedInfo.adUnitId)
                    AdRequestLimitUtils.setFullAdId(data.fullInfo.adUnitId)
                    AdRequestLimitUtils.setRewardAdId(data.rewardInfo.adUnitId)
                    applyStaticAdSlotsIfNeeded()
                    // The field is cleared before posting, so the same parked InitData is
                    // published once.
                    pendingInitData?.let {
                        pendingInitData = null
                        _initData.value = it
                    }
                }
            }

            override fun onFail(e: Throwable?) {
                // An empty or failed check still counts as done; risk status and ad IDs then keep
                // whatever they held before.
                systemCheckReady = true
                if (GaokaoSevenAdGate.isGaokaoFlutterStartupFlow()) {
                    L.i("gk7_ads", "systemCheck 失败，降级继续启动 e=${e?.message ?: ""}")
                }
                pendingInitData?.let {
                    pendingInitData = null
                    _initData.value = it
                }
            }
        })
    }

    private fun publishInitDataWhenReady(data: InitData) {
        // Outside the new startup flow, or once the check has finished, initData is posted at
        // once; otherwise it is parked for getSysCheck to post.
        if (GaokaoSevenAdGate.isGaokaoFlutterStartupFlow() && !systemCheckReady) {
            // 新版启动流需等 systemCheck 完成后再发布 _initData。
            pendingInitData = data
            L.i("gk7_ads", "等待 systemCheck 完成后再进入启动广告链")
            return
        }
        _initData.value = data
    }

    private fun handleInitDataFailure(e: Throwable?, source: String) {
        L.i("gk7_ads", "initData 失败 source=$source error=${e?.message ?: ""}")
        // Any parked value is dropped, so a system check that finishes later publishes nothing.
        pendingInitData = null
        // Outside the new flow a failure posts nothing to either LiveData.
        if (GaokaoSevenAdGate.isGaokaoFlutterStartupFlow()) {
            // 新版启动流初始化失败时直接触发降级。
            _startupBypass.value = source
        }
    }

    /**
     * 静态广告模式下用固定广告位覆盖运行中的广告位。
     */
    private fun applyStaticAdSlotsIfNeeded() {
        // Does nothing unless GaokaoSevenAdGate enables static ads.
        if (!GaokaoSevenAdGate.isStaticAdsEnabled()) {
            return
        }
        val splash = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_SPLASH)
        val twice = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_SPLASH_TWICE)
        val startupFull = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_FULL)
        val businessFull = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.BUSINESS_FULL)
        val reward = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.REWARD)
        val feed = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.FEED)

        // 同时覆盖 MMKV、AdRequestLimitUtils 和 AdIdRecord 中的广告位。
        saveMMKVString(splash.slotId, "splash_ad_id")
        // The business full slot, not the startup full slot, goes to the new-person full ID; the
        // startup full slot only reaches AdIdRecord.screenImageAdId below.
        saveMMKVString(businessFull.slotId, "new_person_full_ad_id")
        saveMMKVString(reward.slotId, "reward_ad_id")
        saveMMKVString(feed.slotId, "special_feed_ad_id")

        AdRequestLimitUtils.setSplashAdId(splash.slotId)
        AdRequestLimitUtils.setFullAdId(businessFull.slotId)
        AdRequestLimitUtils.setRewardAdId(reward.slotId)
        AdRequestLimitUtils.setFeedAdId(feed.slotId)

        // screenVideoAdId and splash_open_ad_id are not touched here and keep the server values.
        AdIdRecord.splashAdIdTwice = twice.slotId
        AdIdRecord.screenImageAdId = startupFull.slotId
        AdIdRecord.fullId = businessFull.slotId
        AdIdRecord.rewardId = reward.slotId
        AdIdRecord.feedId = feed.slotId

        L.i(
            "gk7_ads",
            "静态广告位已同步 " +
                "splash=${splash.slotId} twice=${twice.slotId} startupFull=${startupFull.slotId} " +
                "full=${businessFull.slotId} reward=${reward.slotId} feed=${feed.slotId}"
        )
    }

    /**
     * Chooses between the two chains of getInitDataLogin; true would take the clean-mode chain.
     */
    private fun shouldSkipStartupLogin(): Boolean {
        return false
    }

    /**
     * Loads guide flags and, only when the response body is non-null, stores them in
     * HttpHeaderUtils and then posts the given InitData.
     */
    private fun goToWifiPage(initBean: InitData){
        handleRequest(repository.goToWifiPage(), null, object : NetCallBack<ToWIfiPageBean> {
            override fun onSuccess(data: ToWIfiPageBean?) {
                data?.let {
                    //保留下来外面需要
                    HttpHeaderUtils.setGuideBean(data)
                    HttpHeaderUtils.setWifiXXL(data.isInformationFlow)
                    // Each guide flag is the negation of a used-feature flag, so a guide is
                    // offered for features not used yet.
                    HttpHeaderUtils.setToWifiAcceleration(!data.isUsedWifiFluency)
                    if (AppCodeConstant.isWifiModule()) {
                        // Which four features must all be used depends on whether Wi-Fi is
                        // connected; if any is unused the optimize guide is on, e.g. three used
                        // and isUsedWifiGuard false gives true.
                        if (NetworkUtils.isWifiConnected()) {
                            HttpHeaderUtils.setToGuideWifiOptimize(!(data.isUsedWifiPreventNetwork &&
                                    data.isUsedWifiEnhancedSignal &&
                                    data.isUsedWifiStrengthNetwork &&
                                    data.isUsedWifiGuard))
                        } else {
                            HttpHeaderUtils.setToGuideWifiOptimize(!(data.isUsedWifiPreventNetwork &&
                                    data.isUsedWifiFlowProtection &&
                                    data.isUsedWifiSystemNetwork &&
                                    data.isUsedWifiGuard))
                        }
                    } else {
                        //清理加速
                        HttpHeaderUtils.setToCleanAcceleration(!data.isUsedCleanSpeedUp)
                        //清理优化
                        HttpHeaderUtils.setToGuideCleanOptimize(!(data.isUsedCleanWechat &&
                                data.isUsedCleanRubbish &&
                                data.isUsedCleanVirusDetection &&
                                data.isUsedCleanBatterySaving))
                    }
                    // This post skips the system-check gating used by publishInitDataWhenReady.
                    _initData.value = initBean
                }
            }
        })
    }

    /**
     * Starts as false and is only ever set to true.
     */
    private val _cancelDelete = MutableLiveData<Boolean>(false)
    val cancelDelete: MutableLiveData<Boolean> = _cancelDelete
    /**
     * 用户申请注销后，再次进入应用，调用该接口撤销申请
     */
    fun cancelDeleteSelf(){
        // Success alone sets cancelDelete to true; the returned list is not read.
        handleRequest(repository.cancelDeleteSelf(), null, object : NetCallBack<List<String>> {
            override fun onSuccess(data: List<String>?) {
                _cancelDelete.value = true
            }
        })
    }
}

/*
 * Runs the launch splash screen. A progress bar runs in timed rounds, and each round may start a
 * splash ad load. The activity leaves for a home screen once enough splashes have shown, a load
 * fails or the rounds run out. When the app code is on the risk list, a TDRisk black box is sent
 * to a risk check, and pollGromoreAndTD waits for both ad SDK readiness and that answer before
 * loading ads or skipping them. Flags such as isLoadSplash, hasShowSplash and canJoinMainActivity
 * stop loads, shows and navigation from repeating. joinHome is the only place that calls finish();
 * without a risk answer it resets the counters and starts over.
 */
package com.sq.earning.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Window
import androidx.lifecycle.lifecycleScope
import cn.tongdun.mobrisk.TDRisk
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo
import com.opensource.svgaplayer.SVGAParser
import com.sq.common_module.common.ad.AdIdRecord
import com.sq.common_module.common.ad.AdRequestLimitUtils
import com.sq.common_module.common.ad.FullAdUtils
import com.sq.common_module.common.ad.FullCallBack
import com.sq.common_module.common.ad.SplashAdInterface
import com.sq.common_module.common.ad.SplashAdUtils
import com.sq.common_module.common.ad.getTransId
import com.sq.common_module.common.bean.CheckRiskBean
import com.sq.common_module.common.event.EcpmSplashEvent
import com.sq.common_module.common.event.TTInitCallBackEvent
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.splash.SplashBottomUtils
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.SplashConstant
import com.sq.common_module.common.utils.TDInfoUtils
import com.sq.common_module.common.utils.UMConfigUtils
import com.sq.common_module.common.utils.http.NetCallBack
import com.sq.common_module.common.utils.http.SyncAdInfoUtils
import com.sq.common_module.common.utils.http.handleRequest
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.AppCodeConstant
import com.sq.common_module.common.utils.kt.MyActivityUtils
import com.sq.common_module.common.utils.kt.TrackEventUtils
import com.sq.common_module.common.utils.kt.getDownTimer
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.getMMKVInt
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.common_module.common.utils.kt.isAudit
import com.sq.common_module.common.utils.kt.isLessAdMode
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.earning.R
import com.sq.earning.databinding.ActiivtySplashTwiceBinding
import com.sq.earning.utils.MainJPushUtils
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint(BaseActivity::class)
class SplashTwiceActivity : Hilt_SplashTwiceActivity<ActiivtySplashTwiceBinding>() {
    @Inject
    lateinit var repository: CommonRepository

    @Inject
    lateinit var fullAdUtils: FullAdUtils

    @Inject
    lateinit var splashAdUtils: SplashAdUtils

    @Inject
    lateinit var syncAdInfoUtils: SyncAdInfoUtils

    @Inject
    lateinit var trackEventUtils: TrackEventUtils
    /**
     * Holds the result of the latest load callback; onAnimationEnd restarts a round only while
     * this is false.
     */
    private var loadSplashSuccess = false
    /**
     * One-shot gate for navigation, cleared by joinHome and by onDestroy so that late callbacks
     * cannot open a second home screen.
     */
    private var canJoinMainActivity = true
    private var isLoadSplash = false
    /**
     * Counts progress rounds that have started, incremented in onAnimationStart; compared against
     * needShowSplashNum to decide when to stop.
     */
    private var loadSplashNum = 0
    private var needShowSplashNum = 2
    /**
     * Counts splashes actually shown; reaching 2 ends the flow in both onAnimationEnd and
     * goToMainActivity.
     */
    private var currentShowSplashNum = 0
    private var everyProgressTime = 0L

    private var hasInitTD = false

    /**
     * True only when the app code is in TDInfoUtils.riskAppcodeList and risk is switched on; it
     * routes ad loading through the risk poll.
     */
    private var isUseRisk = false

    /**
     * Starts as !isUseRisk, so apps without risk checking may navigate at once; otherwise it
     * becomes true only from checkRisk or a forced exit in onAnimationEnd.
     */
    private var riskRequestSuccess = false
    private var hasShowSplash = false
    /**
     * Action type from the risk answer; 0 allows splash loading and preloading, while any other
     * value sends the user straight home.
     */
    private var riskActionType = 0
    private var mTimeJob:Job?=null
    private var mPollJob:Job?=null

    private var hasGetBlackBox = false

    internal var timeDownFinish = false

    /**
     * Becomes true on the first load callback; until then every finished round simply starts
     * another round.
     */
    private var firstLoadSplashResult = false
    private var riskRequest = false

    private var mAdPlatformType = 1
    private var mAdUnitId: String? = null

    var size = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must be called before any content view is set, which is why it
        // comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        ScreenUtils.setNonFullScreen(this)
        super.onCreate(savedInstanceState)
    }

    override fun setLayout(): Int {
        return R.layout.actiivty_splash_twice
    }

    override fun initView() {
        L.i("splash_init", "initAllSdk: 3333")
        if (AppCodeConstant.isAreaWeatherModule()) {
            lifecycleScope.launch {
                initView1()
            }
        }
        mBindView.tvUid.setText(getMMKVString("userId"))
        // Two splashes only when twice-open mode is 1 and less-ad mode is off; otherwise the
        // server-configured count applies.
        needShowSplashNum = if (SplashConstant.twiceOpenScreen == 1 && !isLessAdMode()) {
            2
        } else {
            SplashConstant.showSplashTimes
        }
        // Each round lasts the configured seconds, for example 5 seconds gives a 5000 ms bar per
        // round.
        everyProgressTime = SplashConstant.showSplashSeconds * 1000L
        for (s in TDInfoUtils.riskAppcodeList) {
            if (s == HttpHeaderUtils.appCode) {
                isUseRisk = TDInfoUtils.isRiskOpen()
                break
            }
        }
        L.i("wwb_risk", isUseRisk.toString() + "----" + HttpHeaderUtils.appCode)
        initTDSdk()
        // The poll's first check comes after a 100 ms delay, so the riskRequestSuccess assignment
        // on the next line is already in place when it runs.
        pollGromoreAndTD()
        riskRequestSuccess = !isUseRisk
        EventBus.getDefault().register(this)
        hideToolBar()
        ScreenUtils.setPortrait(this)
        BarUtils.transparentStatusBar(this)
        mAdUnitId=getMMKVString("splash_ad_id")
        mAdPlatformType = getMMKVInt("splash_ad_platform")
        recordAdTrace(-1)
        startProgress()
        SplashBottomUtils.handleBottom(mBindView.bottomSplash,mBindView.tvUid,mBindView.ivTop,mBindView.tvDesc,mBindView.myProgress)
        trackEventUtils.onEvent("openScreen")
        // Sets timeDownFinish once getDownTimer emits 0; joinHome reads that flag to log a timeout
        // when no load callback ever arrived.
        mTimeJob= lifecycleScope.launch {
            (SplashConstant.showSplashSeconds - 1).getDownTimer(true).collect {
                if (it == 0) {
                    timeDownFinish = true
                }
            }
        }
    }

    override fun initClick() {
    }

    override fun initRequest() {
    }

    override fun initLiveData() {

    }


    override fun onBackPressed() {
        //禁止系统返回键
    }

    /**
     * Runs on the main thread whenever an EcpmSplashEvent is posted, and gives the splash
     * container full opacity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun splashCallback(event: EcpmSplashEvent) {
        mBindView.splashContainer.alpha = 1f
    }

    /**
     * Binds the push registration ids only when pushing is needed and at least one id was
     * returned; the response is ignored.
     */
    private fun syncJPushInfo() {
        val list = MainJPushUtils.startJPush(MainJPushUtils.GET_REGISTRATION_ID)
        if (MainJPushUtils.needPush()) {
            if (list.isNotEmpty()) {
                handleRequest(repository.bindJPushRegId(list), null, object : NetCallBack<List<String>> {
                    override fun onSuccess(data: List<String>?) {

                    }
                })
            }
        }
    }

    private fun startProgress() {
        L.i("splash_init", "initAllSdk: $everyProgressTime@@@$needShowSplashNum")
        // Animates the bar to full over everyProgressTime; each start counts a round and tries a
        // load, and each end decides between leaving and another round.
        mBindView.myProgress.setSmoothProgress(1f, everyProgressTime, object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                loadSplashNum++
                L.i("splash_init", "initAllSdk: ${TTAdSdk.isInitSuccess()}")
                // If the SDK is not ready yet, the load is left to initTTCallback or the poll once
                // initialization reports in.
                if (TTAdSdk.isInitSuccess()) {
                    if (isUseRisk) {
                        pollGromoreAndTD()
                    } else {
                        loadSplashAd()
                    }
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                // Leaves for home when only one splash is wanted, two splashes have been shown,
                // the ad SDK is not ready, or every planned round has started. riskRequestSuccess
                // is forced true so joinHome navigates instead of resetting. Once the activity is
                // finishing, the restart logic below is skipped.
                if (needShowSplashNum == 1 ||  currentShowSplashNum >= 2 || !TTAdSdk.isInitSuccess() || loadSplashNum == needShowSplashNum) {
                    riskRequestSuccess = true
                    joinHome()
                }
                // Example with needShowSplashNum 2 and no callback: round 1 ends with
                // loadSplashNum 1 and restarts; round 2 ends with loadSplashNum 2, which meets the
                // exit condition above, and finish() makes isFinishing true, so nothing restarts.
                if (needShowSplashNum >1 && !isFinishing) {
                    if (!firstLoadSplashResult) {
                        startProgress()
                    } else {
                        // After a successful load the bar is not restarted, and leaving depends on
                        // goToMainActivity; after a failure the flags are reset so the next round
                        // can load again.
                        if (!loadSplashSuccess) {
                            hasShowSplash = false
                            isLoadSplash = false
                            if (loadSplashNum < needShowSplashNum) {
                                startProgress()
                            }
                        }
                    }
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initTTCallback(event: TTInitCallBackEvent) {
        // Reports the init outcome, 0 for success and 1 for failure, together with its duration,
        // but only when a positive duration was measured.
        if (event.duration > 0) {
            handleRequest(repository.initStatus(if (event.initSuccess) 0 else 1, event.duration), null, object :
                    NetCallBack<List<String?>?> {
                override fun onSuccess(data: List<String?>?) {}
            })
        }
        if (event.initSuccess) {
            L.i("splash_init", "initTTCallback: 8888")
            L.i("wwb_sdk", "gromore_get")
            // This and startProgress may both trigger a load; the isLoadSplash guard lets only the
            // first one request an ad until that flag is reset.
            if (isUseRisk) {
                pollGromoreAndTD()
            } else {
                loadSplashAd()
            }
        }

        // These two initializations run whether or not the ad SDK succeeded.
        SVGAParser.shareParser().init(application)
        UMConfigUtils.initUMSdk(applicationContext, "YOUR_UMENG_APP_KEY")
    }



    private fun loadSplashAd() {
        L.i("splash_ad", "initAllSdk: 4444")
        L.i("wwb_sdk", "loadSplashAd")
        if (!isLoadSplash) {
            L.i("wwb_sdk", "loadSplashAd---")
            // The flag is set before the risk-user check, so for a risk user no later trigger
            // loads either, until a failed round or joinHome resets it.
            isLoadSplash = true
            if (HttpHeaderUtils.isRiskUser() == 1) {
                L.i("wwb_sdk", "取消加载！")
                return
            }
            // The !! requires a non-null unit id from the saved "splash_ad_id" at this point.
            splashAdUtils.loadSplashAd(
                mAdPlatformType,
                this@SplashTwiceActivity, mAdUnitId!!, mBindView.splashContainer, object : SplashAdInterface {
                    override fun goToMainActivity(loadSuccess:Boolean) {
                        L.i("splash_ad", "$mAdUnitId###${AdIdRecord.splashAdIdTwice}###${SplashConstant.twiceOpenScreen}")
                        hasShowSplash = false
                        // Example with twiceOpenScreen 1 and two wanted: the first splash closes
                        // with currentShowSplashNum 1, so the unit switches to splashAdIdTwice if
                        // that is non-empty and a second load starts; when the second closes,
                        // currentShowSplashNum is 2 and the flow goes home.
                        if (needShowSplashNum == 1 && SplashConstant.twiceOpenScreen == 0) {
                            joinHome()
                        } else {
                            // Twice-open mode 2 follows a successful splash with a full-screen ad
                            // instead of a second splash; home comes when that ad is closed.
                            if (loadSuccess && SplashConstant.twiceOpenScreen == 2 && !isLessAdMode()) {
                                showFullAd()
                            } else {
                                if (loadSplashNum < needShowSplashNum) {
                                    mBindView.splashContainer.removeAllViews()
                                }
                                if (!loadSuccess || currentShowSplashNum > 1) {
                                    joinHome()
                                } else {
                                    isLoadSplash = false
                                    if (AdIdRecord.splashAdIdTwice.isNotEmpty()) {
                                        mAdUnitId = AdIdRecord.splashAdIdTwice
                                    }
                                    loadSplashAd()
                                }
                            }
                        }
                    }

                    override fun loadSplashAdCallBack(loadSuccess: Boolean) {
                        // For app code "10000", a failed splash falls back to a full-screen ad
                        // without marking the result.
                        if (HttpHeaderUtils.appCode =="10000" && !loadSuccess){
                            showFullAd()
                            return
                        }
                        firstLoadSplashResult = true
                        // joinHome treats zero callbacks plus a finished countdown as a timeout
                        // and logs it.
                        splashCallBackNum++
                        if (!loadSuccess) {
                            isLoadSplash = false
                        }
                        loadSplashSuccess = loadSuccess
                        if (loadSplashSuccess && !hasShowSplash) {
                            showSplashAd()
                        }
                    }
                })
        }
    }

    /**
     * Destroys the splash and clears its container before the full-screen ad; joinHome runs only
     * from closeFullAd.
     */
    private fun showFullAd() {
        L.i("splash_ad", "loadSplashAdCallBack: ${AdIdRecord.screenImageAdId}")
        splashAdUtils.destroy()
        mBindView.splashContainer.removeAllViews()
        fullAdUtils.showFullAd(0,this@SplashTwiceActivity, AdIdRecord.screenImageAdId, "wifiTaskMain", object : FullCallBack {
            override fun closeFullAd() {
                joinHome()
            }
        })
    }


    private var splashCallBackNum = 0


    private fun showSplashAd() {
        // Risk users never get a splash shown; each real show raises currentShowSplashNum, which
        // drives the two-splash limit.
        if (!hasShowSplash && HttpHeaderUtils.isRiskUser() != 1) {
            splashAdUtils.showSplashAd()
            hasShowSplash = true
            currentShowSplashNum++
        }
    }

    private fun initTDSdk() {
        val build = TDRisk.Builder()
            .partnerCode(TDInfoUtils.getTDBean().partnerCode)
            .appName(TDInfoUtils.getTDBean().appName)
            .appKey(TDInfoUtils.getTDBean().appKey)
            .country(TDRisk.COUNTRY_CN)
            .disableOaid()
            .disableOptions(32768)
        TDRisk.initWithOptions(applicationContext, build)
        L.i("wwb_td", "init")
        // Tries a synchronous black box first; if it is empty, it asks asynchronously, and if that
        // is also empty it waits 2 seconds and tries synchronously once more. If every attempt is
        // empty, no risk request is sent and riskRequestSuccess stays false.
        lifecycleScope.launch {
            var blackBox = TDRisk.getBlackBox()
            if (blackBox != "") {
                Log.d("td_blackbox", "同步获取成功了！")
                hasGetBlackBox = true
                checkRisk(blackBox)
                return@launch
            } else {
                TDRisk.getBlackBox { asyncBlackBox ->
                    if (asyncBlackBox != "") {
                        Log.d("td_blackbox", "获取到了: $asyncBlackBox")
                        hasGetBlackBox = true
                        checkRisk(asyncBlackBox)
                    } else {
                        Log.d("td_blackbox", "获取失败: $asyncBlackBox")
                        Thread.sleep(2000)
                        blackBox = TDRisk.getBlackBox()
                        if (blackBox != "") {
                            hasGetBlackBox = true
                            checkRisk(blackBox)
                        }
                    }
                }
            }
            L.i("wwb_td", "get")
        }
    }

    private fun checkRisk(blackBox: String) {
        // One risk request at a time; a failed or empty answer lets re-running initTDSdk send
        // another.
        if (riskRequest) {
            return
        }
        riskRequest = true
        handleRequest(syncAdInfoUtils.commonRepository.checkRisk(blackBox, "open"), null, object : NetCallBack<CheckRiskBean?> {
            override fun onSuccess(data: CheckRiskBean?) {
                if (data != null) {
                    riskRequestSuccess = true
                    riskActionType = data.actionType
                    HttpHeaderUtils.setRiskUser(data.actionType)
                    L.i("wwb_sdk", "TD_get")
                } else {
                    riskRequest = false
                }
            }

            override fun onFail(e: Throwable?) {
                super.onFail(e)
                riskRequest = false
            }
        })
    }

    /**
     * launchWhenResumed suspends the loop while the activity is not resumed, so its 5000 checks at
     * 100 ms cover about 500 seconds of resumed time. hasInitTD makes the load-or-home decision
     * happen once, even when several polls run.
     */
    private fun pollGromoreAndTD() {
        L.i("splash_init", "pollGromoreAndTD: 999")
        mPollJob= lifecycleScope.launchWhenResumed {
            val whenResumedInterval = 100L
            for (i in 0 until 5000) {
                delay(whenResumedInterval)
                if (TTAdSdk.isInitSuccess() && riskRequestSuccess && !hasInitTD) {
                    hasInitTD = true
                    if (riskActionType == 0) {
                        if (!isLoadSplash) {
                            loadSplashAd()
                        }
                    } else {
                        joinHome()
                    }
                }
            }
        }
    }


    private fun joinHome() {
        syncJPushInfo()
        // Without a risk answer it does not navigate: the counters reset, the bar restarts and the
        // black box is requested again.
        if (riskRequestSuccess) {
            //开屏超时
            if (splashCallBackNum == 0 && timeDownFinish && !AdRequestLimitUtils.isInnerRisk() && TTAdSdk.isInitSuccess()) {
                loadAdFailLog("-10000", "时间到没有收到开屏回调反馈")

            }
            if (canJoinMainActivity) {
                canJoinMainActivity = false
                // Ads are preloaded only outside audit, with the SDK ready and a risk action of 0.
                if (!getMMKVBool("isAudit") && TTAdSdk.isInitSuccess() && riskActionType == 0) {
                    preloadAds()
                }
                mBindView.myProgress.cancelAnimator()
               val jump= intent.getIntExtra("jump",-1)
                Log.i("join_home","joinHome: 11212")
                // Destinations are checked in order: audit, a channel code containing "xxl", the
                // guide flag, then main with the "jump" extra, which is -1 when absent.
                if (isAudit()){
                    MyActivityUtils.toAuditMainActivity(0)
                }else if (HttpHeaderUtils.channelCode.contains("xxl")){
                    MyActivityUtils.toEntryWifiAccelerationActivity()
                   
                }else if (HttpHeaderUtils.toGuideWifiOptimize){
                    MyActivityUtils.toGuideOptimizeActivity()
                }else{
                    MyActivityUtils.toMainActivity(0,jump)
                }
                finish()

            }
        } else {
            loadSplashNum = 0
            currentShowSplashNum = 0
            hasShowSplash = false
            isLoadSplash = false
            mBindView.splashContainer.removeAllViews()
            startProgress()
            initTDSdk()
        }
    }

    /**
     * Marks "request_ad" as true, then preloads the reward slot always and the new-person full
     * slot only outside less-ad mode; the mediation manager call is skipped if it returns null.
     */
    private fun preloadAds() {
        val reward_ad_id = getMMKVString("reward_ad_id")
        val new_person_full_ad_id = getMMKVString("new_person_full_ad_id")
        val special_feed_ad_id = getMMKVString("special_feed_ad_id")
        saveMMKVBool(true,"request_ad")
        //穿山甲
        val rewardSlot = AdSlot.Builder().setCodeId(reward_ad_id).setUserID(getMMKVString("userId")).setAdCount(1).setOrientation(1).build()
        val newPersonSlot = AdSlot.Builder().setCodeId(new_person_full_ad_id).setOrientation(1).setUserID(getMMKVString("userId")).build()
        val mediationAdSlot: MutableList<IMediationPreloadRequestInfo> = ArrayList()
        mediationAdSlot.add(MediationPreloadRequestInfo(7, rewardSlot, listOf(reward_ad_id)))
        if (!isLessAdMode()){
            mediationAdSlot.add(MediationPreloadRequestInfo(8, newPersonSlot, listOf(new_person_full_ad_id)))
        }
        TTAdSdk.getMediationManager()?.preload(this@SplashTwiceActivity, mediationAdSlot, 2, 2)
    }


    /**
     * Sends nothing when no splash unit id is known.
     */
    private fun loadAdFailLog(errCode: String, errMsg: String) {
        mAdUnitId?.run {
            syncAdInfoUtils.loadAdFailLog(0, this, errCode, errMsg)
        }
    }

    /**
     * True for every app code except "50002" and "50001".
     */
    private fun needAddWidget(): Boolean {
        return HttpHeaderUtils.appCode != "50002" && HttpHeaderUtils.appCode != "50001"
    }

    private fun addAppWidget() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            if (needAddWidget()) {
                return
            }
        }
    }



    private fun handleToHome(toAudit: () -> Unit, toMain: () -> Unit, toWifiAcceleration: () -> Unit,toGuideWifi:()->Unit) {

       if (isAudit()){
           toAudit.invoke()
       }else{
             if (HttpHeaderUtils.channelCode.contains("xxl")){
                 toWifiAcceleration.invoke()
             }else {
                 if (HttpHeaderUtils.toGuideWifiOptimize){
                     toGuideWifi.invoke()
                 }else {
                     toMain.invoke()
                 }


             }
         }
    }

    /**
     * The trace id combines getTransId for the unit with the current time in milliseconds;
     * initView records status -1 before any request, and nothing is recorded without a unit id.
     */
    private fun recordAdTrace(request_status: Int) {
        mAdUnitId?.run {
            syncAdInfoUtils.recordAdTrace(
                getTransId(0, this) + Date().time,
                0,
                "0",
                getMMKVString("gromore_app_id"),
                this,
                request_status
            )
        }
    }


    override fun onResume() {
        super.onResume()
        // The first onResume follows the start in initView, when nothing has been paused yet, so
        // only later resumes continue the bar.
        if (resumeNum > 0) {
            mBindView.myProgress.resumeAnimator()
        }
        resumeNum++
    }

    private var resumeNum = 0

    override fun onPause() {
        super.onPause()
        // Pausing the bar stops rounds from ending, and so from leaving or reloading, while the
        // screen is in the background.
        mBindView.myProgress.pauseAnimator()
    }

    override fun onDestroy() {
        super.onDestroy()
        HttpHeaderUtils.setHomeSplashFinish(true)
        splashAdUtils.destroy()
        fullAdUtils.onDestroy()
        // Blocks any callback that arrives after destruction from navigating, and stops the bar
        // and both jobs; unregistering pairs with the register in initView.
        canJoinMainActivity = false
        mBindView.myProgress.cancelAnimator()
        EventBus.getDefault().unregister(this)
        timeDownFinish = false
        mTimeJob?.cancel()
        mTimeJob=null
        mPollJob?.cancel()
        mPollJob=null
    }
}

/*
 * Runs the app's launch screen: it gets privacy consent, asks SplashViewModel for init data, then
 * either hands off to the older home routing in goHome or, for the four app codes checked in
 * isGaokaoFlutterStartupFlow, runs its own ad chain before opening FlutterContainerActivity. The
 * chain is a state machine in startupState, changed only through enterState. A progress bar bounds
 * how long the chain may run, and the ad SDK init event gates the first splash. A request serial
 * and the startupChainFinishing flag make stale or repeated ad callbacks harmless. The chain
 * always ends in finishToHomeQuickly, and then finishGaokaoSevenToHome.
 */
package com.sq.earning.splash

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.sq.common_module.common.PrivacyAgreementDialogFragment1
import com.sq.common_module.common.ad.FullAdUtils
import com.sq.common_module.common.ad.FullCallBack
import com.sq.common_module.common.ad.SplashAdInterface
import com.sq.common_module.common.ad.SplashAdUtils
import com.sq.common_module.common.bean.InitData
import com.sq.common_module.common.event.AgreePrivacyEvent
import com.sq.common_module.common.event.CancelUpdateEvent
import com.sq.common_module.common.event.TTInitCallBackEvent
import com.sq.common_module.common.splash.SplashBottomUtils
import com.sq.common_module.common.startup.GaokaoSevenAdGate
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.startup.GaokaoSevenSplashProgressController
import com.sq.common_module.common.startup.GaokaoSevenStartupState
import com.sq.common_module.common.ui.DeleteAccountDialog
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.AppCodeUtils
import com.sq.common_module.common.utils.kt.MyActivityUtils
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.getMMKVInt
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.earning.R
import com.sq.earning.databinding.ActivitySplashBinding
import com.sq.earning.flutter.FlutterContainerActivity
import com.sq.earning.utils.MainJPushUtils
import com.sq.earning.utils.getOaIDOrImei
import com.sq.earning.utils.initAllSdk
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint(BaseActivity::class)
class ScreenActivity : Hilt_ScreenActivity<ActivitySplashBinding>() {

    private companion object {
        const val LOG_TAG = "gk7_startup"
        /**
         * Passed as the action argument of fullAdUtils.showFullAd for the startup full-screen ad.
         */
        const val STARTUP_FULL_ACTION = "wifiTaskMain"
    }

    /**
     * Clean makes shouldShowFirstSplash refuse in its last step, after every other check has
     * passed.
     */
    private enum class StartupMode {
        Formal,
        Clean
    }

    /**
     * logName prefixes log lines and also becomes part of the finish reason when a splash fails to
     * load.
     */
    private enum class SplashStage(val logName: String) {
        First("first splash"),
        Second("second splash")
    }

    @Inject
    lateinit var splashAdUtils: SplashAdUtils

    @Inject
    lateinit var fullAdUtils: FullAdUtils

    private val mViewModel: SplashViewModel by viewModels()

    /**
     * The one state the chain branches on in advanceStartupFromLoading, onProgressCompleted,
     * onPause and onDestroy; change it only through enterState so every transition is logged.
     */
    private var startupState = GaokaoSevenStartupState.Idle
    /**
     * Null until startGaokaoSevenStartupChain runs, so callbacks that arrive earlier return at
     * their `?: return` guards.
     */
    private var startupConfig: GaokaoSevenStartupConfig? = null
    /**
     * Set by the initData observer; shouldUseGaokaoSevenStartupChain needs it to be non-null
     * before the chain can start.
     */
    private var launchInitData: InitData? = null
    /**
     * Stays null when initView finishes early, hence the safe calls everywhere.
     */
    private var progressController: GaokaoSevenSplashProgressController? = null

    private var firstSplashShown = false
    private var secondSplashShown = false
    private var adSdkInitReceived = false
    private var adSdkInitSuccess = false
    /**
     * Ad pause and lifecycle pause are tracked apart so that onResume never restarts the progress
     * while an ad is still on screen.
     */
    private var progressPausedForAd = false
    private var progressPausedForLifecycle = false
    /**
     * Bumped for each splash request and again in finishToHomeQuickly. Each request's callbacks
     * keep their own value, so after the second splash makes it 2, a late callback from request 1
     * is dropped.
     */
    private var splashRequestSerial = 0
    /**
     * Makes startGaokaoSevenStartupChain run at most once, even when goHome is reached from
     * several observers or events.
     */
    private var startupChainStarted = false
    /**
     * Set once the chain starts to end; it makes finishToHomeQuickly idempotent and invalidates
     * splash callbacks in isActiveSplashRequest.
     */
    private var startupChainFinishing = false
    /**
     * Registration happens only after the early-finish check in initView, so onDestroy must know
     * whether there is anything to unregister.
     */
    private var eventBusRegistered = false
    private var currentSplashStage: SplashStage? = null
    /**
     * Slot id of the current request, used as the logged ad id when the SDK reports a blank one.
     */
    private var currentSplashUnitId = ""

    override fun setLayout(): Int = R.layout.activity_splash

    override fun initView() {
        // When the launcher relaunches after startup has already finished and the app went to the
        // background, this returns before EventBus registration and before the progress controller
        // is created.
        if (shouldCloseLauncherSplashForForegroundReturn()) {
            L.i(LOG_TAG, "桌面拉回命中已完成启动链，关闭 ScreenActivity 等待返前台开屏")
            finish()
            return
        }
        HttpHeaderUtils.setHomeSplashFinish(false)
        progressController = GaokaoSevenSplashProgressController(mBindView.myProgress)
        setTransparentStatusBar()
        EventBus.getDefault().register(this)
        eventBusRegistered = true
        hideToolBar()
        // Set again in the initData observer after init data arrives.
        mBindView.tvUid.text = visibleUserIdLabel()
        hideAdId()
        SplashBottomUtils.handleBottom(
            mBindView.bottomSplash,
            mBindView.tvUid,
            mBindView.ivTop,
            mBindView.tvDesc,
            mBindView.myProgress
        )
        mBindView.myProgress.bringToFront()
        mBindView.tvUid.bringToFront()
        // Tracker flags are reset on each fresh launch that passes the early-finish check.
        if (isGaokaoFlutterStartupFlow()) {
            GaokaoSevenLaunchTracker.resetForStartup()
        }

        // The stored consent decides the path: fetch data now, or show the dialog and continue in
        // toHomeSplash once AgreePrivacyEvent arrives.
        if (getMMKVBool("isAgreePrivacy")) {
            GaokaoSevenLaunchTracker.markPrivacyAgreed(true)
            L.i(LOG_TAG, "隐私已同意，开始拉取启动配置")
            getData()
        } else {
            if (isGaokaoFlutterStartupFlow()) {
                enterState(GaokaoSevenStartupState.WaitingPrivacy, "privacy dialog required")
            }
            PrivacyAgreementDialogFragment1().show(supportFragmentManager, "")
        }
    }

    override fun initRequest() {
    }

    override fun initLiveData() {
        // On each emission the observer stores the data and starts the SDKs. It then shows the
        // delete-account dialog or calls goHome when updateType is 0. For other updateType values
        // this observer stops there; the shown path onward is CancelUpdateEvent into
        // dismissUpdateDialog.
        mViewModel.initData.observe(this) { initData ->
            launchInitData = initData
            initAllSdk(initData, application)
            mBindView.tvUid.text = visibleUserIdLabel()
            logLoadingIdVisible()

            if (initData.isApplyDelete) {
                DeleteAccountDialog.showDeleteAccountDialog(
                    supportFragmentManager,
                    2,
                    initData.deleteTime,
                    DeleteAccountCallBack(this)
                )
            } else {
                if (initData.updateType == 0) {
                    goHome()
                }
            }
        }

        // Continues startup only when the emitted value is true.
        mViewModel.cancelDelete.observe(this) {
            if (it) {
                goHome()
            }
        }

        // Null or blank means no bypass. Otherwise the chain is skipped entirely and the same
        // tracker and header flags as finishGaokaoSevenToHome are set, but startupState is not
        // changed.
        mViewModel.startupBypass.observe(this) { reason ->
            if (reason.isNullOrBlank()) return@observe
            if (isGaokaoFlutterStartupFlow()) {
                L.i(LOG_TAG, "启动配置拉取失败，直接降级进入 Flutter 首页 reason=$reason")
                GaokaoSevenLaunchTracker.markStartupSplashInFlight(false)
                GaokaoSevenLaunchTracker.markHomeSplashFinished(true)
                HttpHeaderUtils.setHomeSplashFinish(true)
                startActivity(
                    Intent(this, FlutterContainerActivity::class.java).putExtra("pos", 0)
                )
                finish()
            } else {
                goHome()
            }
        }
    }

    private fun getData() {
        // With the audit flag, goHome runs here before any init data exists, so launchInitData is
        // still null and the older routing is used.
        if (getMMKVBool("isAudit")) {
            goHome()
        } else {
            // The init request is made only after getOaIDOrImei invokes its callback.
            getOaIDOrImei(this) {
                mViewModel.getInitDataLogin()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toHomeSplash(event: AgreePrivacyEvent) {
        GaokaoSevenLaunchTracker.markPrivacyAgreed(true)
        MainJPushUtils.startJPush(MainJPushUtils.SET_AUTH)
        getData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissUpdateDialog(event: CancelUpdateEvent) {
        goHome()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTTInitCallback(event: TTInitCallBackEvent) {
        // The event can come before or after the chain starts. If it comes before,
        // advanceStartupFromLoading returns on the null config, and the later chain start reads
        // the stored flags itself.
        if (!isGaokaoFlutterStartupFlow()) return
        adSdkInitReceived = true
        adSdkInitSuccess = event.initSuccess
        GaokaoSevenLaunchTracker.markAdSdkInitialized(event.initSuccess)
        L.i(LOG_TAG, "广告SDK初始化回调 success=${event.initSuccess} duration=${event.duration}")
        advanceStartupFromLoading("tt init callback")
    }

    /**
     * Reached from the init data, cancelDelete, bypass, CancelUpdateEvent and audit paths; the
     * chain is used only when shouldUseGaokaoSevenStartupChain passes.
     */
    private fun goHome() {
        if (shouldUseGaokaoSevenStartupChain()) {
            startGaokaoSevenStartupChain()
            return
        }

        // The "jump" extra defaults to -1 and is forwarded only on the WiFi-code non-audit branch.
        val jump = intent.getIntExtra("jump", -1)
        if (AppCodeUtils.isWiFiCode()) {
            if (getMMKVBool("isAudit")) {
                MyActivityUtils.toAuditMainActivity(0)
            } else {
                MyActivityUtils.toHomeSplashActivity(jump)
            }
        } else if (getMMKVString("appChannel") == "huawei" && getMMKVBool("isAudit")) {
            MyActivityUtils.toAuditMainActivity(0)
        } else {
            MyActivityUtils.toHomeSplashActivity()
        }
        // Finishes ScreenActivity by class through ActivityUtils rather than calling finish() on
        // this instance.
        ActivityUtils.finishActivity(ScreenActivity::class.java)
    }

    private fun shouldUseGaokaoSevenStartupChain(): Boolean {
        // Audited installs always take the older routing, even in the Flutter flow.
        return isGaokaoFlutterStartupFlow() && launchInitData != null && !getMMKVBool("isAudit")
    }

    private fun startGaokaoSevenStartupChain() {
        val initData = launchInitData ?: return
        // Guards against a second start; every field reset below belongs to one run of the chain.
        if (startupChainStarted) return
        startupChainStarted = true
        startupChainFinishing = false
        firstSplashShown = false
        secondSplashShown = false
        progressPausedForAd = false
        progressPausedForLifecycle = false
        startupConfig = buildGaokaoSevenStartupConfig(initData)
        GaokaoSevenLaunchTracker.markStartupSplashInFlight(true)
        GaokaoSevenLaunchTracker.markHomeSplashFinished(false)
        HttpHeaderUtils.setHomeSplashFinish(false)
        // The `!!` holds because startupConfig was assigned two lines above on the main thread.
        logStartupConfig(startupConfig!!)
        enterState(GaokaoSevenStartupState.LoadingPageVisible, "privacy agreed and init data ready")
        // The progress runs for showSplashDurationMs; when it runs out, onProgressCompleted ends
        // the chain unless an ad is showing.
        progressController?.start(startupConfig!!.showSplashDurationMs) {
            onProgressCompleted()
        }
        // Called right away in case the ad SDK callback has already arrived.
        advanceStartupFromLoading("启动广告链已开始")
    }

    /**
     * Acts only in LoadingPageVisible or PreparingFirstSplash, so repeated calls once an ad is
     * showing or the chain is finishing do nothing.
     */
    private fun advanceStartupFromLoading(reason: String) {
        val config = startupConfig ?: return
        if (!startupChainStarted || startupChainFinishing) return
        if (startupState != GaokaoSevenStartupState.LoadingPageVisible &&
            startupState != GaokaoSevenStartupState.PreparingFirstSplash
        ) {
            return
        }

        // The first-splash decision comes before the SDK checks so that a refusal ends the chain
        // at once instead of waiting for the SDK.
        val firstDecision = shouldShowFirstSplash(config)
        L.i(LOG_TAG, "首开屏是否展示=${firstDecision.allow} reason=${firstDecision.reason}")
        if (!firstDecision.allow) {
            finishToHomeQuickly("跳过首开屏：${firstDecision.reason}")
            return
        }

        // While waiting, the running progress still bounds the wait: onProgressCompleted in
        // LoadingPageVisible finishes to home.
        if (!adSdkInitReceived) {
            L.i(LOG_TAG, "等待广告SDK初始化后再决定首开屏 reason=$reason")
            return
        }
        if (!adSdkInitSuccess) {
            finishToHomeQuickly("广告SDK初始化失败，跳过首开屏")
            return
        }
        // Stops a second request when this is called again while the first splash is loading.
        if (startupState == GaokaoSevenStartupState.PreparingFirstSplash) {
            return
        }
        prepareSplash(SplashStage.First, config.splashSlot.slotId, firstDecision.reason)
    }

    /**
     * Marks the stage, invalidates older requests through the serial and clears the container
     * before loading. Every SDK callback is checked against the serial captured here.
     */
    private fun prepareSplash(stage: SplashStage, slotId: String, reason: String) {
        val preparingState = when (stage) {
            SplashStage.First -> GaokaoSevenStartupState.PreparingFirstSplash
            SplashStage.Second -> GaokaoSevenStartupState.PreparingSecondSplash
        }
        currentSplashStage = stage
        currentSplashUnitId = slotId
        val requestSerial = ++splashRequestSerial
        clearSplashContainer()
        hideAdId()
        enterState(preparingState, reason)
        // Inside the Flutter flow platform 0 is always used; otherwise the stored
        // splash_ad_platform value is used.
        val platform = if (isGaokaoFlutterStartupFlow()) 0 else getMMKVInt("splash_ad_platform")
        L.i(LOG_TAG, "${stage.logName} 请求开始 slot=$slotId platform=$platform mode=${GaokaoSevenAdGate.modeLabel()}")

        splashAdUtils.loadSplashAd(
            platform,
            this,
            slotId,
            mBindView.adSplashContainer,
            object : SplashAdInterface {
                override fun loadSplashAdCallBack(loadSuccess: Boolean) {
                    if (!isActiveSplashRequest(requestSerial, stage)) return
                    L.i(LOG_TAG, "${stage.logName} 加载结果=$loadSuccess")
                    // A failed load ends the whole chain; no second splash or full-screen ad is
                    // tried.
                    if (!loadSuccess) {
                        onSplashLoadFailed(stage, "load callback false")
                        return
                    }
                    splashAdUtils.showSplashAd()
                }

                override fun onSplashAdShown(adId: String?) {
                    if (!isActiveSplashRequest(requestSerial, stage)) return
                    onSplashShown(stage, adId)
                }

                // Treated as the splash's close signal; loadSuccess feeds the follow-up decisions
                // in onSplashClosed.
                override fun goToMainActivity(loadSuccess: Boolean) {
                    if (!isActiveSplashRequest(requestSerial, stage)) return
                    onSplashClosed(stage, loadSuccess)
                }
            }
        )
    }

    private fun onSplashShown(stage: SplashStage, adId: String?) {
        currentSplashStage = stage
        // The progress is paused while an ad shows, so its time limit does not end the chain
        // mid-ad.
        progressPausedForAd = true
        progressController?.pause()
        showAdId(adId?.takeIf { it.isNotBlank() } ?: currentSplashUnitId)
        when (stage) {
            SplashStage.First -> {
                firstSplashShown = true
                enterState(GaokaoSevenStartupState.FirstSplashShowing, "首开屏已展示")
            }

            SplashStage.Second -> {
                secondSplashShown = true
                enterState(GaokaoSevenStartupState.SecondSplashShowing, "二次开屏已展示")
            }
        }
    }

    /**
     * The ad is torn down first. Then a second splash is tried, then the full-screen ad, else the
     * chain finishes. Second needs twiceOpenScreen 1 and full needs 2, so the first splash is
     * followed by at most one of them. After the second splash closes, both decisions refuse, so
     * the chain finishes.
     */
    private fun onSplashClosed(stage: SplashStage, loadSuccess: Boolean) {
        hideAdId()
        clearSplashContainer()
        splashAdUtils.destroy()
        progressPausedForAd = false

        // The ad is cleaned up even when no config exists.
        val config = startupConfig ?: return
        val secondDecision = shouldShowSecondSplash(config, stage, loadSuccess)
        L.i(LOG_TAG, "二次开屏是否展示=${secondDecision.allow} reason=${secondDecision.reason}")
        if (secondDecision.allow) {
            // The progress is restarted around the next ad so it bounds that ad's loading time as
            // well.
            progressController?.continueFromProgress {
                onProgressCompleted()
            }
            prepareSplash(SplashStage.Second, config.secondSplashSlot.slotId, secondDecision.reason)
            return
        }

        val fullDecision = shouldShowStartupFull(config, loadSuccess)
        L.i(LOG_TAG, "启动插屏是否展示=${fullDecision.allow} reason=${fullDecision.reason}")
        if (fullDecision.allow) {
            progressController?.continueFromProgress {
                onProgressCompleted()
            }
            prepareStartupFull(fullDecision.reason)
            return
        }

        finishToHomeQuickly("启动广告链已完成")
    }

    private fun onSplashLoadFailed(stage: SplashStage, reason: String) {
        L.i(LOG_TAG, "${stage.logName} 加载失败 reason=$reason")
        clearSplashContainer()
        splashAdUtils.destroy()
        finishToHomeQuickly("${stage.logName} failed: $reason")
    }

    /**
     * The full-screen ad always uses platform 0. Its callbacks are not filtered by the serial, but
     * each end path goes through finishToHomeQuickly, which is idempotent.
     */
    private fun prepareStartupFull(reason: String) {
        val config = startupConfig ?: return
        clearSplashContainer()
        hideAdId()
        enterState(GaokaoSevenStartupState.PreparingStartupFull, reason)
        // Set for as long as the full-screen ad is pending; every exit path (close, fail, progress
        // timeout, finishToHomeQuickly) clears it.
        GaokaoSevenLaunchTracker.markNativeModalInFlight(true)
        fullAdUtils.showFullAd(
            0,
            this,
            config.fullSlot.slotId,
            STARTUP_FULL_ACTION,
            object : FullCallBack {
                override fun showFullSuccess(adId: String?) {
                    progressPausedForAd = true
                    progressController?.pause()
                    enterState(GaokaoSevenStartupState.StartupFullShowing, "启动插全屏已展示 ecpm=$adId")
                }

                override fun closeFullAd() {
                    GaokaoSevenLaunchTracker.markNativeModalInFlight(false)
                    progressPausedForAd = false
                    finishToHomeQuickly("启动插全屏已关闭")
                }

                override fun loadFullFail() {
                    GaokaoSevenLaunchTracker.markNativeModalInFlight(false)
                    progressPausedForAd = false
                    finishToHomeQuickly("启动插全屏加载失败")
                }
            }
        )
    }

    /**
     * Ends the chain only when the progress runs out while an ad is still loading; in the showing
     * states the progress is paused, and other states ignore it.
     */
    private fun onProgressCompleted() {
        when (startupState) {
            GaokaoSevenStartupState.LoadingPageVisible,
            GaokaoSevenStartupState.PreparingFirstSplash -> {
                finishToHomeQuickly("加载进度结束时首开屏仍未展示")
            }

            GaokaoSevenStartupState.PreparingSecondSplash -> {
                finishToHomeQuickly("加载进度结束时二次开屏仍未展示")
            }

            GaokaoSevenStartupState.PreparingStartupFull -> {
                GaokaoSevenLaunchTracker.markNativeModalInFlight(false)
                finishToHomeQuickly("加载进度结束时启动插全屏仍未展示")
            }

            else -> {
            }
        }
    }

    private fun finishToHomeQuickly(reason: String) {
        if (startupChainFinishing) return
        startupChainFinishing = true
        // Bumping the serial drops any pending splash callbacks through isActiveSplashRequest.
        splashRequestSerial++
        currentSplashStage = null
        progressPausedForAd = false
        clearSplashContainer()
        hideAdId()
        splashAdUtils.destroy()
        fullAdUtils.onDestroy()
        GaokaoSevenLaunchTracker.markNativeModalInFlight(false)
        enterState(GaokaoSevenStartupState.FinishingToHome, reason)
        // Navigation waits until the controller's quick finish calls back.
        progressController?.finishQuickly {
            finishGaokaoSevenToHome(reason)
        }
    }

    private fun finishGaokaoSevenToHome(reason: String) {
        // Only the first call navigates; any later call returns here.
        if (startupState == GaokaoSevenStartupState.Finished) return
        L.i(LOG_TAG, "启动链结束，进入首页 reason=$reason")
        enterState(GaokaoSevenStartupState.Finished, reason)
        GaokaoSevenLaunchTracker.markStartupSplashInFlight(false)
        GaokaoSevenLaunchTracker.markHomeSplashFinished(true)
        HttpHeaderUtils.setHomeSplashFinish(true)
        // Opens the Flutter container at pos 0 and closes this activity.
        startActivity(Intent(this, FlutterContainerActivity::class.java).putExtra("pos", 0))
        finish()
    }

    private fun enterState(nextState: GaokaoSevenStartupState, reason: String) {
        val prevState = startupState
        startupState = nextState
        L.i(LOG_TAG, "启动链状态切换 exit=$prevState enter=$nextState reason=$reason")
    }

    private fun buildGaokaoSevenStartupConfig(initData: InitData): GaokaoSevenStartupConfig {
        val isCleanMode = GaokaoSevenAdGate.isCleanMode()
        // Example: Formal mode with twiceOpenScreen 1 gives 2; Clean mode, or any other
        // twiceOpenScreen, copies showSplashTimes. The value is only logged.
        val needShowSplashNum =
            if (!isCleanMode && initData.twiceOpenScreen == 1) 2 else initData.showSplashTimes
        return GaokaoSevenStartupConfig(
            mode = if (isCleanMode) StartupMode.Clean else StartupMode.Formal,
            showSplashTimes = initData.showSplashTimes,
            showSplashSeconds = initData.showSplashSeconds,
            needShowSplashNum = needShowSplashNum,
            twiceOpenScreen = initData.twiceOpenScreen,
            backToFrontTwice = initData.backToFrontTwice,
            splashSlot = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_SPLASH),
            foregroundSplashSlot = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.FOREGROUND_SPLASH),
            secondSplashSlot = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_SPLASH_TWICE),
            fullSlot = GaokaoSevenAdGate.resolveSlot(GaokaoSevenAdGate.SlotType.STARTUP_FULL)
        )
    }

    /**
     * The checks run in order and the first failing one supplies the reason; Clean mode refuses
     * only after all other checks pass.
     */
    private fun shouldShowFirstSplash(config: GaokaoSevenStartupConfig): StartupDecision {
        if (GaokaoSevenAdGate.shouldHideAds()) {
            return StartupDecision(false, GaokaoSevenAdGate.hideReason())
        }
        if (config.showSplashTimes <= 0) {
            return StartupDecision(false, "showSplashTimes <= 0")
        }
        if (!GaokaoSevenAdGate.shouldAllowStartupSplash()) {
            return StartupDecision(false, "当前模式=${GaokaoSevenAdGate.modeLabel()} 不允许首开屏")
        }
        if (config.splashSlot.slotId.isBlank()) {
            return StartupDecision(false, "首开屏广告位为空 source=${config.splashSlot.source}")
        }
        return when (config.mode) {
            StartupMode.Formal -> StartupDecision(true, "正式版允许首开屏")
            StartupMode.Clean -> StartupDecision(false, "当前模式=纯净版，不展示首开屏")
        }
    }

    /**
     * A second splash is allowed only right after a first splash that closed through the success
     * path, with twiceOpenScreen 1 and a non-blank slot.
     */
    private fun shouldShowSecondSplash(
        config: GaokaoSevenStartupConfig,
        stage: SplashStage,
        loadSuccess: Boolean
    ): StartupDecision {
        if (GaokaoSevenAdGate.shouldHideAds()) {
            return StartupDecision(false, GaokaoSevenAdGate.hideReason())
        }
        if (stage != SplashStage.First) {
            return StartupDecision(false, "当前不处于首开屏结束后的二开判断时机")
        }
        if (!loadSuccess) {
            return StartupDecision(false, "首开屏未在成功回调链路结束")
        }
        if (!GaokaoSevenAdGate.shouldAllowSecondStartupSplash()) {
            return StartupDecision(false, "当前模式=${GaokaoSevenAdGate.modeLabel()} 不允许二次开屏")
        }
        if (config.twiceOpenScreen != 1) {
            return StartupDecision(false, "twiceOpenScreen != 1，不展示二次开屏")
        }
        if (config.secondSplashSlot.slotId.isBlank()) {
            return StartupDecision(false, "二次开屏广告位为空 source=${config.secondSplashSlot.source}")
        }
        return StartupDecision(true, "正式版允许二次开屏")
    }

    /**
     * No stage check is made here; twiceOpenScreen 2 alone keeps this from following a second
     * splash, because a second splash needs 1.
     */
    private fun shouldShowStartupFull(
        config: GaokaoSevenStartupConfig,
        loadSuccess: Boolean
    ): StartupDecision {
        if (GaokaoSevenAdGate.shouldHideAds()) {
            return StartupDecision(false, GaokaoSevenAdGate.hideReason())
        }
        if (!loadSuccess) {
            return StartupDecision(false, "启动广告链未在成功回调链路结束")
        }
        if (!GaokaoSevenAdGate.shouldAllowStartupFull()) {
            return StartupDecision(false, "当前模式=${GaokaoSevenAdGate.modeLabel()} 不允许启动插全屏")
        }
        if (config.twiceOpenScreen != 2) {
            return StartupDecision(false, "twiceOpenScreen != 2")
        }
        if (config.fullSlot.slotId.isBlank()) {
            return StartupDecision(false, "启动插全屏广告位为空 source=${config.fullSlot.source}")
        }
        return StartupDecision(true, "正式版允许启动插全屏")
    }

    /**
     * Diagnostics only; nothing here changes state.
     */
    private fun logStartupConfig(config: GaokaoSevenStartupConfig) {
        L.i(LOG_TAG, "应用身份 appCode=310007 channel=${HttpHeaderUtils.channelCode} packageName=com.example.startup jks=310007_gk routePath=secret85006 environment=release")
        L.i(LOG_TAG, "当前版本=${GaokaoSevenAdGate.modeLabel()} versionName=1.0.0 versionCode=1000 风控用户=${HttpHeaderUtils.isRiskUser}")
        L.i(LOG_TAG, "广告策略 strategy=${GaokaoSevenAdGate.sourceStrategyLabel()} policySource=${GaokaoSevenAdGate.policySource()} gromoreAppId=${getMMKVString("gromore_app_id")} gromoreSource=${GaokaoSevenAdGate.gromoreAppIdSource(launchInitData?.gromoreAppId.orEmpty())} staticAdsEnabled=${GaokaoSevenAdGate.isStaticAdsEnabled()}")
        L.i(LOG_TAG, "静态身份来源 identitySource=${GaokaoSevenAdGate.identitySource()} hideReason=${GaokaoSevenAdGate.hideReason()}")
        L.i(LOG_TAG, "showSplashSeconds=${config.showSplashSeconds} showSplashTimes=${config.showSplashTimes} needShowSplashNum=${config.needShowSplashNum}")
        L.i(LOG_TAG, "twiceOpenScreen=${config.twiceOpenScreen} backToFrontTwice=${config.backToFrontTwice} foregroundSplashSlot=${config.foregroundSplashSlot.slotId} source=${config.foregroundSplashSlot.source}")
        L.i(LOG_TAG, "首开屏 slot=${config.splashSlot.slotId} source=${config.splashSlot.source} 二开 slot=${config.secondSplashSlot.slotId} source=${config.secondSplashSlot.source} 启动插全屏 slot=${config.fullSlot.slotId} source=${config.fullSlot.source}")
    }

    private fun logLoadingIdVisible() {
        L.i(LOG_TAG, "加载页用户UID=${mBindView.tvUid.text}")
    }

    /**
     * Example: a stored " 42 " gives "ID:42", and an empty or blank id gives "ID:--".
     */
    private fun visibleUserIdLabel(): String {
        val id = getMMKVString("userId").trim()
        return "ID:${id.ifEmpty { "--" }}"
    }

    private fun showAdId(adId: String?) {
        // 广告播放态ID不在屏幕上显示，只输出到日志
        mBindView.tvAdId.text = ""
        mBindView.tvAdId.visibility = View.GONE
        L.i(LOG_TAG, "广告播放态ID=$adId")
    }

    private fun hideAdId() {
        mBindView.tvAdId.text = ""
        mBindView.tvAdId.visibility = View.GONE
    }

    private fun clearSplashContainer() {
        mBindView.adSplashContainer.removeAllViews()
    }

    /**
     * Every Flutter-flow branch in this class depends on this check of four app codes.
     */
    private fun isGaokaoFlutterStartupFlow(): Boolean {
        return AppCodeUtils.isGaokaoSeven() ||
            AppCodeUtils.isGaokaoEight() ||
            AppCodeUtils.isGaokaoNine() ||
            AppCodeUtils.isGaokaoTwelve()
    }

    /**
     * Both tracker flags must be true for initView to finish early.
     */
    private fun shouldCloseLauncherSplashForForegroundReturn(): Boolean {
        if (!isGaokaoFlutterStartupFlow()) return false
        if (!GaokaoSevenLaunchTracker.homeSplashFinished) return false
        return GaokaoSevenLaunchTracker.appWentBackground
    }

    override fun onResume() {
        super.onResume()
        // Resumes only a pause that lifecycle caused, and never while an ad holds the pause.
        if (isGaokaoFlutterStartupFlow() && progressPausedForLifecycle && !progressPausedForAd) {
            progressPausedForLifecycle = false
            progressController?.resume()
        }
    }

    override fun onPause() {
        // Pauses only during a live chain that no ad has already paused; the flag is set so
        // onResume can undo exactly this pause.
        if (
            isGaokaoFlutterStartupFlow() &&
            startupChainStarted &&
            startupState != GaokaoSevenStartupState.Finished &&
            !progressPausedForAd
        ) {
            progressPausedForLifecycle = true
            progressController?.pause()
        }
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressController?.cancel()
        splashAdUtils.destroy()
        fullAdUtils.onDestroy()
        // If the activity dies mid-chain, the in-flight flag is cleared so the tracker does not
        // keep reporting a startup splash.
        if (isGaokaoFlutterStartupFlow() && startupState != GaokaoSevenStartupState.Finished) {
            GaokaoSevenLaunchTracker.markStartupSplashInFlight(false)
        }
        if (eventBusRegistered) {
            eventBusRegistered = false
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * A callback counts only if it belongs to the newest request, its stage is still current, and
     * the chain is not finishing.
     */
    private fun isActiveSplashRequest(requestSerial: Int, stage: SplashStage): Boolean {
        return splashRequestSerial == requestSerial &&
            currentSplashStage == stage &&
            !startupChainFinishing
    }

    /**
     * The reason is logged, or used as a state-change reason when allow is true.
     */
    private data class StartupDecision(
        val allow: Boolean,
        val reason: String
    )

    /**
     * Built once per chain from InitData and the slots GaokaoSevenAdGate resolves.
     */
    private data class GaokaoSevenStartupConfig(
        val mode: StartupMode,
        val showSplashTimes: Int,
        val showSplashSeconds: Int,
        val needShowSplashNum: Int,
        val twiceOpenScreen: Int,
        val backToFrontTwice: Int,
        val splashSlot: GaokaoSevenAdGate.SlotResolution,
        val foregroundSplashSlot: GaokaoSevenAdGate.SlotResolution,
        val secondSplashSlot: GaokaoSevenAdGate.SlotResolution,
        val fullSlot: GaokaoSevenAdGate.SlotResolution
    ) {
        /**
         * Clamped to at least one second: showSplashSeconds 0 or -3 gives 1000 ms, and 5 gives
         * 5000 ms.
         */
        val showSplashDurationMs: Long
            get() = showSplashSeconds.coerceAtLeast(1) * 1000L
    }
}

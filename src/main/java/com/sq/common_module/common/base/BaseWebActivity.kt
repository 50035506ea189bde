/*
 * Hosts a full-screen web page for a URL passed in the launching Intent, inside a shared title bar
 * with back, close and refresh buttons. onCreate inflates the layout and runs initView, which
 * builds headerMap from cached MMKV values, reads the Intent extras and then starts AgentWeb on
 * the URL with those headers. The WebView client re-sends the headers on in-page links to the
 * start host whose URL contains "earn", and the Chrome client fills the title and routes page file
 * pickers through an image chooser. Page lifecycle follows the activity through onPause, onResume
 * and onDestroy.
 */
package com.sq.common_module.common.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebHistoryItem
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.sq.common_module.R
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.java.StatusBarUtil
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.getMMKVString
import com.sq.common_module.common.utils.kt.singleClick

import dagger.hilt.android.AndroidEntryPoint

import org.greenrobot.eventbus.EventBus

/**
 * The Hilt base class is generated; the activity extends it so that Hilt can inject before
 * onCreate runs.
 */
@AndroidEntryPoint(androidx.appcompat.app.AppCompatActivity::class)
class BaseWebActivity : Hilt_BaseWebActivity() {
    /**
     * Holds the shared title bar and the activityContainer that the web layout is inflated into;
     * it is set in onCreate before any init method reads it.
     */
    private lateinit var mBaseViews: BaseMVVMActivity.BaseActivityViews
    /**
     * Start URL from the "url" extra; initWeb closes the activity when it is null or empty, and
     * isHeaderHost compares link hosts against it.
     */
    private var mUrl: String? = null
    private var mTitle: String? = null
    private var hideBar = false
    private var play = false
    /**
     * When true, onDestroy tells GaokaoSevenLaunchTracker the native modal is no longer in flight.
     */
    private var trackNativeModal = false

    /**
     * Stays null if initWeb finished early, so every later use goes through a safe call.
     */
    private var mAgentWeb: AgentWeb? = null
    private lateinit var mContainer: LinearLayout
    private lateinit var mWebBtnBack: ImageButton
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending page file-chooser callback; it must be answered exactly once, so each result path
     * calls it and then clears it.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Filled by initHeader before setIntentData and initWeb run, so the log line and the first
     * page load already see every header.
     */
    private val headerMap = HashMap<String, String>()

    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    private val FILE_CHOOSER_RESULT_CODE = 10000

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is set, so this call has to come
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE) //去掉标题栏
        super.onCreate(savedInstanceState)
        ScreenUtils.setNonFullScreen(this)
        StatusBarUtil.setColor(this, Color.WHITE)
        StatusBarUtil.setDarkMode(this)
        ScreenUtils.setPortrait(this)
        mBaseViews = BaseMVVMActivity.BaseActivityViews.inflate(layoutInflater)
        // Inflates with attachToRoot true, which places the web layout inside the base container,
        // so setContentView only needs the base root.
        LayoutInflater.from(this)
            .inflate(R.layout.activity_base_web, mBaseViews.activityContainer, true)
        setContentView(mBaseViews.root)
        mContainer = findViewById(R.id.ll_container)
        mWebBtnBack = findViewById(R.id.web_btn_back)
        initView()
        initClick()
        initBack()
    }

    inner class AndroidInterface(private val agent: AgentWeb, private val context: Context) {

        /**
         * @param payType 支付类型
         * @param isH5 是否开启h5服务跳转支付宝支付
         */
        @JavascriptInterface
        fun callPayByApp(goodsId: String, payType: String, isH5: Boolean) {
            L.i("wwb_pay", payType)
            if (payType == "alipay") {
                // 支付宝支付
            } else if (payType == "wxpay") {
                // 微信支付
            }
        }
    }

    private fun initBack() {
        // AgentWeb.back returns true only when it handled the back step; when there is no web
        // history, or mAgentWeb is null, the activity closes.
        mBaseViews.commonBar.btnBack.setOnClickListener {
            if (mAgentWeb?.back() != true) {
                finish()
            }
        }
    }

    /**
     * Order matters: headers first, then the Intent extras, then the optional bar hiding, and only
     * then the web view that uses all of them.
     */
    private fun initView() {
        initHeader()
        setIntentData(intent)
        showRefreshView()
        if (hideBar) {
            hideToolBar()
            setTransparentStatusBar()
            mWebBtnBack.visibility = View.VISIBLE
        }
        initWeb()

    }

    private fun initWeb() {
        // The disk cache is cleared on every open, so each page loads fresh from the network.
        AgentWebConfig.clearDiskCache(this)

        if (mUrl.isNullOrEmpty()) {
            finish()
            return
        }

        val agentWeb = AgentWeb.with(this) //传入Activity
            .setAgentWebParent(
                mContainer,
                LinearLayout.LayoutParams(-1, -1)
            ) //传入AgentWeb的父控件
            .useDefaultIndicator() // 使用默认进度条
            .additionalHttpHeader(mUrl!!, headerMap)
            .setWebViewClient(mWebViewClient)
            .setWebChromeClient(mWebChromeClient)
            .createAgentWeb() //创建AgentWeb
            .ready() //设置 WebSettings
            .go(mUrl) //WebView载入该url地址的页面并显示

        mAgentWeb = agentWeb
        // Registered after creation because the interface needs the built AgentWeb instance.
        agentWeb.jsInterfaceHolder?.addJavaObject("android", AndroidInterface(agentWeb, this))

        // 下载链接交给系统处理
        mAgentWeb?.webCreator?.webView?.setDownloadListener(DownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            // The download is not fetched in the app; the URL is handed to whichever app handles
            // ACTION_VIEW for it.
            intent.data = Uri.parse(url)
            // No app can open the link: the page stays as it is.
            try { startActivity(intent) } catch (e: ActivityNotFoundException) { L.w("web", "no app for download $url") }
        })
    }

    private val mWebViewClient: WebViewClient = object : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val requestUri = request?.url
            // Both checks must pass: the URL text contains "earn" and isHeaderHost accepts it;
            // otherwise the default handling loads the link without the extra headers.
            if (requestUri != null && requestUri.toString().contains("earn") && isHeaderHost(requestUri)) {
                L.i("wwb_url", headerMap.toString())
                // Returning true after loadUrl stops the WebView from loading the same request a
                // second time without the headers.
                view?.loadUrl(requestUri.toString(), headerMap)
                return true
            }

            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            L.i("wwb_url", url.toString())
        }

    }

    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {

        override fun getDefaultVideoPoster(): Bitmap {
            // A fresh ARGB_8888 bitmap starts fully transparent, so a 1×1 poster shows nothing
            // before a video plays.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Returning true promises the page an answer; a second chooser opened before the
            // result arrives replaces the stored callback.
            uploadMessageAboveL = filePathCallback
            openImageChooserActivity()
            return true
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // An Intent title always wins; only when it is empty does the bar show the page's own
            // title.
            if (!TextUtils.isEmpty(mTitle)) {
                setTitleBarTitle(mTitle)
            } else {
                webTitle
            }
        }
    }

    private val webTitle: Unit
        get() {
            // Despite being a property, reading it updates the title bar from the current
            // back/forward history item and returns nothing; it stops quietly if there is no web
            // view or no current item.
            val list = mAgentWeb?.webCreator?.webView?.copyBackForwardList() ?: return
            val webHistoryItem: WebHistoryItem = list.currentItem ?: return
            setTitleBarTitle(webHistoryItem.title)
        }

    private fun initClick() {
        mBaseViews.commonBar.btnClose.singleClick {
            finish()
        }
        mBaseViews.commonBar.btnRefresh.singleClick {
            mAgentWeb?.webCreator?.webView?.reload()
        }
        // This button only steps back in web history and never closes the activity.
        mWebBtnBack.singleClick {
            if (mAgentWeb == null) return@singleClick
            mAgentWeb!!.back()               // 优先使用 AgentWeb 进行回退
        }
    }

    private fun isHeaderHost(uri: Uri): Boolean {
        // Returns false when the start URL has no host or the link has no scheme; for example,
        // schemes "HTTPS" and "https" are both lowercased to "https", and host "A" matches "a"
        // because case is ignored.
        val baseHost = mUrl?.let { Uri.parse(it).host } ?: return false
        val scheme = uri.scheme?.lowercase() ?: return false
        return (scheme == "http" || scheme == "https") && baseHost.equals(uri.host, ignoreCase = true)
    }

    private fun cachedPrivacyValue(
        privacyAgreed: Boolean,
        key: String,
        fallback: String = ""
    ): String {
        // Without privacy consent the cache is never read, so only the fallback leaves the device.
        if (!privacyAgreed) {
            return fallback
        }
        val cachedValue = getMMKVString(key)
        // A blank cached value also falls back; for example, with consent a stored "  " yields the
        // fallback, while a stored "1" yields "1".
        return cachedValue.ifBlank { fallback }
    }

    private fun initHeader() {
        // Read once, so one consent state decides every privacy-gated header in this call.
        val privacyAgreed = getMMKVBool("isAgreePrivacy")
        headerMap["APPCODE"] = HttpHeaderUtils.getAppCode() ?: ""
        headerMap["PLATFORM"] = "android"
        headerMap["PLATFORMVERSION"] = DeviceUtils.getSDKVersionCode().toString()
        headerMap["VERSION"] = AppUtils.getAppVersionName() ?: ""
        headerMap["CHANNELCODE"] = HttpHeaderUtils.getChannelCode() ?: ""
        headerMap["TOKEN"] = getMMKVString("userToken")
        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000"; the value is fixed
        // when the activity opens and is not refreshed for later requests.
        headerMap["T"] = (TimeUtils.getNowMills() / 1000).toString()
        headerMap["SIGN"] = ""
        headerMap["BUNDLEID"] = cachedPrivacyValue(
            privacyAgreed = privacyAgreed,
            key = "cached_bundle_id",
            fallback = AppUtils.getAppPackageName() ?: ""
        )
        //BUNDLEID      包名
        //PLATFORM      平台 android
        //PLATFORMVERSION   sdk版本
        //CHANNELCODE   渠道code
        //TOKEN         用户token
        //VERSION       版本
        //T             时间戳(秒级)
        //INNERVERSION   内部日期版本号（不变）
        //APPCODE       appCode
        headerMap["INNERVERSION"] = "20241202"
        val appCode = HttpHeaderUtils.getAppCode()
        //同意隐私协议后，appCode 为 310008 或不上报 OAID/IMEI 时才传设备标识
        if (privacyAgreed && (appCode == "310008" || !HttpHeaderUtils.getPostOaidOrIemi())) {
            headerMap["IMEI"] = getMMKVString("iMei").trim()
            headerMap["IMEIORIGIN"] = getMMKVString("IMEI_ORIGIN").trim()
            headerMap["OAID"] = getMMKVString("oa_id").trim()
            headerMap["ANDROIDID"] = getMMKVString("cached_android_id").trim()
        }
        headerMap["IDFA"] = ""
        headerMap["privatekey"] = "YOUR_PRIVATE_KEY"
        //DEVICEID      设备ID
        //UA            默认取 http.agent
        headerMap["DEVICEID"] = cachedPrivacyValue(privacyAgreed, "cached_device_id")
        // Falls back to the JVM http.agent property, and to an empty string if that is also unset.
        headerMap["UA"] = cachedPrivacyValue(
            privacyAgreed = privacyAgreed,
            key = "cached_user_agent",
            fallback = System.getProperty("http.agent") ?: ""
        )

        //附加字段，未同意隐私协议时取默认值
        headerMap["ISROOT"] = cachedPrivacyValue(privacyAgreed, "cached_is_root")
        headerMap["SIMULATOR"] = cachedPrivacyValue(privacyAgreed, "cached_is_simulator")
        headerMap["HASSIM"] = cachedPrivacyValue(privacyAgreed, "cached_has_sim")
        headerMap["ISDEVMODE"] = cachedPrivacyValue(privacyAgreed, "cached_is_dev_mode")
        headerMap["VPN"] = cachedPrivacyValue(privacyAgreed, "cached_vpn")
        headerMap["ADBENABLED"] = cachedPrivacyValue(privacyAgreed, "cached_adb_enabled")
        // Without consent or a cached value, the install source is reported as "pc".
        headerMap["INSTALLSOURCE"] = cachedPrivacyValue(
            privacyAgreed = privacyAgreed,
            key = "cached_install_source",
            fallback = "pc"
        )
        headerMap["SYSTEMPROXY"] = cachedPrivacyValue(privacyAgreed, "cached_system_proxy")
        headerMap["USBPLUGGED"] = cachedPrivacyValue(privacyAgreed, "cached_usb_plugged")
        headerMap["HOOK"] = cachedPrivacyValue(privacyAgreed, "cached_hook")
        headerMap["XPOSED"] = cachedPrivacyValue(privacyAgreed, "cached_xposed")
        headerMap["FRIDA"] = cachedPrivacyValue(privacyAgreed, "cached_frida")
        headerMap["CLOUDPHONE"] = cachedPrivacyValue(privacyAgreed, "cached_cloud_phone")
        headerMap["BRANDEMPTY"] = cachedPrivacyValue(privacyAgreed, "cached_brand_empty")
        headerMap["SCREENRECORDING"] = cachedPrivacyValue(privacyAgreed, "cached_screen_recording")
        headerMap["DEVICEBRANDRAW"] = cachedPrivacyValue(privacyAgreed, "cached_device_brand_raw")
        headerMap["DEVICEBRANDNORMALIZED"] = cachedPrivacyValue(
            privacyAgreed,
            "cached_device_brand_normalized"
        )
        headerMap["VIRTUALENV"] = cachedPrivacyValue(privacyAgreed, "cached_virtual_env")
        headerMap["DUALAPP"] = cachedPrivacyValue(privacyAgreed, "cached_dual_app")
        // Numeric-style fields such as this one and TRACERPID default to "0" instead of an empty
        // string.
        headerMap["VIRTUALUSERID"] = cachedPrivacyValue(
            privacyAgreed = privacyAgreed,
            key = "cached_virtual_user_id",
            fallback = "0"
        )
        headerMap["VIRTUALENVREASON"] = cachedPrivacyValue(privacyAgreed, "cached_virtual_env_reason")
        headerMap["DYNAMICDEBUG"] = cachedPrivacyValue(privacyAgreed, "cached_dynamic_debug")
        headerMap["APPDEBUGGABLE"] = cachedPrivacyValue(privacyAgreed, "cached_app_debuggable")
        headerMap["DEBUGGERCONNECTED"] = cachedPrivacyValue(privacyAgreed, "cached_debugger_connected")
        headerMap["TRACERPID"] = cachedPrivacyValue(
            privacyAgreed = privacyAgreed,
            key = "cached_tracer_pid",
            fallback = "0"
        )
        headerMap["DUMPRISK"] = cachedPrivacyValue(privacyAgreed, "cached_dump_risk")
        headerMap["MAGISK"] = cachedPrivacyValue(privacyAgreed, "cached_magisk")
        headerMap["MAGISKAPPINSTALLED"] = cachedPrivacyValue(privacyAgreed, "cached_magisk_app_installed")
        // Sends "true" only when the window has the secure flag set at this point in onCreate;
        // with no window the flags count as 0 and the value is "false".
        headerMap["SCREENSHOTDISABLED"] = ((window?.attributes?.flags
            ?: 0) and WindowManager.LayoutParams.FLAG_SECURE != 0).toString()
    }

    private fun setIntentData(intent: Intent) {
        mUrl = intent.getStringExtra("url")
        mTitle = intent.getStringExtra("title")
        // When "hide" is true, initView hides the title bar, makes the status bar transparent and
        // shows the floating back button.
        hideBar = intent.getBooleanExtra("hide", false)
        trackNativeModal = intent.getBooleanExtra(EXTRA_TRACK_NATIVE_MODAL, false)
        // Logs the URL together with the full header map.
        L.i("wwb_url", "$mUrl----$headerMap")
    }


    override fun onPause() {
        super.onPause()
        // Forwards the pause to AgentWeb, which pauses the WebView's page activity while the
        // screen is hidden.
        mAgentWeb?.webLifeCycle?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mAgentWeb?.webLifeCycle?.onResume()
    }

    private fun setTitleBarTitle(title: String?) {

        mBaseViews.commonBar.tvTitle.text = title

    }

    private fun hideToolBar() {

        mBaseViews.commonBar.csCommonTitle.visibility = View.GONE

    }

    private fun showRefreshView() {

        mBaseViews.commonBar.btnRefresh.visibility = View.VISIBLE

    }

    private fun setTransparentStatusBar() {

        BarUtils.transparentStatusBar(this)

    }


    /**
     * 打开图片选择Activity
     */
    private fun openImageChooserActivity() {
        // Limits the picker to openable image content and ignores the page's own accept types.
        val pickIntent = Intent(Intent.ACTION_GET_CONTENT)
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE)
        pickIntent.type = "image/*"
        startActivityForResult(Intent.createChooser(pickIntent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Results for this request code are ignored when no page callback is waiting.
            if (null == uploadMessage && null == uploadMessageAboveL) return
            // Only used for the single-URI callback; cancelled or failed picks give null.
            val result = intent?.takeIf { resultCode == Activity.RESULT_OK }?.data

            if (uploadMessageAboveL != null) {
                // The array callback takes priority whenever it is set.
                onActivityResultAboveL(requestCode, resultCode, intent)
            } else if (uploadMessage != null) {
                uploadMessage?.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }

    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return
        var results: Array<Uri>? = null
        // Any result other than RESULT_OK answers the page with null, which the WebView reads as a
        // cancelled pick.
        if (resultCode == Activity.RESULT_OK) {
            intent?.let { data ->
                val dataString = data.dataString
                val clipData = data.clipData
                if (clipData != null) {
                    // A multi-select result is turned into one URI per clip item.
                    results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
                }
                if (dataString != null) {
                    // When a single data string is also present it replaces the clip list, so the
                    // page receives just that one URI.
                    results = arrayOf(Uri.parse(dataString))
                }
            }
        }
        uploadMessageAboveL?.onReceiveValue(results)
        // Cleared so a later stray result cannot answer an already finished request.
        uploadMessageAboveL = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // AgentWeb tears down the WebView after the activity's own cleanup.
        mAgentWeb?.webLifeCycle?.onDestroy()
        if (trackNativeModal) {
            GaokaoSevenLaunchTracker.markNativeModalInFlight(false)
        }
        // Unregisters only if registered, since unregistering an object that is not registered is
        // not needed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }



    companion object{
        /**
         * Boolean Intent extra key read in setIntentData to turn on the modal tracking reset in
         * onDestroy.
         */
        const val EXTRA_TRACK_NATIVE_MODAL = "trackNativeModal"
    }

}

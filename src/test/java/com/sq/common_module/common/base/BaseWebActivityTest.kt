/*
 * Drives BaseWebActivity under Robolectric and inspects its WebView through the WebView shadow,
 * which records the last loaded URL and extra headers, the registered clients and JavaScript
 * interfaces, and the reload and goBack calls. The helper open builds the page from an Intent, and
 * web digs the WebView out of the container, so every check reads the same view. The first test
 * walks a loaded page through headers, link overriding, file choosing, downloads and the refresh
 * and back buttons. The second covers the hidden-bar layout and the native-modal flag kept in
 * GaokaoSevenLaunchTracker.
 */
package com.sq.common_module.common.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.sq.common_module.R
import com.sq.common_module.common.startup.GaokaoSevenLaunchTracker
import com.sq.common_module.common.utils.kt.saveMMKVString
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The web page over the AgentWeb stand-in, checked through Robolectric's WebView. */
@RunWith(RobolectricTestRunner::class)
class BaseWebActivityTest {
    private val url = "https://h5.example.com/earn/index"

    /**
     * The flag lives in a shared object, so whatever a test left set is cleared here before the
     * next test.
     */
    @After
    fun tearDown() = GaokaoSevenLaunchTracker.markNativeModalInFlight(false)

    /**
     * setup() takes the activity through create, start and resume; the extras block configures the
     * Intent, and an empty block gives an Intent with no url at all.
     */
    private fun open(extras: Intent.() -> Unit): ActivityController<BaseWebActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), BaseWebActivity::class.java).apply(extras)
        return Robolectric.buildActivity(BaseWebActivity::class.java, intent).setup()
            .also { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) } // past singleClick's interval
    }

    /**
     * Relies on the nesting inside ll_container: its first child is a ViewGroup whose own first
     * child is the WebView, so a different nesting makes these casts throw.
     */
    private fun web(page: Activity) = (page.findViewById<ViewGroup>(R.id.ll_container).getChildAt(0) as ViewGroup).getChildAt(0) as WebView

    /**
     * Clicks, then advances the main looper clock by one second so posted work runs and a
     * following click in the same test passes the repeated-tap guard too.
     */
    private fun click(page: Activity, id: Int) = page.findViewById<View>(id).performClick().also { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }

    /**
     * Request form for shouldOverrideUrlLoading: only the URL varies, and every other property is
     * a fixed main-frame GET with a gesture and no headers.
     */
    private fun request(u: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(u)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun loadsWithHeadersAndServesTitleBridgeLinksFilesAndDownloads() {
        // The value "tok" is stored under the userToken key before the page opens, so it is there
        // for the first load.
        saveMMKVString("tok", "userToken")
        val page = open { putExtra("url", url); putExtra("title", "活动") }.get()
        val webView = web(page)
        val shadow = shadowOf(webView)
        assertEquals(url, shadow.lastLoadedUrl)
        // Both headers come with the first load: TOKEN is the stored value and APPCODE is the
        // fixed 310007.
        assertEquals(listOf("tok", "310007"), listOf(shadow.lastAdditionalHttpHeaders["TOKEN"], shadow.lastAdditionalHttpHeaders["APPCODE"]))
        assertTrue(shadow.getJavascriptInterface("android") is BaseWebActivity.AndroidInterface)
        // A title from the web side does not replace a title given as an extra, so the bar keeps
        // the extra's text.
        shadow.webChromeClient.onReceivedTitle(webView, "page")
        assertEquals("活动", page.findViewById<TextView>(R.id.tv_title).text)

        // Same-host "earn" links are reloaded with the headers; other hosts load as usual.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, request("https://h5.example.com/earn/2")))
        // The override returns true and the shadow shows the new URL loaded with the same TOKEN
        // header, so the page issued that load itself.
        assertEquals("https://h5.example.com/earn/2" to "tok", shadow.lastLoadedUrl to shadow.lastAdditionalHttpHeaders["TOKEN"])
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(webView, request("https://other.com/earn/2")))

        // Collects what each chooser callback delivers, in order, with null kept as its own entry.
        val chosen = mutableListOf<List<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { chosen += it?.toList() }
        // Runs the chooser twice: first with a picked content URI and RESULT_OK, then with no data
        // and RESULT_CANCELED.
        for (data in listOf(Intent().setData(Uri.parse("content://img/1")), null)) {
            shadow.webChromeClient.onShowFileChooser(webView, callback, null)
            // Each onShowFileChooser starts an ACTION_CHOOSER intent for result, and receiveResult
            // hands the answer back to the page's onActivityResult.
            val chooser = shadowOf(page).nextStartedActivityForResult
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
            shadowOf(page).receiveResult(chooser.intent, if (data != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        }
        // A picked file comes back as a one-element array and a cancel as null, so each chooser
        // call gets exactly one answer.
        assertEquals(listOf(listOf(Uri.parse("content://img/1")), null), chosen)

        // A download hands its URL to the system with ACTION_VIEW; user agent, disposition and
        // MIME type are empty and the length is zero.
        shadow.downloadListener.onDownloadStart("https://h5.example.com/a.apk", "", "", "", 0)
        shadowOf(page).nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW to "https://h5.example.com/a.apk", it.action to it.dataString) }

        click(page, R.id.btn_refresh)
        assertEquals(1, shadow.reloadInvocations)
        // Two history entries give the WebView an earlier page, so the first back press goes back
        // instead of closing.
        shadow.pushEntryToHistory(url)
        shadow.pushEntryToHistory("https://h5.example.com/earn/2")
        click(page, R.id.btn_back)
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(page.isFinishing)
        // After one goBack the shadow has no earlier entry left, so this second press finishes the
        // activity.
        click(page, R.id.btn_back)
        assertTrue(page.isFinishing)
    }

    @Test
    fun hiddenBarPageGoesBackOneStepTakesThePageTitleAndClearsTheModalFlag() {
        // The flag is set before the page opens; a page opened with EXTRA_TRACK_NATIVE_MODAL is
        // expected to clear it only when it is destroyed.
        GaokaoSevenLaunchTracker.markNativeModalInFlight(true)
        // hide removes the common bar and shows the floating back button in its place.
        val controller = open { putExtra("url", url); putExtra("hide", true); putExtra(BaseWebActivity.EXTRA_TRACK_NATIVE_MODAL, true) }
        val page = controller.get()
        assertEquals(View.GONE, page.findViewById<View>(R.id.common_bar).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.web_btn_back).visibility)
        val shadow = shadowOf(web(page))
        // Three entries a, b and c leave c current with two earlier entries.
        listOf("a", "b", "c").forEach { shadow.pushEntryToHistory("https://h5.example.com/$it") }
        // With the bar hidden and no title extra, the title view shows the current history URL,
        // not the title string "c".
        shadow.webChromeClient.onReceivedTitle(web(page), "c")
        assertEquals("https://h5.example.com/c", page.findViewById<TextView>(R.id.tv_title).text)
        // The floating button goes back by one step through the WebView.
        click(page, R.id.web_btn_back)
        assertEquals(1, shadow.goBackInvocations)
        // The flag stays set while the page is alive; only destroying the page clears it.
        assertTrue(GaokaoSevenLaunchTracker.nativeModalInFlight)
        controller.pause().stop().destroy()
        assertFalse(GaokaoSevenLaunchTracker.nativeModalInFlight)

        // With no url extra the page finishes during setup.
        assertTrue(open { }.get().isFinishing)
    }
}

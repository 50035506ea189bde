/*
 * Covers two flows hosted by KeepAliveActivity: real-name verification through
 * RealAuthDialogFragment against a local AppServer configured from a JSON file, and the
 * overlay-permission guide. The first test points NetWorkModule at the server, logs in through
 * CommonRepository to get a token, then submits the dialog three times: an empty name is refused
 * in the dialog, one number is sent and refused by the server, and another is accepted and marks
 * the user verified in MMKV. The second test opens the overlay settings screen and checks that the
 * page closes on resume only once the permission is granted.
 */
package com.sq.common_module.common.ui

import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sq.common_module.R
import com.sq.common_module.common.di.NetWorkModule
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.ui.auth.RealAuthDialogFragment
import com.sq.common_module.common.utils.kt.getMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVString
import com.sq.earning.idleUntil
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import stubserver.AppServer

/** Real-name verification against the server stand-in; the overlay-permission guide. */
@RunWith(RobolectricTestRunner::class)
class AuthAndKeepAliveTest {

    @Test
    fun realAuthChecksFieldsThenServerVerifies() {
        val server = AppServer(0, Paths.get("stubs/server/config.json")).start()
        // The server is stopped in finally, so a failed assertion still releases it.
        try {
            // baseUrl is set before the Retrofit client below is built, so requests go to this
            // server.
            NetWorkModule.baseUrl = server.baseUrl()
            // Login runs with privacy consent and an oa_id already stored.
            saveMMKVBool(true, "isAgreePrivacy")
            saveMMKVString("oaid-auth", "oa_id")
            val repository = CommonRepository(NetWorkModule.provideCommonApi(NetWorkModule.provideRetrofit(NetWorkModule.provideOkHttpClient())))
            // blockingFirst waits for the login reply; its token is stored as userToken so the
            // verification request is made as that user.
            saveMMKVString(repository.toLogin().blockingFirst().data.token, "userToken")

            val host = Robolectric.buildActivity(KeepAliveActivity::class.java).setup().get()
            val dialog = RealAuthDialogFragment()
            dialog.show(host.supportFragmentManager, "auth")
            host.supportFragmentManager.executePendingTransactions()
            val view = dialog.requireView()
            val failDesc = view.findViewById<TextView>(R.id.tv_fail_desc)
            // Fills both fields, moves the clock one second, taps confirm, then spins the looper
            // until done holds or idleUntil gives up after 10 seconds.
            fun submit(name: String, number: String, done: () -> Boolean) {
                view.findViewById<EditText>(R.id.et_name).setText(name)
                view.findViewById<EditText>(R.id.et_number).setText(number)
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the repeated-tap guard
                view.findViewById<View>(R.id.tv_confirm).performClick()
                idleUntil(done)
            }

            // An empty name is refused in the dialog itself: the name hint shows as the failure
            // text and the server records no realAuth request.
            submit("", "11010519491231002X") { failDesc.visibility == View.VISIBLE }
            assertEquals(host.getString(R.string.real_auth_name_hint), failDesc.text.toString())
            assertTrue(server.records("realAuth").isEmpty())

            // This time the request reaches the server, whose answer starts with invalid;
            // user_real_auth stays false.
            submit("张三", "110105194912310021") { server.records("realAuth").size == 1 && failDesc.text.startsWith("invalid") }
            assertFalse(getMMKVBool("user_real_auth"))

            // Only the accepted number sets user_real_auth, shows the success icon and hides the
            // failure text.
            submit("张三", "11010519491231002X") { getMMKVBool("user_real_auth") }
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_auth_success).visibility)
            assertEquals(View.GONE, failDesc.visibility)
        } finally {
            server.stop()
        }
    }

    @Test
    fun keepAliveOpensOverlaySettingsAndClosesOnceGranted() {
        // setup() alone starts nothing; the settings screen opens only after the confirm tap.
        val page = Robolectric.buildActivity(KeepAliveActivity::class.java).setup()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the repeated-tap guard
        page.get().findViewById<View>(R.id.tv_confirm).performClick()
        val intent = shadowOf(page.get()).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.action)
        // The settings intent is scoped to the app through a package: URI.
        assertEquals(Uri.parse("package:com.cnexam.tbzyzs"), intent.data)
        // A resume while the permission is missing keeps the guide open.
        page.pause().resume()
        assertFalse(page.get().isFinishing)
        // Once the shadow reports the permission granted, the next resume finishes the page.
        ShadowSettings.setCanDrawOverlays(true)
        page.pause().resume()
        assertTrue(page.get().isFinishing)
    }
}

/*
 * Exercises DeleteAccountActivity and DeleteAccountDialog against a local AppServer. The fields
 * are created in order for each test instance: the server starts, NetWorkModule is pointed at it,
 * a repository is made for the test's own calls, and only then is the page built, so the page's
 * requests reach the same server. The helpers look up the dialog by tag after flushing fragment
 * transactions, read the latest toast text, and click with a one-second clock step. The first test
 * covers the agreement check, a refused deletion without login and an accepted one; the second
 * covers the two dialog modes and their callbacks.
 */
package com.sq.common_module.common.ui

import com.sq.earning.idleUntil
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sq.common_module.R
import com.sq.common_module.common.di.NetWorkModule
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.utils.kt.CommonDialogCallBack
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.saveMMKVString
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.AppServer
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/** The account deletion page and its dialog, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {
    /**
     * JUnit creates a new instance for every test, so each test gets its own server, repository
     * and page.
     */
    private val server = AppServer(0, Paths.get("stubs/server/config.json")).start()
    private val repo = server.baseUrl().let {
        NetWorkModule.baseUrl = it // before the page's repository is made
        CommonRepository(NetWorkModule.provideCommonApi(NetWorkModule.provideRetrofit(NetWorkModule.provideOkHttpClient())))
    }
    private val page = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().get()
        .also { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) } // past singleClick's interval

    @After
    fun tearDown() = server.stop()

    /**
     * Transactions are flushed first so that a dialog the last click showed or dismissed is
     * already reflected when it is looked up by tag.
     */
    private fun dialog() = page.supportFragmentManager.also { it.executePendingTransactions() }.findFragmentByTag("DeleteAccountDialog") as DialogFragment?

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun click(v: View) = v.performClick().also { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }


    @Test
    fun agreedConfirmAppliesTheDeletionOnTheServer() {
        // Before the agreement box is ticked, confirm shows only a toast and opens no dialog.
        click(page.findViewById(R.id.tv_confirm))
        assertNull(dialog())
        assertEquals("请先阅读并同意注销须知", toast())

        // Ticking iv_selected lets the next confirm open the dialog.
        click(page.findViewById(R.id.iv_selected))
        // Not logged in: the server refuses and the page stays.
        click(page.findViewById(R.id.tv_confirm))
        // The dialog's confirm dismisses it at once; the server's refusal arrives later, so the
        // failure toast is awaited with idleUntil.
        click(dialog()!!.requireView().findViewById(R.id.tv_confirm))
        assertNull(dialog())
        idleUntil { toast() == "注销申请失败，请稍后重试" }
        assertFalse(page.isFinishing)

        // Logging in stores the token that the page's next deletion request carries.
        saveMMKVBool(true, "isAgreePrivacy")
        saveMMKVString("oaid-del", "oa_id")
        saveMMKVString(repo.toLogin().blockingFirst().data.token, "userToken")
        click(page.findViewById(R.id.tv_confirm))
        click(dialog()!!.requireView().findViewById(R.id.tv_confirm))
        // An accepted request finishes the page, and the server then reports isApplyDelete for
        // this user.
        idleUntil { page.isFinishing }
        assertTrue(repo.getInitData().blockingFirst().data.isApplyDelete)
    }

    @Test
    fun pendingDialogStaysUpOnConfirmAndConfirmDialogCancelsQuietly() {
        val calls = mutableListOf<String>()
        val cb = object : CommonDialogCallBack {
            override fun confirm() { calls += "confirm" }
            override fun cancel() { calls += "cancel" }
        }
        // Mode 2 shows a pending deletion with its time in the description and cannot be dismissed
        // by back or an outside tap.
        DeleteAccountDialog.showDeleteAccountDialog(page.supportFragmentManager, 2, "2030-01-01 00:00:00", cb)
        val pending = dialog()!!
        assertFalse(pending.isCancelable)
        assertTrue(pending.requireView().findViewById<TextView>(R.id.tv_desc).text.contains("2030-01-01 00:00:00"))
        // In this mode confirm calls the callback but keeps the dialog up; only cancel dismisses
        // it.
        click(pending.requireView().findViewById(R.id.tv_confirm))
        assertEquals(pending, dialog())
        click(pending.requireView().findViewById(R.id.tv_cancel))
        assertNull(dialog())
        assertEquals(listOf("confirm", "cancel"), calls)

        // Mode 1 with an empty time is the confirm dialog; its cancel dismisses without calling
        // the callback, so calls stays at two entries.
        DeleteAccountDialog.showDeleteAccountDialog(page.supportFragmentManager, 1, "", cb)
        click(dialog()!!.requireView().findViewById(R.id.tv_cancel))
        assertNull(dialog())
        assertEquals(2, calls.size)
    }
}

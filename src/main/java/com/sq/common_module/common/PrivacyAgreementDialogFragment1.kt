/*
 * The dialog picks one of five layouts by app code, makes the agreement names in tv_agree_privacy
 * open BaseWebActivity, and wires two buttons. Every layout it can pick must contain
 * tv_agree_privacy, btn_go_home and tv_back, or onCreateView throws when a view lookup comes back
 * null.
 */
package com.sq.common_module.common

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sq.common_module.R
import com.sq.common_module.common.base.BaseWebActivity
import com.sq.common_module.common.di.NetWorkModule
import com.sq.common_module.common.event.AgreePrivacyEvent
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.AppCodeUtils
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.singleClick
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus

/**
 * First-start privacy consent. Agree stores "isAgreePrivacy" and posts AgreePrivacyEvent (the
 * splash page goes on); disagree leaves the app. The layout follows the app code.
 */
@AndroidEntryPoint(DialogFragment::class)
class PrivacyAgreementDialogFragment1 : Hilt_PrivacyAgreementDialogFragment1() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not cancelable, so back presses and outside touches are ignored and only the two buttons
        // close it.
        isCancelable = false
        setStyle(STYLE_NO_TITLE, R.style.customDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(layoutForAppCode(), container, false)
        root.findViewById<TextView>(R.id.tv_agree_privacy).apply {
            text = linkAgreements(text)
            movementMethod = LinkMovementMethod.getInstance()
        }
        root.findViewById<View>(R.id.btn_go_home).singleClick {
            L.i(TAG, "privacy agreed")
            // The flag is saved before the event is posted, so any listener that reads
            // isAgreePrivacy already sees true.
            saveMMKVBool(true, "isAgreePrivacy")
            dismiss()
            EventBus.getDefault().post(AgreePrivacyEvent())
        }
        root.findViewById<View>(R.id.tv_back).singleClick {
            L.i(TAG, "privacy refused, leaving")
            // finishAffinity closes this activity and those below it in the same task that share
            // its affinity.
            requireActivity().finishAffinity()
        }
        return root
    }

    /**
     * The first true check wins, and an app code matching none gets fragment_privacy_agreement1.
     */
    private fun layoutForAppCode(): Int = when {
        AppCodeUtils.isGaokaoSeven() -> R.layout.dialog_privacy_agreement_gaokao_seven
        AppCodeUtils.isGaokaoEight() -> R.layout.dialog_privacy_agreement_gaokao_eight
        AppCodeUtils.isGaokaoNine() -> R.layout.dialog_privacy_agreement_gaokao_nine
        AppCodeUtils.isGaokaoTwelve() -> R.layout.dialog_privacy_agreement_gaokao
        else -> R.layout.fragment_privacy_agreement1
    }

    /** Makes 《用户协议》 and 《隐私政策》 open their pages, served by the app's server. */
    private fun linkAgreements(text: CharSequence): CharSequence {
        val spannable = SpannableString(text)
        for ((name, page) in listOf("用户协议" to "user", "隐私政策" to "privacy")) {
            // The search includes the 《》 marks, and the span covers them too. 用户协议 has 4
            // characters, so the span runs from start to start + 6. A name absent from the text
            // gets no link.
            val start = text.indexOf("《$name》")
            if (start < 0) continue
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // baseUrl is joined without a separator, so the url is baseUrl followed by
                    // "agreement/user" or "agreement/privacy". The title extra is the name without
                    // marks.
                    startActivity(
                        Intent(requireContext(), BaseWebActivity::class.java)
                            .putExtra("url", "${NetWorkModule.baseUrl}agreement/$page")
                            .putExtra("title", name)
                    )
                }
            }, start, start + name.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    private companion object {
        const val TAG = "privacy"
    }
}

/*
 * Real-name dialog whose single button changes role: before verification it validates the two
 * fields and submits them through handleRequest, and afterwards it only closes. The verified flag
 * links the two roles, and onVerified and showFail touch the views only while the fragment's view
 * exists.
 */
package com.sq.common_module.common.ui.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.sq.common_module.R
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.utils.http.ApiException
import com.sq.common_module.common.utils.http.NetCallBack
import com.sq.common_module.common.utils.http.handleRequest
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.saveMMKVBool
import com.sq.common_module.common.utils.kt.singleClick
import com.sq.common_module.common.widget.LoadingDialog
import com.sq.common_module.databinding.DialogRealAuthBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Real-name verification: name and id number go to the server; success shows ivAuthSuccess and
 * saves "user_real_auth", a refusal shows its reason in tvFailDesc. Once verified, confirm closes.
 */
@AndroidEntryPoint(DialogFragment::class)
class RealAuthDialogFragment : Hilt_RealAuthDialogFragment() {

    @Inject
    lateinit var commonRepository: CommonRepository

    private lateinit var binding: DialogRealAuthBinding
    private var verified = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.customDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogRealAuthBinding.inflate(inflater, container, false)
        // One listener serves both roles because verified is read at click time, so nothing needs
        // swapping after success.
        binding.tvConfirm.singleClick { if (verified) dismiss() else submit() }
        return binding.root
    }

    private fun submit() {
        // Inputs are trimmed, so a name of spaces counts as empty. The name is checked first, so
        // with both fields empty only the name hint shows.
        val name = binding.etName.text?.toString().orEmpty().trim()
        val number = binding.etNumber.text?.toString().orEmpty().trim()
        when {
            name.isEmpty() -> showFail(getString(R.string.real_auth_name_hint))
            number.isEmpty() -> showFail(getString(R.string.real_auth_number_hint))
            else -> handleRequest<Any?>(
                commonRepository.realAuth(name, number),
                LoadingDialog(requireContext()),
                object : NetCallBack<Any?> {
                    override fun onSuccess(data: Any?) = onVerified()

                    override fun onFail(e: Throwable?) {
                        super.onFail(e)
                        // The server's refusal says why; anything else is a network failure.
                        showFail(if (e is ApiException && !e.message.isNullOrBlank()) e.message!! else "认证失败，请稍后重试")
                    }
                }
            )
        }
    }

    private fun onVerified() {
        L.i(TAG, "real-name verified")
        // The flag is saved and the local state set before the view check, so a result that
        // arrives after the view is gone still counts.
        saveMMKVBool(true, "user_real_auth")
        verified = true
        // The request can answer after the view was destroyed, and the binding would then belong
        // to that destroyed view, so the view updates are skipped.
        if (view == null) return
        binding.ivAuthSuccess.visibility = View.VISIBLE
        binding.tvFailDesc.visibility = View.GONE
        // Locks the fields so the shown values stay the verified ones.
        binding.etName.isEnabled = false
        binding.etNumber.isEnabled = false
        // From now on the button only closes, through the verified branch of the click listener.
        binding.tvConfirm.setText(R.string.confirm)
    }

    private fun showFail(desc: String) {
        L.i(TAG, "real-name verification failed: $desc")
        // Same guard as in onVerified: without a view, nothing is updated.
        if (view == null) return
        binding.ivAuthSuccess.visibility = View.GONE
        binding.tvFailDesc.visibility = View.VISIBLE
        binding.tvFailDesc.text = desc
    }

    private companion object {
        const val TAG = "real_auth"
    }
}

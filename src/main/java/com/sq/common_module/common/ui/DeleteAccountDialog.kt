/*
 * One dialog serves two cases, chosen by the type in its arguments. onCreateView sets its texts
 * and button actions from that type, while showDeleteAccountDialog builds the arguments and
 * attaches the caller's callback directly to the new instance before showing it.
 */
package com.sq.common_module.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sq.common_module.R
import com.sq.common_module.common.utils.kt.CommonDialogCallBack
import com.sq.common_module.common.utils.kt.singleClick
import com.sq.common_module.databinding.DialogDeleteAccountBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Account deletion. Type 1 asks to confirm the deletion (confirm → callBack.confirm(), cancel
 * closes). Type 2 says a deletion is pending: confirm (callBack.confirm()) takes it back and stays
 * up until the page moves on, cancel → callBack.cancel().
 */
@AndroidEntryPoint(DialogFragment::class)
class DeleteAccountDialog : Hilt_DeleteAccountDialog() {
    /**
     * Held in this instance, not in the arguments. A dialog rebuilt by the FragmentManager has
     * none, and its buttons then still dismiss but call nothing back, which the ?. calls allow.
     */
    private var callBack: CommonDialogCallBack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.customDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogDeleteAccountBinding.inflate(inflater, container, false)
        // Any type other than 2, such as the 1 sent by DeleteAccountActivity, takes the plain
        // confirm branch below.
        if (requireArguments().getInt(TYPE) == TYPE_PENDING) {
            // The pending notice cannot be closed by back or outside taps, so the user must pick a
            // button.
            isCancelable = false
            binding.tvTitle.text = "账号注销中"
            binding.tvDesc.text = "您的账号已申请注销，将于${requireArguments().getString(DELETE_TIME)}完成注销。是否撤销注销申请？"
            binding.tvConfirm.text = "撤销注销"
            binding.tvCancel.text = "退出应用"
            binding.tvConfirm.singleClick { callBack?.confirm() }
            binding.tvCancel.singleClick { dismiss(); callBack?.cancel() }
        } else {
            // Dismissed before the callback, so the dialog is already gone when the caller starts
            // its request.
            binding.tvConfirm.singleClick { dismiss(); callBack?.confirm() }
            binding.tvCancel.singleClick { dismiss() }
        }
        return binding.root
    }

    companion object {
        private const val TYPE = "type"
        private const val DELETE_TIME = "deleteTime"
        private const val TYPE_PENDING = 2

        /**
         * deleteTime only appears in the type-2 text. With type 1 any value, including an empty
         * one, is ignored.
         */
        fun showDeleteAccountDialog(fm: FragmentManager, type: Int, deleteTime: String, callBack: CommonDialogCallBack) {
            val dialog = DeleteAccountDialog()
            dialog.arguments = Bundle().apply {
                putInt(TYPE, type)
                putString(DELETE_TIME, deleteTime)
            }
            dialog.callBack = callBack
            dialog.show(fm, "DeleteAccountDialog")
        }
    }
}

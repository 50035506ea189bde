/*
 * Account deletion page built on the common base page: a tick box gates the confirm button, a
 * type-1 DeleteAccountDialog asks again, and only that dialog's confirm sends the deletion request
 * through handleRequest. The answer either closes the whole app or shows a failure toast.
 */
package com.sq.common_module.common.ui

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.sq.common_module.R
import com.sq.common_module.common.base.BaseMVVMActivity
import com.sq.common_module.common.repository.CommonRepository
import com.sq.common_module.common.utils.http.NetCallBack
import com.sq.common_module.common.utils.http.handleRequest
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.CommonDialogCallBack
import com.sq.common_module.common.utils.kt.singleClick
import com.sq.common_module.databinding.ActivityDeleteAccountBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Account deletion: with the agree box ticked, confirm asks again (DeleteAccountDialog type 1),
 * then the server applies the deletion and the app closes.
 */
@AndroidEntryPoint(BaseMVVMActivity::class)
class DeleteAccountActivity : Hilt_DeleteAccountActivity<ActivityDeleteAccountBinding>() {
    @Inject
    lateinit var repository: CommonRepository

    override fun setLayout(): Int = R.layout.activity_delete_account

    override fun initView() {
        setTitleText("注销账号")
    }

    override fun initClick() {
        // The tick box keeps its state in the view's selected flag. Each tap flips it, and the
        // confirm click below reads the same flag.
        mBindView.ivSelected.setOnClickListener { it.isSelected = !it.isSelected }
        mBindView.tvConfirm.singleClick {
            // Without the tick, a toast asks for agreement first and no dialog opens.
            if (!mBindView.ivSelected.isSelected) {
                ToastUtils.showShort("请先阅读并同意注销须知")
                return@singleClick
            }
            // Type 1 is the plain confirm dialog, which never reads the deletion time, so an empty
            // one is passed. That dialog dismisses itself before calling confirm.
            DeleteAccountDialog.showDeleteAccountDialog(supportFragmentManager, 1, "", object : CommonDialogCallBack {
                override fun confirm() = applyDelete()
            })
        }
    }

    private fun applyDelete() {
        // No loading dialog is shown. The returned list is not read, since only success matters.
        handleRequest(repository.applyDeleteSelf(), null, object : NetCallBack<List<String>> {
            override fun onSuccess(data: List<String>?) {
                L.i("delete_account", "deletion applied")
                ToastUtils.showShort("注销申请已提交")
                // Closes every open activity, ending the app's screens once the deletion is
                // applied.
                ActivityUtils.finishAllActivities()
            }

            override fun onFail(e: Throwable?) {
                // Keeps the default warning log before the toast.
                super.onFail(e)
                ToastUtils.showShort("注销申请失败，请稍后重试")
            }
        })
    }
}

package com.sq.earning.splash

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.sq.common_module.common.utils.kt.CommonDialogCallBack

/**
 * Joins the pending-deletion dialog to the splash: confirm asks the server to take the deletion
 * back (SplashViewModel.cancelDelete then sends the user home), cancel leaves the app.
 */
class DeleteAccountCallBack(private val activity: ComponentActivity) : CommonDialogCallBack {
    override fun confirm() {
        ViewModelProvider(activity)[SplashViewModel::class.java].cancelDeleteSelf()
    }

    override fun cancel() {
        activity.finish()
    }
}

/*
 * Guides the user to grant the draw-over-other-apps permission. The button opens the system
 * settings page for this package, and every return to the foreground rechecks the grant.
 */
package com.sq.common_module.common.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.sq.common_module.common.utils.java.L
import com.sq.common_module.common.utils.kt.singleClick
import com.sq.common_module.databinding.ActivityWindowPermissionBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Floating-window permission guide: confirm opens the system overlay-permission page; the guide
 * closes once the permission is granted.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class KeepAliveActivity : Hilt_KeepAliveActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWindowPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvConfirm.singleClick {
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
        }
    }

    /**
     * Also runs on first show, so a guide opened with the permission already granted closes at
     * once. Otherwise it closes when the user comes back from settings with the permission
     * granted.
     */
    override fun onResume() {
        super.onResume()
        if (Settings.canDrawOverlays(this)) {
            L.i("keep_alive", "overlay permission granted")
            finish()
        }
    }
}

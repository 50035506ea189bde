/*
 * About page on BaseMVVMActivity: the title, the app icon, and the name and V-prefixed version on
 * two lines.
 */
package com.sq.common_module.common.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.sq.common_module.R
import com.sq.common_module.common.base.BaseMVVMActivity
import com.sq.common_module.databinding.ActivityAboutUsBinding

/**
 * About us: the app's logo, name and version.
 */
@Route(path = "/audit/AboutUsActivity")
class AboutUsActivity : BaseMVVMActivity<ActivityAboutUsBinding>() {

    override fun setLayout(): Int = R.layout.activity_about_us

    override fun initView() {
        setTitleText("关于我们")
        mBindView.ivLogo.setImageDrawable(AppUtils.getAppIcon())
        // Name on the first line, "V" and the version name on the second.
        mBindView.tvContent.text = "${AppUtils.getAppName()}\nV${AppUtils.getAppVersionName()}"
    }
}

package com.sq.earning.splash

import androidx.databinding.ViewDataBinding
import com.sq.common_module.common.base.BaseMVVMActivity

/**
 * Base of the splash pages: the common base page (toolbar above the page layout, bound as mBindView).
 */
abstract class BaseActivity<VB : ViewDataBinding> : BaseMVVMActivity<VB>() {
    /** Extra setup of area-weather modules, which this code base does not contain. */
    open fun initView1() {}
}

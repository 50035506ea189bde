package com.sq.earning.splash

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.BarUtils
import com.sq.common_module.databinding.ActivityBaseBinding

/**
 * Base of the splash pages: the common toolbar above the page layout, bound as mBindView.
 */
abstract class BaseActivity<VB : ViewDataBinding> : AppCompatActivity() {
    protected lateinit var mBaseViews: ActivityBaseBinding
    protected lateinit var mBindView: VB

    abstract fun setLayout(): Int

    abstract fun initView()

    open fun initClick() {}

    abstract fun initRequest()

    abstract fun initLiveData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBaseViews = ActivityBaseBinding.inflate(layoutInflater)
        mBindView = DataBindingUtil.inflate(layoutInflater, setLayout(), mBaseViews.activityContainer, true)
        setContentView(mBaseViews.root)
        initView()
        initClick()
        initRequest()
        initLiveData()
    }

    fun hideToolBar() {
        mBaseViews.commonBar.csCommonTitle.visibility = View.GONE
    }

    fun setTransparentStatusBar() {
        BarUtils.transparentStatusBar(this)
    }
}

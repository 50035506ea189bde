package com.sq.common_module.common.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.BarUtils
import com.sq.common_module.databinding.ActivityBaseBinding

/**
 * Base page: the common toolbar (back finishes) over the page's own layout [setLayout], bound as
 * mBindView. The init steps run in order at the end of onCreate.
 */
abstract class BaseMVVMActivity<VB : ViewDataBinding> : AppCompatActivity() {
    /** activity_base: the toolbar and the container a page's layout goes into. */
    typealias BaseActivityViews = ActivityBaseBinding

    protected lateinit var mBaseViews: BaseActivityViews
    protected lateinit var mBindView: VB

    abstract fun setLayout(): Int
    abstract fun initView()
    open fun initClick() {}
    open fun initRequest() {}
    open fun initLiveData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBaseViews = BaseActivityViews.inflate(layoutInflater)
        mBindView = DataBindingUtil.inflate(layoutInflater, setLayout(), mBaseViews.activityContainer, true)
        setContentView(mBaseViews.root)
        mBaseViews.commonBar.btnBack.setOnClickListener { finish() }
        initView()
        initClick()
        initRequest()
        initLiveData()
    }

    protected fun setTitleText(title: CharSequence) {
        mBaseViews.commonBar.tvTitle.text = title
    }

    fun hideToolBar() {
        mBaseViews.commonBar.csCommonTitle.visibility = View.GONE
    }

    fun setTransparentStatusBar() {
        BarUtils.transparentStatusBar(this)
    }
}

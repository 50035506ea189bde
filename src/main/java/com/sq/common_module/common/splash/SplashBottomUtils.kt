/*
 * Styles the splash screen's bottom area according to the app code from
 * HttpHeaderUtils.getAppCode(). This covers the progress bar colours, the top text's visibility,
 * colour and message, and the uid text colour. handleBottom stores the passed views in object
 * fields and then dispatches to one handler per code. Each handler reads those fields, so
 * handleBottom must assign them first. Codes 310007, 310009 and 310010 reuse the 310006 style. The
 * two image views are stored, but no handler here touches them.
 */
package com.sq.common_module.common.splash

import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.sq.common_module.common.utils.HttpHeaderUtils
import com.sq.common_module.common.widget.rounde.RoundCornerProgressBar

object SplashBottomUtils {

    /**
     * Because these fields live in a singleton object, they keep referring to the last views
     * passed in until handleBottom is called again.
     */
    private var mIvBottom: AppCompatImageView? = null
    private var mIvTop: AppCompatImageView? = null
    private var mTvTop: AppCompatTextView? = null
    private var mTvUid: AppCompatTextView? = null
    private var myProgress: RoundCornerProgressBar? = null

    /**
     * The parameter order is ivBottom, tvUid, ivTop, tvTop, progress. Passing tvUid and tvTop in
     * swapped positions would style the wrong text view.
     */
    fun handleBottom(
        ivBottom: AppCompatImageView,
        tvUid: AppCompatTextView,
        ivTop: AppCompatImageView,
        tvTop: AppCompatTextView,
        progress: RoundCornerProgressBar
    ) {
        mIvBottom = ivBottom
        mIvTop = ivTop
        mTvTop = tvTop
        mTvUid = tvUid
        myProgress = progress
        // An app code with no branch changes nothing, so the views keep their layout defaults.
        when (HttpHeaderUtils.getAppCode()) {
            "310000" -> handle310000()
            "310001" -> handle310001()
            "310002" -> handle310002()
            "310003" -> handle310003()
            "310004" -> handle310004()
            "310005" -> handle310005()
            "310006" -> handle310006()
            "310007" -> handle310007()
            "310008" -> handle310008()
            "310009" -> handle310009()
            "310010" -> handle310010()
            "310011" -> handle310011()
        }
    }

    /**
     * Every handler uses safe calls, so a null field just skips that step. Each one also makes
     * mTvTop visible and sets its text, overriding the layout's defaults.
     */
    private fun handle310000() {
        myProgress?.setProgressColor("#51A1FF", "#CCFFFFFF")
        mTvTop?.let {
            it.visibility = View.VISIBLE
            it.setTextColor(Color.parseColor("#FFFFFF"))
            it.text = "加载中..."
        }
        // Only this code gives the uid text a #FFFFFF colour; every other handler uses #333333.
        mTvUid?.setTextColor(Color.parseColor("#FFFFFF"))
    }

    private fun handle310001() {
        myProgress?.setProgressColor("#487dff", "#ebebeb")
        mTvTop?.let {
            it.visibility = View.VISIBLE
            it.setTextColor(Color.parseColor("#333333"))
            it.text = "加载中..."
        }
        mTvUid?.setTextColor(Color.parseColor("#333333"))
    }

    /**
     * Same pattern as the others, but with its own loading message and a top text colour equal to
     * the progress colour.
     */
    private fun handle310004() {
        myProgress?.setProgressColor("#488AFF", "#FFFFFF")
        mTvTop?.let {
            it.visibility = View.VISIBLE
            it.setTextColor(Color.parseColor("#488AFF"))
            it.text = "正在获取院校信息"
        }
        mTvUid?.setTextColor(Color.parseColor("#333333"))
    }

    private fun handle310005() {
        myProgress?.setProgressColor("#2C90FF", "#E9E9E9")
        mTvTop?.let {
            it.visibility = View.VISIBLE
            it.setTextColor(Color.parseColor("#2C90FF"))
            it.text = "加载中..."
        }
        mTvUid?.setTextColor(Color.parseColor("#333333"))
    }

    private fun handle310002() {
        myProgress?.setProgressColor("#FD5C12", "#E9E9E9")
        mTvTop?.let {
            it.visibility = View.VISIBLE
            it.setTextColor(Color.parseColor("#FD5C12"))
            it.text = "加载中..."
        }
        mTvUid?.setTextColor(Color.parseColor("#333333"))
    }

    private fun handle310003() {
        myProgress?.setProgressColor("#08D6B7", "#E9E9E9")
        mTvTop?.let {
            it.visibility = View.VISIBLE
            it.setTextColor(Color.parseColor("#333333"))
            it.text = "加载中..."
        }
        mTvUid?.setTextColor(Color.parseColor("#333333"))
    }

    private fun handle310006() {
        myProgress?.setProgressColor("#E52B25", "#FFE6E6")
        mTvTop?.let {
            it.visibility = View.VISIBLE
            it.setTextColor(Color.parseColor("#E52B25"))
            it.text = "正在加载志愿信息"
        }
        mTvUid?.setTextColor(Color.parseColor("#333333"))
    }

    /**
     * This has no style of its own. Editing handle310006 therefore also changes 310007, 310009 and
     * 310010.
     */
    private fun handle310007() {
        handle310006()
    }

    private fun handle310008() {
        // This uses the three-colour gradient setter instead of setProgressColor. handle310011
        // passes the same three colours but differs in top text colour and message.
        myProgress?.setProgressGradientColors("#4A8DFE", "#4E7AFD", "#E9E9E9")
        mTvTop?.let {
            it.visibility = View.VISIBLE
            it.setTextColor(Color.parseColor("#2258FF"))
            it.text = "正在加载..."
        }
        mTvUid?.setTextColor(Color.parseColor("#333333"))
    }

    private fun handle310009() {
        handle310006()
    }

    private fun handle310010() {
        handle310006()
    }

    private fun handle310011() {
        myProgress?.setProgressGradientColors("#4A8DFE", "#4E7AFD", "#E9E9E9")
        mTvTop?.let {
            it.visibility = View.VISIBLE
            it.setTextColor(Color.parseColor("#4A8DFE"))
            it.text = "加载中..."
        }
        mTvUid?.setTextColor(Color.parseColor("#333333"))
    }
}

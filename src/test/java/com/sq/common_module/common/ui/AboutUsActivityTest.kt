/*
 * Opens AboutUsActivity with MMKV ready, then checks the bar title, the name and version text
 * joined by a newline, and that the back button finishes the page.
 */
package com.sq.common_module.common.ui

import android.view.View
import android.widget.TextView
import com.sq.common_module.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AboutUsActivityTest {
    @Before
    fun setUp() {
        // Runs before each test so MMKV is initialized for the Robolectric application before any
        // MMKV access during the activity's setup.
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    @Test
    fun showsNameAndVersionAndBackCloses() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()

        assertEquals("关于我们", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("填报志愿助手\nV1.0.0", activity.findViewById<TextView>(R.id.tv_content).text.toString())
        activity.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(activity.isFinishing)
    }
}

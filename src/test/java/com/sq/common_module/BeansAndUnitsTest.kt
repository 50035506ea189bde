/*
 * Checks under Robolectric at xxhdpi that five bean types come back equal after a write and read
 * through a Parcel. It also checks that the dp, sp and px extension conversions give fixed numbers
 * at density 3. The roundTrip helper serves the bean test only; the two tests share no state.
 */
package com.sq.common_module

import android.os.Parcel
import android.os.Parcelable
import com.sq.common_module.common.bean.ActionListBean
import com.sq.common_module.common.bean.MenuBean
import com.sq.common_module.common.bean.MiddleOpSiteBean
import com.sq.common_module.common.bean.ShortVideoBean
import com.sq.common_module.common.bean.TopFloatActivity
import com.sq.common_module.common.utils.kt.diagonalDistance
import com.sq.common_module.common.utils.kt.dp
import com.sq.common_module.common.utils.kt.dpToPx
import com.sq.common_module.common.utils.kt.pxToDp
import com.sq.common_module.common.utils.kt.sp
import com.sq.common_module.common.utils.kt.spToPx
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Parcelable beans and unit conversions. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class BeansAndUnitsTest {

    /**
     * Writes the value with writeParcelable and rewinds the parcel to position 0 so the read
     * starts at the written data. It then reads the value back with the class's loader; the
     * finally block recycles the parcel even when the read or the non-null assertion throws.
     */
    private inline fun <reified T : Parcelable> roundTrip(value: T): T {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(value, 0)
            parcel.setDataPosition(0)
            return parcel.readParcelable(T::class.java.classLoader, T::class.java)!!
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun parcelableBeansRoundTrip() {
        val beans = listOf(
            ActionListBean("d", true, "k"),
            MenuBean(true, "menu"),
            MiddleOpSiteBean("b", "d", "p", "u", null, 3, 0),
            TopFloatActivity("a", "n", "p", "10", "u"),
            ShortVideoBean(
                "c", "t", "dir", listOf(ShortVideoBean.Episode("t", 1, 2, 3, "u", "v", true)), 1, 7,
                "i", 0, "n", 8, "p", "r", 2, "s", "tag", "u", 5
            )
        )
        // assertEquals compares through each bean's equals, so a field dropped or read in the
        // wrong order by the parcel code makes the copy unequal.
        beans.forEach { assertEquals(it, roundTrip(it)) }
    }

    @Test
    fun unitConversions() {
        // xxhdpi: density 3, font scale 1.
        assertEquals(30f, 10.dp, 0.01f)
        assertEquals(30f, 10.sp, 0.01f)
        assertEquals(72, 24f.dp)
        // Float input gives an Int result: 2.5 × 3 = 7.5 comes out as 8, and 71 / 3 ≈ 23.67 comes
        // out as 24, so these conversions round rather than truncate.
        assertEquals(8, 2.5f.dpToPx)
        assertEquals(24, 71.pxToDp)
        assertEquals(30, 10.spToPx)
        // 5 matches sqrt(3² + 4²), the diagonal of a 3 by 4 rectangle.
        assertEquals(5f, 3.diagonalDistance(4), 0f)
    }
}

/*
 * Carries an operation site's button image, title, background image, link and watch counts through
 * a Parcel. writeToParcel writes the four strings, then each nullable count as a presence int
 * followed by the value only when present. createFromParcel reads them back in exactly that order,
 * so both methods must change together.
 */
package com.sq.common_module.common.bean

import android.os.Parcel
import android.os.Parcelable

data class MiddleOpSiteBean(
    // 按钮图片
    val buttonPic: String,
    // 主标题
    val desc: String,
    // 背景图
    val pic: String,
    // 跳转链接
    val toUrl: String,
    // 已观看次数
    val watchTimes : Int?,

    // 总共的观看次数
    val needWatchTimes : Int?,

    val todayWatchTimes : Int?,

) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buttonPic)
        parcel.writeString(desc)
        parcel.writeString(pic)
        parcel.writeString(toUrl)
        // A null count writes just 0, while a count of 3 writes 1 then 3, so a stored zero stays
        // distinct from null.
        if (watchTimes == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(watchTimes)
        }
        if (needWatchTimes == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(needWatchTimes)
        }
        if (todayWatchTimes == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(todayWatchTimes)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MiddleOpSiteBean> {
        override fun createFromParcel(parcel: Parcel): MiddleOpSiteBean {
            // Strings read with !! throw if null; each count reads its presence int first and
            // reads a value only when that int is nonzero.
            return MiddleOpSiteBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<MiddleOpSiteBean?> {
            return arrayOfNulls(size)
        }
    }
}

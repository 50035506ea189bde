/*
 * Carries five non-null strings and makes them Parcelable by hand: writeToParcel writes them in
 * declaration order, and Creator reads them back in that same order.
 */
package com.sq.common_module.common.bean

import android.os.Parcel
import android.os.Parcelable

data class TopFloatActivity(
    val activityName: String,
    val name: String,
    val pic: String,
    val rewardCoin: String,
    val url: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(activityName)
        out.writeString(name)
        out.writeString(pic)
        out.writeString(rewardCoin)
        out.writeString(url)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<TopFloatActivity> {
        /**
         * The reads must follow the write order exactly; if a null string comes back, the !!
         * throws.
         */
        override fun createFromParcel(parcel: Parcel): TopFloatActivity = TopFloatActivity(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )
        override fun newArray(size: Int): Array<TopFloatActivity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopFloatActivity> = Creator()
    }
}

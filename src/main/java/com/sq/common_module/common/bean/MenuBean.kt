/*
 * Carries a menu name and a mutable selection flag through a Parcel: writeToParcel writes the flag
 * and then the name, and CREATOR reads them back in that same order.
 */
package com.sq.common_module.common.bean

import android.os.Parcel
import android.os.Parcelable

data class MenuBean(var isSelect:Boolean = false, val menuName: String = "") : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MenuBean> = object : Parcelable.Creator<MenuBean> {
            override fun createFromParcel(source: Parcel): MenuBean {
                // Any nonzero int reads as selected; a null name read here throws.
                return MenuBean(source.readInt() != 0, source.readString()!!)
            }

            override fun newArray(size: Int): Array<MenuBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isSelect) 1 else 0)
        dest.writeString(menuName)
    }
}

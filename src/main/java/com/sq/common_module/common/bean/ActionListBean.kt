/*
 * Holds one action entry (description, enabled flag, key) that Android can pass between components
 * through a Parcel, written and read field by field in the same order.
 */
package com.sq.common_module.common.bean

import android.os.Parcel
import android.os.Parcelable

data class ActionListBean(val describe: String, val isUse: Boolean, val key: String) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionListBean> = Creator()
    }

    class Creator : Parcelable.Creator<ActionListBean> {
        override fun createFromParcel(parcel: Parcel): ActionListBean {
            // Reads back in the order writeToParcel writes: string, int (any nonzero value is
            // true), string; a null string here throws.
            return ActionListBean(parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ActionListBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(describe)
        out.writeInt(if (isUse) 1 else 0)
        out.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }
}

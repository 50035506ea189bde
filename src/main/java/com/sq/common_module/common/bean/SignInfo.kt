/*
 * Holds an amount, an index and the flags isGet and isToday, and equality needs all four to match.
 * The hash folds them in with multiply-by-31 steps, each flag counting as 1 or 0. For example,
 * index 3 with both flags true gives 29791 * amount.hashCode() + 2915.
 */
package com.sq.common_module.common.bean

data class SignInfo(
    val amount: String,
    val index: Int,
    val isGet: Boolean,
    val isToday: Boolean
)  {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignInfo) return false

        if (amount != other.amount) return false
        if (index != other.index) return false
        if (isGet != other.isGet) return false
        if (isToday != other.isToday) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + index.hashCode()
        result = 31 * result + (if (isGet) 1 else 0)
        result = 31 * result + (if (isToday) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SignInfo(amount=$amount, index=$index, isGet=$isGet, isToday=$isToday)"
    }
}

/*
 * Pairs an amount string with an isSign flag. Equality compares both fields, and the hash is 31 *
 * amount.hashCode() plus 1 when isSign is true, else 0.
 */
package com.sq.common_module.common.bean

data class SignData(
    val amount: String,
    val isSign : Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignData) return false

        if (amount != other.amount) return false
        if (isSign != other.isSign) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + (if (isSign) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SignData(amount=$amount, isSign=$isSign)"
    }
}

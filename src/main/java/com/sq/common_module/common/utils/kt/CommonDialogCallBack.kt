/*
 * A dialog callback whose confirm and cancel both default to no-ops, so implementers override only
 * what they need.
 */
package com.sq.common_module.common.utils.kt

interface  CommonDialogCallBack{
    fun confirm() { }
    fun cancel() {}
}

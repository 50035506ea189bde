/*
 * Extension functions that build a divider with the recyclerviewdivider builder and add it to the
 * receiving RecyclerView. They differ only in size unit, color, insets, and whether dividers also
 * appear before the first item and after the last.
 */
package com.sq.common_module.common.utils.kt

import android.graphics.Color
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import com.fondesa.recyclerviewdivider.DividerDecoration

fun RecyclerView.bindDivider(size:Int = 10, color: Int = 0){ //分割线构造者模式
    DividerDecoration.builder(this.context)
        .color(color)
        .size(size, TypedValue.COMPLEX_UNIT_DIP)
        .build()
        .addTo(this)
}

/**
 * Unlike bindDivider, size has no unit here, so the default 10 means 10 pixels rather than 10 dp.
 */
fun RecyclerView.bindDividerPx(size:Int = 10, color:Int = 0){ //分割线
    DividerDecoration.builder(this.context)
        .color(color)
        .size(size)
        .build()
        .addTo(this)
}

/**
 * Color 0 is fully transparent ARGB, so this adds only spacing, including before the first item
 * and after the last.
 */
fun RecyclerView.bindDividerFL(size:Int = 10){
    val divider = DividerDecoration.builder(this.context)
        .color(0)
        .size(size, TypedValue.COMPLEX_UNIT_DIP)
        .showFirstDivider()
        .showLastDivider()
    divider.build().addTo(this)
}
fun RecyclerView.bindDividerL(size:Int = 10, color:Int = 0){
    val divider = DividerDecoration.builder(this.context)
        .color(color)
        .size(size, TypedValue.COMPLEX_UNIT_DIP)
        .showLastDivider()
    divider.build().addTo(this)
}

fun RecyclerView.bindDividerMajor(){
    val divider = DividerDecoration.builder(this.context)
        .color(Color.parseColor("#D9D9D9"))
        .size(1)
        .insets(10.dp, 10.dp)
    divider.build().addTo(this)
}

/*
 * A tab cell that inflates an icon-and-label layout into itself and reads the icon, label and two
 * label colors from XML attributes. The colors are kept in fields so that setCustomSelected can
 * recolor the label later. A value of -1 in a color field means the attribute was not set.
 */
package com.sq.common_module.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.hjq.shape.view.ShapeTextView
import com.sq.common_module.R

class CustomTabItem(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet, 0) {

    private val textView: ShapeTextView

    /**
     * Color for the selected label. It stays -1 when tab_text_color is absent, and then the
     * caller's pair is used instead.
     */
    private var color = -1
    private var unColor = -1

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_tab_item, this)
        val tabIcon = view.findViewById<AppCompatImageView>(R.id.img_tab)
        textView = view.findViewById(R.id.tv_tab)

        // The attributes are read from the XML only; no default style attribute or default style
        // resource is applied.
        val typedArray = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.CustomTabItem,
            0,
            0
        )

        tabIcon.setImageResource(
            typedArray.getResourceId(
                R.styleable.CustomTabItem_tab_icon,
                0
            )
        )
        color = typedArray.getColor(R.styleable.CustomTabItem_tab_text_color, -1)
        unColor = typedArray.getColor(R.styleable.CustomTabItem_tab_text_un_color, -1)
        textView.setText(typedArray.getString(R.styleable.CustomTabItem_tab_text))
        // Every attribute must be read before this line, because the TypedArray can't be used
        // after recycle.
        typedArray.recycle() //使用后回收，防止内存抖动
    }


    fun setText(text: String) {
        textView.setText(text)
    }

    /**
     *  设置选中状态，将会为文字设置选中的颜色
     */
    fun setCustomSelected(selected: Boolean, pair: Pair<Int, Int> = Pair(-1, -1)) {
        if (selected) {
            // For example, setCustomSelected(true, Pair(red, blue)) with no tab_text_color gives a
            // red-to-blue gradient, while a set color ignores the pair.
            if (this.color == -1) {
                textView.textColorBuilder.setTextGradientColors(pair.first, pair.second)
                    .setTextGradientOrientation(1).intoTextColor()
            } else {
                textView.textColorBuilder.setTextGradientColors(this.color, this.color)
                    .setTextGradientOrientation(1).intoTextColor()
            }
        } else {
            // The unselected branch always uses unColor and ignores the pair.
            textView.textColorBuilder.setTextGradientColors(unColor, unColor)
                .setTextGradientOrientation(1).intoTextColor()

        }
    }
}

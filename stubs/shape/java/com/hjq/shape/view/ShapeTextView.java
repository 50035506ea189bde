// Stand-in for ShapeView's ShapeTextView: a TextView whose text colour builder sets a solid colour
// or a two-colour text gradient.
package com.hjq.shape.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.builder.TextColorBuilder;

public class ShapeTextView extends AppCompatTextView {
    private final TextColorBuilder textColorBuilder = new TextColorBuilder(this);

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextColorBuilder getTextColorBuilder() {
        return textColorBuilder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textColorBuilder.applyGradient();
        super.onDraw(canvas);
    }
}

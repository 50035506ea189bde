// Stand-in for ShapeView's TextColorBuilder: equal gradient ends give a solid text colour, different
// ends a linear gradient shader (orientation 0 horizontal, otherwise vertical).
package com.hjq.shape.builder;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

public class TextColorBuilder {
    private final TextView view;
    private int startColor;
    private int endColor;
    private int orientation;
    private boolean gradient;

    public TextColorBuilder(TextView view) {
        this.view = view;
    }

    public TextColorBuilder setTextGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        return this;
    }

    public TextColorBuilder setTextGradientOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public void intoTextColor() {
        gradient = startColor != endColor;
        view.getPaint().setShader(null);
        view.setTextColor(startColor);
        applyGradient();
        view.invalidate();
    }

    /** Sets the gradient shader for the view's current size. */
    public void applyGradient() {
        if (!gradient) return;
        boolean horizontal = orientation == 0;
        view.getPaint().setShader(new LinearGradient(0, 0, horizontal ? view.getWidth() : 0,
                horizontal ? 0 : view.getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
    }
}

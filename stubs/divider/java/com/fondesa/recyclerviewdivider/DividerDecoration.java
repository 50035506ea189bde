// Stand-in for recyclerview-divider's DividerDecoration: draws dividers of one colour and size
// between the items of a linear RecyclerView (optionally before the first and after the last),
// inset at both ends, and leaves room for them.
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final boolean first;
    private final boolean last;
    private final int insetStart;
    private final int insetEnd;

    DividerDecoration(Builder b) {
        paint.setColor(b.color);
        size = b.size;
        first = b.first;
        last = b.last;
        insetStart = b.insetStart;
        insetEnd = b.insetEnd;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(this);
    }

    private static boolean vertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any manager that is not a LinearLayoutManager counts as a vertical list, and a
        // GridLayoutManager is drawn as one column, while the library places dividers between grid
        // cells and staggered items too.
        return !(lm instanceof LinearLayoutManager)
                || ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect out, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) return;
        int before = pos == 0 && first ? size : 0;
        int after = pos < state.getItemCount() - 1 || last ? size : 0;
        if (vertical(parent)) out.set(0, before, 0, after);
        else out.set(before, 0, after, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean vertical = vertical(parent);
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (vertical) {
                // Start and end insets are always taken from the left and top here, never mirrored
                // for right-to-left layouts as the library does.
                int l = bounds.left + insetStart, r = bounds.right - insetEnd;
                int top = child.getTop() + Math.round(child.getTranslationY());
                int bottom = child.getBottom() + Math.round(child.getTranslationY());
                if (top > bounds.top) c.drawRect(l, bounds.top, r, top, paint);
                if (bounds.bottom > bottom) c.drawRect(l, bottom, r, bounds.bottom, paint);
            } else {
                int t = bounds.top + insetStart, b = bounds.bottom - insetEnd;
                int left = child.getLeft() + Math.round(child.getTranslationX());
                int right = child.getRight() + Math.round(child.getTranslationX());
                if (left > bounds.left) c.drawRect(bounds.left, t, left, b, paint);
                if (bounds.right > right) c.drawRect(right, t, bounds.right, b, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int color;
        private int size;
        private boolean first;
        private boolean last;
        private int insetStart;
        private int insetEnd;

        Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** Size in pixels. */
        public Builder size(int size) {
            return size(size, TypedValue.COMPLEX_UNIT_PX);
        }

        /** Size in the given TypedValue unit (e.g. COMPLEX_UNIT_DIP). */
        public Builder size(int size, int unit) {
            this.size = Math.round(TypedValue.applyDimension(unit, size,
                    context.getResources().getDisplayMetrics()));
            return this;
        }

        public Builder showFirstDivider() {
            first = true;
            return this;
        }

        public Builder showLastDivider() {
            last = true;
            return this;
        }

        /** Insets in pixels at the start and end of each divider. */
        public Builder insets(float start, float end) {
            insetStart = Math.round(start);
            insetEnd = Math.round(end);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}

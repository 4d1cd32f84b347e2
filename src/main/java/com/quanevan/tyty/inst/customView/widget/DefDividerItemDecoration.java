package com.quanevan.tyty.inst.customView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of one colour and thickness after each item of a list: below it in a vertical list,
 * to its right in a horizontal one. A transparent colour makes it a plain gap. The line can be
 * inset with setMargins, left out after the last item, or left out after items of one view type
 * (a footer row, for example).
 */
public class DefDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final boolean afterLast;
    private final int excludedViewType;
    private final Paint paint = new Paint();
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public DefDividerItemDecoration(Context context, int color, int size) {
        this(context, RecyclerView.VERTICAL, color, size, true, -1);
    }

    /**
     * Items whose view type is excludedViewType get no divider.
     */
    public DefDividerItemDecoration(Context context, int color, int size, int excludedViewType) {
        this(context, RecyclerView.VERTICAL, color, size, true, excludedViewType);
    }

    /**
     * With afterLast false the last item gets no divider.
     */
    public DefDividerItemDecoration(Context context, int orientation, int color, int size, boolean afterLast) {
        this(context, orientation, color, size, afterLast, -1);
    }

    private DefDividerItemDecoration(Context context, int orientation, int color, int size, boolean afterLast, int excludedViewType) {
        this.orientation = orientation;
        this.size = size;
        this.afterLast = afterLast;
        this.excludedViewType = excludedViewType;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        if (!afterLast && position == adapter.getItemCount() - 1) {
            return false;
        }
        return excludedViewType < 0 || adapter.getItemViewType(position) != excludedViewType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == RecyclerView.HORIZONTAL) {
                float left = child.getRight() + child.getTranslationX();
                canvas.drawRect(left, child.getTop() + marginTop, left + size, child.getBottom() - marginBottom, paint);
            } else {
                float top = child.getBottom() + child.getTranslationY();
                canvas.drawRect(child.getLeft() + marginLeft, top, child.getRight() - marginRight, top + size, paint);
            }
        }
    }
}

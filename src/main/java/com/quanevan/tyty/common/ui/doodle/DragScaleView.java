/*
 * Turns touches into drags, pinch resizes and clicks by changing the view's translation and scale,
 * never its layout position. ACTION_DOWN records the finger and the translation at that moment. A
 * move past the touch slop becomes a drag; with scaling on, a second finger switches to resizing
 * from the finger spacing at that moment. ACTION_UP chooses between ending the drag and a click.
 * After each translation or scale change, adjustPosition pulls the scaled bounds back inside the
 * parent.
 */
package com.quanevan.tyty.common.ui.doodle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An image the user can drag about inside its parent (and, when scaling is on, pinch to resize).
 * A tap that does not move is a click. The listener hears the click and the start, moves and end
 * of each drag. adjustPosition keeps the image inside its parent after the parent's layout changes.
 */
public class DragScaleView extends ImageView {

    public interface DragListener {
        void onClick();

        void onDragStart();

        void onDragMove();

        void onDragEnd();
    }

    /**
     * A pinch stops at these limits: a start scale of 2 with the fingers spread twice as far apart
     * gives 4, which is clamped to 3.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 3f;

    /**
     * How far in pixels a finger may move before the touch counts as a drag; lifting before that
     * is a click.
     */
    private final int touchSlop;
    private DragListener dragListener;
    private boolean canScale = true;

    private float downX, downY, startTranslationX, startTranslationY;
    private boolean dragging;
    private float startSpacing, startScale;
    private boolean scaling;
    /**
     * Stays true for the rest of the gesture once a pinch begins, even after scaling is cleared at
     * POINTER_UP, so lifting the last finger after a pinch is not taken as a click.
     */
    private boolean scaled;

    public DragScaleView(Context context) {
        this(context, null);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    /** With false two fingers do not resize the image; it is only dragged. */
    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
        if (!canScale) {
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during a drag, and
                // view-relative coordinates would shift with every translation.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                scaling = false;
                scaled = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger does not restart it.
                if (canScale && event.getPointerCount() == 2) {
                    startSpacing = spacing(event);
                    startScale = getScaleX();
                    // Zero spacing would divide by zero in ACTION_MOVE, so scaling stays off then.
                    scaling = startSpacing > 0;
                    scaled |= scaling;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaling && event.getPointerCount() >= 2) {
                    // Example: a start scale of 1, a start spacing of 200 and a spacing now of 300
                    // give 1.5.
                    float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, startScale * spacing(event) / startSpacing));
                    setScaleX(scale);
                    setScaleY(scale);
                    adjustPosition();
                    return true;
                }
                // The offset is measured from the down point, not from the last move, so the
                // translation is always the start translation plus the total offset and does not
                // drift.
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Example: dx 6 and dy 8 give a distance of 10, so a slop of 8 starts the drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStart();
                    }
                }
                if (dragging) {
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                    adjustPosition();
                    if (dragListener != null) {
                        dragListener.onDragMove();
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Resizing ends when one finger lifts; later moves take the drag path, measured
                // from the original down point.
                scaling = false;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (dragListener != null) {
                        dragListener.onDragEnd();
                    }
                } else if (!scaled) {
                    // A click happens only when the touch neither dragged nor pinched.
                    performClick();
                }
                scaling = false;
                return true;
            // A cancelled touch ends any drag but never clicks.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (dragListener != null) {
                        dragListener.onDragEnd();
                    }
                }
                scaling = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // super runs any OnClickListener; when a drag listener is set, the click is reported as
        // handled whatever super returned.
        boolean handled = super.performClick();
        if (dragListener != null) {
            dragListener.onClick();
            return true;
        }
        return handled;
    }

    /** Moves the image back inside its parent where a drag, a resize or a layout change left it partly outside. */
    public void adjustPosition() {
        if (!(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        // The size the image is drawn at, not its layout size.
        float w = getWidth() * getScaleX();
        float h = getHeight() * getScaleY();
        // The scaled image's edges, around the view's pivot (its centre unless set otherwise).
        float left = getLeft() + getTranslationX() + getPivotX() * (1 - getScaleX());
        float top = getTop() + getTranslationY() + getPivotY() * (1 - getScaleY());
        float dx = 0, dy = 0;
        // The left edge is checked first, so an image wider than its parent is lined up by its
        // left edge. Example: a parent 1000 wide, left 900 and w 200 give dx = -100.
        if (left < 0) {
            dx = -left;
        } else if (left + w > parent.getWidth()) {
            dx = parent.getWidth() - (left + w);
        }
        if (top < 0) {
            dy = -top;
        } else if (top + h > parent.getHeight()) {
            dy = parent.getHeight() - (top + h);
        }
        if (dx != 0) {
            setTranslationX(getTranslationX() + dx);
        }
        if (dy != 0) {
            setTranslationY(getTranslationY() + dy);
        }
    }

    /**
     * The distance between the first two pointers, in view coordinates.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}

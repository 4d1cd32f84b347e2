/*
 * Keeps a stack of parts inside one FrameLayout and shows only the top one. Putting a part on top
 * hides the old top with setVisibleState(false) and attaches the new one. Popping releases the top
 * and attaches the one below again. The bottom part is never popped, only replaced by setContent.
 * Host lifecycle calls go only to the top part, and destroying this part releases the whole stack
 * from the top down.
 */
package com.quanevan.common.UI;

import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A part that holds a stack of parts and shows the top one. push/addSubview put a part on top,
 * close/pop/back remove the top one (the first part stays), setContent replaces the whole stack.
 */
public class ContentSubview extends BaseSubview implements SubviewCloseListener {

    /**
     * The last element is the top part; the parts below keep their views in the frame, set to
     * GONE.
     */
    private final List<BaseSubview> stack = new ArrayList<>();

    public ContentSubview(BaseActivity activity) {
        super(activity, new FrameLayout(activity));
    }

    private FrameLayout frame() {
        return (FrameLayout) rootView;
    }

    /**
     * attachTo adds a view to the frame only once, so showing a lower part again just makes it
     * visible; an empty stack clears every view from the frame.
     */
    private void showTop() {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).attachTo(frame());
        } else {
            frame().removeAllViews();
        }
    }

    /**
     * Replaces the stack with this part.
     */
    public void setContent(BaseSubview subview) {
        // A part that is already in the stack is kept, not released, since it becomes the only
        // entry.
        for (BaseSubview old : stack) {
            if (old != subview) {
                old.release();
            }
        }
        stack.clear();
        if (subview != null) {
            stack.add(subview);
        }
        showTop();
    }

    public void setPage(BaseSubview subview) {
        setContent(subview);
    }

    /**
     * Shows the part: brings it to the top when it is in the stack, pushes it otherwise.
     */
    public void showSubview(BaseSubview subview) {
        if (subview == null) {
            return;
        }
        if (!stack.isEmpty() && stack.get(stack.size() - 1) == subview) {
            showTop();
            return;
        }
        // A lower part is moved to the top without being released, and only the old top is hidden:
        // for [A, B, C], showing A gives [B, C, A] with C hidden.
        if (stack.contains(subview)) {
            stack.remove(subview);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).setVisibleState(false);
            }
            stack.add(subview);
            showTop();
            return;
        }
        push(subview);
    }

    public void show(BaseSubview subview) {
        showSubview(subview);
    }

    public void push(BaseSubview subview) {
        if (subview == null) {
            return;
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).setVisibleState(false);
        }
        stack.add(subview);
        showTop();
    }

    @Override
    public void pushSubview(BaseSubview subview) {
        push(subview);
    }

    @Override
    public void addSubview(BaseSubview subview) {
        push(subview);
    }

    /**
     * Removes and releases the top part; the first part is never removed. Returns whether one
     * was removed.
     */
    public boolean pop() {
        // With one part or none nothing is removed, so a back press on the first part is left to
        // the host.
        if (stack.size() <= 1) {
            return false;
        }
        BaseSubview top = stack.remove(stack.size() - 1);
        top.release();
        showTop();
        return true;
    }

    @Override
    public void close() {
        pop();
    }

    public boolean back() {
        return pop();
    }

    @Override
    public boolean onBack() {
        // The top part may handle back itself; it is popped only when it does not.
        if (!stack.isEmpty() && stack.get(stack.size() - 1).onBack()) {
            return true;
        }
        return pop();
    }

    public int getStackSize() {
        return stack.size();
    }

    public int getDepth() {
        return stack.size();
    }

    public int getSubviewCount() {
        return stack.size();
    }

    public BaseSubview getTop() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @Override
    public void refresh() {
        BaseSubview top = getTop();
        if (top != null) {
            top.refresh();
        }
    }

    @Override
    public void onResume() {
        BaseSubview top = getTop();
        if (top != null) {
            top.onResume();
        }
    }

    @Override
    public void onPause() {
        BaseSubview top = getTop();
        if (top != null) {
            top.onPause();
        }
    }

    @Override
    public void onDestroy() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).release();
        }
        stack.clear();
        super.onDestroy();
    }
}

package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevan.tyty.inst.ui.opw.beans.LessonItem;
import com.quanevan.tyty.inst.ui.opw.whiteboard.TXWhiteBoardHelper;

/**
 * The page of a step kind this screen does not show: an empty page that tells the host it is
 * shown.
 */
public class PlaceholderStep extends Step {
    private final StepContext context;

    public PlaceholderStep(StepContext context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return new FrameLayout(parent.getContext());
    }

    @Override
    public void bindView(View view, int position, LessonItem item, TXWhiteBoardHelper whiteBoard) {
    }

    @Override
    public void onSelected(int position) {
        if (context != null) {
            context.onPageShown();
        }
    }
}

package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.opw.beans.LessonItem;
import com.quanevan.tyty.inst.ui.opw.whiteboard.TXWhiteBoardHelper;

/**
 * An exam, word game or word pass page of a lesson. The page is the exam's place in the flow:
 * while it is selected the host's playback is paused, and leaving it stops the page.
 */
public class ExamStep extends Step {
    private final BaseActivity activity;
    private final StepContext context;

    public ExamStep(BaseActivity activity, StepContext context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return new FrameLayout(activity);
    }

    @Override
    public void bindView(View view, int position, LessonItem item, TXWhiteBoardHelper whiteBoard) {
    }

    @Override
    public void onSelected(int position) {
        if (context != null) {
            context.onPauseSync();
        }
    }

    @Override
    public void onUnselected() {
        if (context != null) {
            context.onStopSync();
        }
    }
}

package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.inst.ui.opw.beans.LessonItem;
import com.quanevan.tyty.inst.ui.opw.whiteboard.TXWhiteBoardHelper;

/**
 * One page of a lesson's step pager: it makes its page view, binds a lesson item to it, and hears
 * when its page is selected, left, paused, stopped and released. Each kind of step makes and binds
 * its own view; the other hooks do nothing unless a step needs them.
 */
public abstract class Step {

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindView(View view, int position, LessonItem item, TXWhiteBoardHelper whiteBoard);

    public void unbindView(int position, View view) {
    }

    public void onSelected(int position) {
    }

    public void onUnselected() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }

    /** The special page type of this step, or null for an ordinary step. */
    public eStepPageType getPageType() {
        return null;
    }
}

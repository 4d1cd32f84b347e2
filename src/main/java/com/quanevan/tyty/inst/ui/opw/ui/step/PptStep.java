package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.opw.beans.LessonItem;
import com.quanevan.tyty.inst.ui.opw.whiteboard.TXWhiteBoardHelper;
import com.tencent.teduboard.TEduBoardController;

/**
 * A PPT page of a lesson: the file is shown on the whiteboard, which pages through it itself
 * (the board's page listener), so the page keeps running when the other steps stop and ends only
 * with its release.
 */
public class PptStep extends Step {
    private final BaseActivity activity;
    private TEduBoardController board;
    private final int position;
    private final StepContext context;

    public PptStep(BaseActivity activity, TEduBoardController board, int position, StepContext context) {
        this.activity = activity;
        this.board = board;
        this.position = position;
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return new FrameLayout(activity);
    }

    @Override
    public void bindView(View view, int position, LessonItem item, TXWhiteBoardHelper whiteBoard) {
        if (whiteBoard != null) {
            board = whiteBoard.getBoard();
        }
    }

    @Override
    public void onSelected(int position) {
        if (context != null) {
            context.onPageShown();
        }
    }

    @Override
    public eStepPageType getPageType() {
        return eStepPageType.PPTPage;
    }

    @Override
    public void release() {
        board = null;
    }
}

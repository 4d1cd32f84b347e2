/*
 * A frame bound to one board's controller, id and size, which keeps the board's width-to-height
 * ratio when it is measured. create() is the only path that sets these fields. Views built by the
 * XML constructors keep zero dimensions, so they measure like a plain FrameLayout.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.teduboard.TEduBoardController;

/**
 * The page of a whiteboard lesson step: a frame bound to one board (its controller and id) that
 * keeps the board's width-to-height ratio.
 */
public class DoodleView extends FrameLayout {
    private TEduBoardController controller;
    private String boardId;
    private int boardWidth;
    private int boardHeight;

    public DoodleView(Context context) {
        super(context);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoodleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static DoodleView create(Context context, TEduBoardController controller, String boardId, int boardWidth, int boardHeight) {
        DoodleView view = new DoodleView(context);
        view.controller = controller;
        view.boardId = boardId;
        view.boardWidth = boardWidth;
        view.boardHeight = boardHeight;
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ratio needs both dimensions positive, which also avoids dividing by zero, and a
        // width bound from the parent. An UNSPECIFIED width carries no usable size, so the normal
        // measure runs instead.
        if (boardWidth > 0 && boardHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a 1600x900 board measured at width 800 gives 800*900/1600 = 450. Integer
            // division drops any remainder.
            int height = width * boardHeight / boardWidth;
            // Both specs are made EXACTLY, so the children are measured against the fixed
            // board-shaped frame and not the parent's height.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

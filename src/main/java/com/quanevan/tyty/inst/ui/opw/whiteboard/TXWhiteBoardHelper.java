package com.quanevan.tyty.inst.ui.opw.whiteboard;

import com.quanevan.common.UI.activity.BaseActivity;
import com.tencent.teduboard.TEduBoardController;

/**
 * Holds the whiteboard of a lesson's PPT and whiteboard pages: the board controller the pages draw
 * on.
 */
public class TXWhiteBoardHelper {
    protected final BaseActivity activity;
    protected TEduBoardController board;

    public TXWhiteBoardHelper(BaseActivity activity) {
        this.activity = activity;
        this.board = new TEduBoardController();
    }

    public TEduBoardController getBoard() {
        return board;
    }

    /** Lets the board go; it is not usable afterwards. */
    public void release() {
        board = null;
    }
}

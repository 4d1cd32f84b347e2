package com.quanevan.tyty.inst.ui.opw.board;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.opw.whiteboard.TXWhiteBoardHelper;
import com.tencent.teduboard.TEduBoardController;

import java.util.UUID;

/**
 * One whiteboard session of a lesson screen: the board, its id and size (the screen's size), and
 * the page listener that pages through the file shown on it. live tells whether the board is
 * shared with a live class; a local session keeps its pages to itself.
 */
public class BoardSession extends TXWhiteBoardHelper {
    private final boolean live;
    private final String boardId;
    private final int boardWidth;
    private final int boardHeight;
    private StepPageListener pageListener;

    public BoardSession(BaseActivity activity, boolean live) {
        super(activity);
        this.live = live;
        this.boardId = UUID.randomUUID().toString();
        this.boardWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.boardHeight = activity.getResources().getDisplayMetrics().heightPixels;
        this.pageListener = new StepPageListener(1);
    }

    public boolean isLive() {
        return live;
    }

    public StepPageListener getPageListener() {
        return pageListener;
    }

    public TEduBoardController getBoardController() {
        return getBoard();
    }

    public String getBoardId() {
        return boardId;
    }

    public int getBoardWidth() {
        return boardWidth;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    @Override
    public void release() {
        pageListener = null;
        super.release();
    }
}

package com.quanevan.tyty.inst.ui.opw.board;

import com.tencent.teduboard.TEduBoardController;

/**
 * Hears the board's current file info (page index and page count) whenever the page changes.
 */
public interface FileInfoListener {
    void onFileInfo(TEduBoardController.TEduBoardFileInfo fileInfo);
}

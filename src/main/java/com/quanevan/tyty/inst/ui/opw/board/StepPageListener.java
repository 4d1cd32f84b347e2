package com.quanevan.tyty.inst.ui.opw.board;

import com.tencent.teduboard.TEduBoardController;

/**
 * Pages through the file shown on the board: prevPage and nextPage move the page index within
 * the file's pages, and the file info listener hears each new position.
 */
public class StepPageListener {
    private final TEduBoardController.TEduBoardFileInfo fileInfo = new TEduBoardController.TEduBoardFileInfo();
    private FileInfoListener fileInfoListener;

    public StepPageListener(int pageCount) {
        fileInfo.pageIndex = 0;
        fileInfo.pageCount = pageCount;
    }

    /** Sets the listener and tells it the current position at once. */
    public void setFileInfoListener(FileInfoListener listener) {
        this.fileInfoListener = listener;
        notifyFileInfo();
    }

    public void prevPage() {
        if (fileInfo.pageIndex > 0) {
            fileInfo.pageIndex--;
            notifyFileInfo();
        }
    }

    public void nextPage() {
        if (fileInfo.pageIndex + 1 < fileInfo.pageCount) {
            fileInfo.pageIndex++;
            notifyFileInfo();
        }
    }

    private void notifyFileInfo() {
        if (fileInfoListener != null) {
            fileInfoListener.onFileInfo(fileInfo);
        }
    }
}

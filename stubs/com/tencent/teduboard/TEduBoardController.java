/*
 * Plain stand-in for the Tencent whiteboard SDK's TEduBoardController (com.tencent.teduboard).
 * The whiteboard service can't be had here; only the file info type the app reads exists:
 * a file's zero-based current page and its page count.
 */
package com.tencent.teduboard;

public class TEduBoardController {

    public static class TEduBoardFileInfo {
        public int pageIndex;
        public int pageCount;
    }
}

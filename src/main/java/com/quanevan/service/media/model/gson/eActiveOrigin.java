/*
 * Nine origin constants, from bookMark to baseLearnArea.
 */
package com.quanevan.service.media.model.gson;

public enum eActiveOrigin {
    bookMark, favoriteOpus, paidBook, workcell, group, other, listenTrain, course, baseLearnArea;
}

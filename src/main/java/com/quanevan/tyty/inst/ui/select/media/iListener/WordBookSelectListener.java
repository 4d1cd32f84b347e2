/*
 * One method that receives the picked WordBook and a FinishCallback.
 */
package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.WordBook;

public interface WordBookSelectListener {
    void selectWordBook(WordBook wordBook, FinishCallback callback);
}

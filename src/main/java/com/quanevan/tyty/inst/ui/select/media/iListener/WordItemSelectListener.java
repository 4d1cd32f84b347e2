/*
 * Combines BaseListener with the word-book picker and adds a batch pick: selectWordItems receives
 * WordItems keyed by String, plus a FinishCallback.
 */
package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.WordItem;
import com.quanevan.tyty.common.ui.base.BaseListener;

import java.util.HashMap;

public interface WordItemSelectListener extends BaseListener, WordBookSelectListener {

    void selectWordItems(HashMap<String, WordItem> wordItems, FinishCallback callback);
}

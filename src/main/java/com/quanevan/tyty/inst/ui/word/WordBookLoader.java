package com.quanevan.tyty.inst.ui.word;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.inst.ui.word.view.RememberWordsActivity;

/**
 * Opens a word book the user has just taken up for reciting.
 */
public class WordBookLoader {

    private final BaseActivity activity;

    public WordBookLoader(BaseActivity activity) {
        this.activity = activity;
    }

    /** Opens the recite screen of the word book; the callback hears that it opened. */
    public void load(Integer wordBookId, FinishCallback callback) {
        if (wordBookId == null) {
            if (callback != null) callback.onFinish(false);
            return;
        }
        RememberWordsActivity.start(activity, wordBookId, false);
        if (callback != null) callback.onFinish(true);
    }
}

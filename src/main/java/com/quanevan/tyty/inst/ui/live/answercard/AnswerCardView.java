package com.quanevan.tyty.inst.ui.live.answercard;

import com.quanevan.common.cominterface.FinishCallback;

/**
 * What the answer-card controller shows in a live lesson: the card's entry and its detail, the
 * card submitted or ended, and the question whether a card already running may be replaced.
 */
public interface AnswerCardView {

    /** Asks whether the running card may be replaced; the callback hears the answer. */
    void confirmRecover(FinishCallback callback);

    void showEntry();

    void showDetail();

    void onEnded();

    void onSubmitted();
}

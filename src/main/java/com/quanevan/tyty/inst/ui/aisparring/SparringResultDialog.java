/*
 * Full-screen dialog shown after a sparring round, with the score, its description and four
 * buttons: continue, review, share and back. Each button calls one method of the ResultListener
 * and then closes the dialog. The continue button's text and the mode passed to onContinue both
 * come from resolveRecordType, so they always agree.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.ai.model.eMatchRecordType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.aisparring.score.ScoreDescriber;

import solid.ren.skinlibrary.b.h;

public class SparringResultDialog extends CommonDialog implements View.OnClickListener {

    /**
     * Null when the dialog is built with the three-argument constructor; resolveRecordType then
     * chooses the mode from the score.
     */
    eMatchRecordType recordType;
    private final int score;
    private final ResultListener listener;

    public interface ResultListener {
        void onBack();
        void onContinue(eMatchRecordType recordType);
        void onReview(int score);
        void onShare();
    }

    public SparringResultDialog(BaseActivity activity, int score, eMatchRecordType recordType, ResultListener listener) {
        this(activity, score, listener);
        this.recordType = recordType;
    }

    public SparringResultDialog(BaseActivity activity, int score, ResultListener listener) {
        super(activity);

        this.score = score;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ai_complete);
        ViewUtils.setupDialog(this);

        populateViews();
    }

    private void populateViews() {

        // score
        ((TextView) findView(R.id.tv_score)).setText(score + "分");

        // desc
        ((TextView) findView(R.id.tv_desc)).setText(ScoreDescriber.getDescription(score));

        // continue btn
        ColorFiltButton continueBtn = (ColorFiltButton) findView(R.id.btn_continue);
        continueBtn.setText(continueButtonText(score));
        continueBtn.setOnClickListener(this);

        // review
        findView(R.id.btn_review).setOnClickListener(this);

        // share
        findView(R.id.btn_share).setOnClickListener(this);

        // back
        findView(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * An explicit record type wins. Otherwise the threshold is 60: a score of 59 gives
     * LearningModel and a score of 60 gives PracticeMode.
     */
    private eMatchRecordType resolveRecordType(int score) {
        if (this.recordType != null) {
            return this.recordType;

        } else if (score < 60) {
            // 60分以下：引导模式再练一次
            return eMatchRecordType.LearningModel;

        } else {
            return eMatchRecordType.PracticeMode;
        }
    }

    private String continueButtonText(int score) {
        eMatchRecordType type = resolveRecordType(score);
        // Only PracticeMode gets button_qlx; LearningModel and any other type get button_qxx.
        if (type == eMatchRecordType.PracticeMode) {
            return h.c(R.string.button_qlx);
        }
        return h.c(R.string.button_qxx);
    }

    @Override
    public void onClick(View v) {
        // Each listener call is skipped when the listener is null, but the dialog still closes.
        if (v.getId() == R.id.btn_continue) {
            if (listener != null) {
                listener.onContinue(resolveRecordType(score));
            }
        } else if (v.getId() == R.id.btn_review) {
            if (listener != null) {
                listener.onReview(score);
            }
        } else if (v.getId() == R.id.btn_share) {
            if (listener != null) {
                listener.onShare();
            }
        } else if (v.getId() == R.id.btn_back) {
            if (listener != null) {
                listener.onBack();
            }
        }

        // Runs after any click, so each button both notifies the listener and dismisses the
        // dialog.
        dismiss();
    }
}

/*
 * Builds an answer-card question in two dialogs: the first lists the three question kinds, and
 * picking one opens a second that lists the matching options with cancel and confirm buttons. The
 * options picked in the second are kept in a list, and confirm turns that list into an
 * SQuestionArgu for the submit listener, together with the card id and the option count. The
 * dialog field holds the latest dialog shown, so dismiss closes that one.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.answercard.SQuestionArgu;
import com.quanevan.service.social.model.answercard.eAnswerQuestionType;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Makes the question of an answer card: the teacher picks the kind (true/false, one choice,
 * several choices) and then the right answer(s) among the options ("right"/"wrong", or A to D).
 * The submit listener gets the question; colorType is the live class's colour scheme.
 */
public class AnswerCardDialog {

    /** Told the question made. */
    public interface SubmitListener {
        void onSubmit(SQuestionArgu argu);
    }

    private static final String[] CHOICES = {"A", "B", "C", "D"};
    private static final String[] JUDGEMENTS = {"right", "wrong"};

    private final BaseActivity activity;
    private final String cardId;
    private final eClassColorType colorType;
    private SubmitListener submitListener;
    private AlertDialog dialog;

    public AnswerCardDialog(BaseActivity activity, String cardId, eClassColorType colorType) {
        this.activity = activity;
        this.cardId = cardId;
        this.colorType = colorType;
    }

    public eClassColorType getColorType() {
        return colorType;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void show() {
        // kinds and types are parallel: the index tapped picks the type at the same index, e.g.
        // which = 1 gives singleChoice.
        String[] kinds = {h.c(R.string.description_judge_question), h.c(R.string.description_single_question), h.c(R.string.description_multi_question)};
        eAnswerQuestionType[] types = {eAnswerQuestionType.judgement, eAnswerQuestionType.singleChoice, eAnswerQuestionType.multipleChoice};
        dialog = new AlertDialog.Builder(activity)
                .setItems(kinds, (d, which) -> pickAnswer(types[which]))
                .show();
    }

    private void pickAnswer(eAnswerQuestionType type) {
        // Judgement questions offer the two JUDGEMENTS values and the others the four CHOICES, so
        // optionCount is 2 or 4.
        String[] options = type == eAnswerQuestionType.judgement ? JUDGEMENTS : CHOICES;
        String[] labels = new String[options.length];
        // The list shows the converted labels, while right keeps the raw option values, e.g. "A".
        for (int i = 0; i < options.length; i++) labels[i] = AnswerMarkUtils.toMark(options[i]);
        // Shared by the item listener and the confirm button, and made anew each time, so picks
        // from an earlier dialog do not carry over.
        List<String> right = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setNegativeButton(h.c(R.string.button_q_xiao), null)
                .setPositiveButton(h.c(R.string.button_q_ding), (d, which) -> submit(type, options.length, right));
        if (type == eAnswerQuestionType.multipleChoice) {
            // Ticking adds the option and unticking removes it, so right keeps the tick order,
            // e.g. ticking C then A gives [C, A].
            builder.setMultiChoiceItems(labels, new boolean[options.length], (d, which, checked) -> {
                if (checked) right.add(options[which]);
                else right.remove(options[which]);
            });
        } else {
            // No item starts checked (-1); each tap replaces the single answer.
            builder.setSingleChoiceItems(labels, -1, (d, which) -> {
                right.clear();
                right.add(options[which]);
            });
        }
        dialog = builder.show();
    }

    private void submit(eAnswerQuestionType type, int optionCount, List<String> right) {
        // Confirm with nothing picked, or with no listener set, sends nothing.
        if (right.isEmpty() || submitListener == null) return;
        SQuestionArgu argu = new SQuestionArgu();
        argu.cardId = cardId;
        argu.questionType = type;
        argu.optionCount = optionCount;
        // A copy, so the argument does not share the list that the dialog's listeners still
        // change.
        argu.rightAnswer = new ArrayList<>(right);
        submitListener.onSubmit(argu);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}

/*
 * Holds the views of one row in the answer-result list and fills them from an SUserAnswer.
 * createView inflates the row and stores the cell as the view's tag; AnswerDetailDialog.bindCell
 * reads the tag back to call bindData. A duration shows as a dash for zero, as seconds under a
 * minute, as minutes and seconds under an hour, and as a fixed text beyond that.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.answercard.SUserAnswer;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;

public class AnswerDetailCell implements AdapterItemView {
    public TextView indexView;
    public TextView nicknameView;
    public TextView choiceView;
    public TextView timeView;
    public TextView rewardView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.dialog_answer_details_item, container, false);

        indexView = (TextView) view.findViewById(R.id.tv_xh);
        nicknameView = (TextView) view.findViewById(R.id.tv_xync);
        choiceView = (TextView) view.findViewById(R.id.tv_xx);
        timeView = (TextView) view.findViewById(R.id.tv_ys);
        rewardView = (TextView) view.findViewById(R.id.tv_jl);

        // The tag is how a recycled row view finds its cell again without repeating the
        // findViewById lookups.
        view.setTag(this);
        return view;
    }

    @Override
    public void bindData(int position, Object data, boolean isSelected) {
        // Data of any other type leaves the row exactly as it was.
        if (data instanceof SUserAnswer) {
            SUserAnswer answer = (SUserAnswer) data;

            // The list position is zero-based, so the displayed number starts at 1.
            indexView.setText(String.valueOf(position + 1));
            nicknameView.setText(answer.nickname);
            // toMark turns the two judgement codes into symbols and shows choice letters
            // unchanged.
            choiceView.setText(AnswerMarkUtils.toMark(answer.userAnswer));
            // answer.duration must be a decimal integer string; otherwise parseInt throws
            // NumberFormatException.
            showDuration(timeView, Integer.parseInt(answer.duration));
            // Rows without flowers show a dash instead of a count.
            if (answer.flowers > 0) {
                rewardView.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_add_flower_enq_s), answer.flowers));
            } else {
                rewardView.setText("—");
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {

    }

    public void showDuration(TextView timeView, int duration) {
        if (duration == 0) {
            timeView.setText("—");
        } else if (duration < 60) {
            timeView.setText(String.format("%d%s", duration, solid.ren.skinlibrary.b.h.c(R.string.description_miao_ab)));
        } else {
            timeView.setText(formatDuration(duration));
        }
    }

    /**
     * Reached only for durations of 60 or more. For example, 125 gives 125 / 60 = 2, the minute
     * text, 125 % 60 = 5, then the seconds text. Anything of 3600 or more gets one fixed text.
     */
    protected String formatDuration(int duration) {
        String text;
        if (duration < 3600) {
            text = duration / 60 + solid.ren.skinlibrary.b.h.c(R.string.description_minute) + duration % 60
                    + solid.ren.skinlibrary.b.h.c(R.string.description_miao_ab);
        } else {
            text = solid.ren.skinlibrary.b.h.c(R.string.description_dyyxs);
        }
        return text;
    }
}

/*
 * Draws a row of dance-quality rating segments in which every segment whose rateScore is at or
 * below the current score is shown selected, giving a filled-bar look. Tapping a segment sets the
 * score to that segment's rateScore and redraws the whole row. During binding, the segment whose
 * score equals the current one reports its score and description to the listener.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.evaluatecenter.Rate;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class DanceQualityItemAdapter extends BaseQuickAdapter<Rate, BaseViewHolder> {


    public interface ScoreChangeListener {
        void onScoreChange(int score, String value);
    }

    private ScoreChangeListener listener;
    /**
     * The current score, compared with each segment's rateScore; it starts at the value passed to
     * the constructor.
     */
    private int score;

    public DanceQualityItemAdapter( List<Rate> data,int score) {
        super(R.layout.item_dance_quality_item, data);
        this.score = score;
    }

    @Override
    protected void convert(BaseViewHolder helper, Rate item) {
        helper.setText(R.id.item_dance_score_name, item.rateTitle);

        View rootView = helper.getView(R.id.item_dance_score);

        rootView.setOnClickListener(v -> onScoreSelected(item, v));

        updateBackground(rootView, helper, item.rateScore <= score);

        // This runs inside convert, so the listener is called again on every redraw and not only
        // on a tap, and it is called only when some rate exactly equals the score.
        if(item.rateScore == score &&  listener != null){
            listener.onScoreChange(item.rateScore, item.rateDescription);
        }
    }

    private void onScoreSelected(Rate item, View v) {
        score = item.rateScore;
        // A full refresh is needed because every segment's selected look depends on the score.
        this.notifyDataSetChanged();
    }


    private void updateBackground(View rootView,BaseViewHolder helper, boolean select) {
        // Position 0 takes the start drawables and the last position the end ones, and a
        // single-item list takes the start branch; for example, with five rates and score 3,
        // segments with rateScore 1 to 3 are selected.
        int position = helper.getLayoutPosition();

        if(position == 0){
            rootView.setBackground(h.b(select ? R.drawable.bg_dance_quality_start_select : R.drawable.bg_dance_quality_start_unselect));
        }else if(position == (getData().size() - 1)){
            rootView.setBackground(h.b(select ? R.drawable.bg_dance_quality_last_select : R.drawable.bg_dance_quality_last_unselect));
        }else {
            rootView.setBackground(h.b(select ? R.drawable.bg_dance_quality_select : R.drawable.bg_dance_quality_unselect));
        }
    }

    public void setListener(ScoreChangeListener listener) {
        this.listener = listener;
    }
}

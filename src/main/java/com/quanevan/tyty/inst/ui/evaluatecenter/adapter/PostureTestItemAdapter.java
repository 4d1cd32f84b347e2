/*
 * Binds one rate option of a posture test item as a text and an icon. The option whose rateScore
 * equals the adapter's score gets the highlight color and the active icon, and the rest get light
 * grey and the default icon.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.evaluatecenter.Rate;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class PostureTestItemAdapter extends BaseQuickAdapter<Rate, BaseViewHolder> {

    /**
     * Held as a double and compared with the int rateScore by widening, so a whole-number score
     * matches exactly.
     */
    private double score;

    public PostureTestItemAdapter(double score, List<Rate> data) {
        super(R.layout.item_posture_test, data);
        this.score = score;
    }

    @Override
    protected void convert(BaseViewHolder helper, Rate item) {
        helper.setText(R.id.tv, item.rateTitle);

        helper.setTextColor(R.id.tv, h.a(score == item.rateScore ?R.color.order_tag_roll_color:R.color.ls_color_lightgrey));
        // Only rateScore values 0 through 5 set an image, and any other value leaves the image
        // view as it is.
        switch (item.rateScore) {
            case 0:
                helper.setImageResource(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start0 : R.drawable.icon_posture_start0_default);
                break;
            case 1:
                helper.setImageResource(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start1 : R.drawable.icon_posture_start1_default);
                break;
            case 2:
                helper.setImageResource(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start2 : R.drawable.icon_posture_start2_default);

                break;
            case 3:
                helper.setImageResource(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start3 : R.drawable.icon_posture_start3_default);

                break;
            case 4:
                helper.setImageResource(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start4 : R.drawable.icon_posture_start4_default);

                break;
            case 5:
                helper.setImageResource(R.id.img, score == item.rateScore ? R.drawable.icon_posture_start5 : R.drawable.icon_posture_start5_default);

                break;
        }
    }
}

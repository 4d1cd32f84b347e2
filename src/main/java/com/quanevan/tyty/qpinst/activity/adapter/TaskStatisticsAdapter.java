/*
 * Binds one row per group's recovery-rate entry: position index, group title, task count,
 * completion percent and avatar. The last row swaps in a bottom-edge table background, and other
 * rows restore the background their view was inflated with.
 */
package com.quanevan.tyty.qpinst.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.task.RecoveryRatesResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class TaskStatisticsAdapter extends BaseQuickAdapter<RecoveryRatesResponse.RecoveryRates, BaseViewHolder> {

    public TaskStatisticsAdapter(Context context, List<RecoveryRatesResponse.RecoveryRates> list) {
        super(R.layout.item_task_statistics, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecoveryRatesResponse.RecoveryRates item) {
        // Uses the holder's position directly, so the first row shows 0.
        helper.setText(R.id.index_tv, String.valueOf(helper.getPosition()));
        helper.setText(R.id.title_class, item.group.title);
        helper.setText(R.id.task_count_tv, String.valueOf(item.taskCount));
        // The ratio completeCount / taskCount is computed first, then scaled by 100 and truncated
        // to an int.
        int percent = (int) (item.completeCount / item.taskCount * 100);
        AppContext.imageLoader.displayAvatar(item.group.photoUrl, (ImageView) helper.getView(R.id.head));
        helper.setText(R.id.complete_count_tv, percent + "%");

        View container = helper.getView(R.id.item_container);
        // The inflated background is cached once per view, wrapped in an array, so a reused view
        // that was last row can get it back.
        if (container.getTag(R.id.item_container) == null) {
            container.setTag(R.id.item_container, new Drawable[]{container.getBackground()});
        }
        if (helper.getAdapterPosition() == getItemCount()-1) {
            helper.setBackgroundRes(R.id.item_container, R.drawable.common_table_bot_bg_portrait);
        } else {
            container.setBackgroundDrawable(((Drawable[]) container.getTag(R.id.item_container))[0]);
        }

    }
}

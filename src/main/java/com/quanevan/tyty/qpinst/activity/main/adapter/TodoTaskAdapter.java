package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.task.TaskStatusStyles;
import com.quanevan.tyty.common.model.image.ImageLoadListener;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class TodoTaskAdapter extends BaseQuickAdapter<SShare, BaseViewHolder> {

    /**
     * Used when a task has no snapshot URL, and also passed to the image loader along with the
     * URL.
     */
    int defaultCover = R.drawable.tobe_down_task_portrait;

    public TodoTaskAdapter(List<SShare> data) {
        super(R.layout.todo_task_cell, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SShare item) {
        helper.setText(R.id.title, item.title);

        ImageView imageView = (ImageView) helper.getView(R.id.cover);
        loadCover(imageView, item.snapshotUrl);
        helper.setImageResource(R.id.iv_task_type_tag, TaskStatusStyles.getLabelIcon(item.labelType));

        String sTime = DateUtils.INSTANCE.formatDate(item.startDate);
        String eTime = DateUtils.INSTANCE.formatDate(item.endDate);

        // A null or empty formatted end date shows only the start date instead of a range with a
        // blank end.
        if(eTime == null || eTime.equals("")){
            helper.setText(R.id.tv_start_end_date, String.format("%s", sTime));
        }else{
            helper.setText(R.id.tv_start_end_date, String.format("%s - %s", sTime, eTime));
        }

        helper.setText(R.id.teacher_tv, UserNameFormatter.format(item.user));

        if (DateUtils.INSTANCE.isStarted(item.startDate)) {
            helper.setImageDrawable(R.id.point_view, h.b(R.drawable.circle_warn_bg));

            // remainingDays runs twice, once for the test and once for the text; a range that
            // isValidRange rejects gives 0, so its tag is shown with 0.
            if (remainingDays(item.startDate, item.endDate) < 7) {
                helper.setText(R.id.timer_day, remainingDays(item.startDate, item.endDate) + h.c(R.string.description_thdq));
                helper.setVisible(R.id.tag, true);
            } else {
                helper.setVisible(R.id.tag, false);
            }
        } else {
            helper.setImageDrawable(R.id.point_view, h.b(R.drawable.circle_no_warn_bg));
            helper.setText(R.id.timer_day, h.c(R.string.description_wks));
            helper.setVisible(R.id.tag, true);
        }
    }

    private void loadCover(ImageView imageView, String url) {
        if (url == null || url.isEmpty()) {
            AppContext.imageLoader.displayDefault(imageView, defaultCover, false);
        } else {
            AppContext.imageLoader.display(url, imageView, false, defaultCover, new ImageLoadListener() {
                @Override
                public void onFinish(boolean success) {
                }
            });
        }
    }

    //返回剩余天数
    public int remainingDays(String startDate, String endDate) {
        // A range that isValidRange rejects gives 0 instead of a computed count.
        if (!DateUtils.INSTANCE.isValidRange(startDate, endDate)) {
            return 0;
        }
        // Adds one to daysBetween: if it reports 2 from today to the end date, 3 is returned.
        return DateUtils.INSTANCE.daysBetween(DateUtils.INSTANCE.today(), endDate) + 1;
    }
}

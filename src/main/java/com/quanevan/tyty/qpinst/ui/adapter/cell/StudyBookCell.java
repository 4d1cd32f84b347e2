/*
 * Shows one studied-book record: cover, title, lesson count, last studied lesson and last modified
 * time, plus a delete action revealed by swiping. inflate makes the last-study and time rows
 * visible, fills the view fields, stores the cell as the view's tag and attaches a swipe consumer
 * only when none is stored under R.id.id_consumer. bindData accepts SUserUsageRecord items and
 * forwards them to bindRecord.
 */
package com.quanevan.tyty.qpinst.ui.adapter.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import solid.ren.skinlibrary.b.h;

// 已学绘本列表
public class StudyBookCell extends BaseCell {

    public StudyBookCell() {
        super(R.drawable.ls_book_default_portrait);
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return inflate(layoutInflater, parent);
    }

    public static View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        // The layout is inflated with a null parent, so the root view gets no layout params
        // generated from a parent.
        View itemView = layoutInflater.inflate(R.layout.study_book_item_layout_port, null);
        StudyBookCell cell = new StudyBookCell();
        itemView.findViewById(R.id.ll_last_study).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.ll_time).setVisibility(View.VISIBLE);

        cell.cover = (ImageView) itemView.findViewById(R.id.base_cover);
        cell.title = (TextView) itemView.findViewById(R.id.base_title_bottom);
        cell.lectureCount = (TextView) itemView.findViewById(R.id.tv_lecture_total);
        cell.lastStudy = (TextView) itemView.findViewById(R.id.tv_last_study);
        cell.time = (TextView) itemView.findViewById(R.id.tv_time);
        cell.actionLayout = itemView.findViewById(R.id.action_layout);
        cell.deleteBtn = (ColorFiltButton) itemView.findViewById(R.id.cell_action_del);
        cell.contentLayout = itemView.findViewById(R.id.content_layout);

        // The cell goes in the plain tag and the consumer in a keyed tag, so both can be kept on
        // the same view.
        itemView.setTag(cell);
        // 复用已绑定在视图上的侧滑consumer
        cell.swipeConsumer = (com.billy.android.swipe.b.b_2) itemView.getTag(R.id.id_consumer);
        // A consumer is built and stored only when none is found under the key, which keeps the
        // content layout from being wrapped twice.
        if (cell.swipeConsumer == null) {
            com.billy.android.swipe.SmartSwipe.wrap(cell.contentLayout)
					.addConsumer(cell.swipeConsumer = new com.billy.android.swipe.b.b_2())
					.c(cell.actionLayout)
					.o(0)
					.A();
            itemView.setTag(R.id.id_consumer, cell.swipeConsumer);
        }

        return itemView;
    }

    @Override
    public void bindData(int index, Object cellData, boolean selected) {
        if (cellData instanceof SUserUsageRecord) {
            SUserUsageRecord product = (SUserUsageRecord) cellData;
            bindRecord(index, product, selected, false);
        }
    }

    public void bindRecord(int index, SUserUsageRecord product, boolean selected, boolean isEdit) {
        AppContext.imageLoader.displayCover(product.mediaCover, cover);
        title.setText(product.mediaTitle);
        // lessonCount is inserted into a resource format string.
        lectureCount.setText(String.format(h.c(R.string.description_lecture_count), product.lessonCount));
        lastStudy.setText(product.lessonTitle);
        // A null or empty modifyDate shows "--". A conversion failure is printed and leaves the
        // time text as it was.
        try {
            if (!TextUtils.isEmpty(product.modifyDate)) {
                time.setText(DateUtils.dateTimeFormat.convert(product.modifyDate));
            } else {
                time.setText("--");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView lectureCount;
    public TextView lastStudy;
    public TextView time;
    public ImageView cover;
    public TextView title;
    public com.billy.android.swipe.b.b_2 swipeConsumer;
    public View contentLayout;
    /**
     * Unlike the other view fields, this one is private; inside this class it is only used to
     * build the swipe consumer.
     */
    private View actionLayout;
    public ColorFiltButton deleteBtn;

    @Override
    public void setSelected(boolean check) {

        // Selection handling is left entirely to BaseCell.
        super.setSelected(check);

    }
}

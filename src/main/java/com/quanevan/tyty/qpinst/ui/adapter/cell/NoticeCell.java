/*
 * Renders one notice row. inflate builds the view and stores a NoticeCell holding its child views
 * as the view's tag. bindMomentType fills those views from a Moment and shows one of two author
 * placements depending on the moment type. The overridden bindData and setSelected do nothing, so
 * callers must bind through bindMoment or bindMomentType.
 */
package com.quanevan.tyty.qpinst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.community.model.Moment;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import solid.ren.skinlibrary.b.h;

public class NoticeCell extends BaseCell {

    public TextView time;
    public RoundImageView cover;
    public TextView title;
    public TextView group;
    public TextView author;
    public TextView authorTop;
    public View container;

    public NoticeCell() {
        super(R.drawable.ls_head);
    }

    public static View inflate(LayoutInflater layoutInflater, ViewGroup parent) {
        final View itemView = layoutInflater.inflate(R.layout.cell_notice, parent, false);

        final NoticeCell cell = new NoticeCell();
        cell.time = itemView.findViewById(R.id.item_notice_time);
        cell.cover = itemView.findViewById(R.id.item_image_iv);
        cell.title = itemView.findViewById(R.id.title);
        cell.group = itemView.findViewById(R.id.item_group);
        cell.author = itemView.findViewById(R.id.item_author);
        cell.authorTop = itemView.findViewById(R.id.item_author_top);
        cell.container = itemView.findViewById(R.id.item_container);

        itemView.setTag(cell);

        return itemView;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        return inflate(layoutInflater, parent);
    }

    @Override
    public void bindData(int selectIndex, Object cellData, boolean selected) {
    }

    public void bindMoment(Moment moment) {
        title.setText(moment.title);
        // The group and author lines join a resource prefix directly to the value; the format adds
        // no separator between them.
        group.setText(String.format("%1$s%2$s", h.c(R.string.description_class_sub), moment.groupName));
        time.setText(DateUtils.timeFormat.format(moment.date));
        author.setText(String.format("%1$s%2$s", h.c(R.string.description_bzr_stx), moment.user.nickname));
        authorTop.setText(String.format("%1$s%2$s", h.c(R.string.description_bzr_stx), moment.user.nickname));
        // cover stays null when the moment has no images, and null is then passed to the loader
        // together with the placeholder drawable.
        String cover = null;
        if (moment.hasImgs()) {
            cover = moment.pictureUrls.get(0);
        }
        AppContext.imageLoader.loadImage(cover, this.cover, R.drawable.ls_announcement_list_placeholder_portrait);
    }

    /**
     * Class notices show the group line and the bottom author line. Every other type hides both
     * and shows the top author line instead. bindMoment has already filled all three texts, so
     * only visibility changes here.
     */
    public void bindMomentType(Moment moment, eMomentType momentType) {
        bindMoment(moment);
        group.setVisibility(momentType == eMomentType.class_notice ? View.VISIBLE : View.GONE);
        author.setVisibility(momentType == eMomentType.class_notice ? View.VISIBLE : View.GONE);
        authorTop.setVisibility(momentType == eMomentType.class_notice ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSelected(boolean check) {
    }
}

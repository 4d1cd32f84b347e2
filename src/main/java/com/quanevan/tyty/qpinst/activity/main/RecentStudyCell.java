/*
 * Builds and fills a list row for a recent-study record, showing its media title and cover.
 * inflateCell inflates the row, finds the cover and title views and stores a new cell in the
 * view's tag, so a later bindData call on that tagged cell fills those views.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

public class RecentStudyCell extends BaseCell implements AdapterItemView {
    RoundImageView cover;
    TextView titleText;

    public static View newView(LayoutInflater inflater, ViewGroup parent) {
        return inflateCell(inflater, parent, R.layout.item_mine_recent_study);
    }

    public static View inflateCell(LayoutInflater inflater, ViewGroup parent, int resId) {
        View convertView = inflater.inflate(resId, parent, false);
        RecentStudyCell cell = new RecentStudyCell();
        cell.cover = ((RoundImageView) convertView.findViewById(R.id.iv_cover));
        cell.titleText = ((TextView) convertView.findViewById(R.id.tv_title));
        convertView.setTag(cell);
        return convertView;
    }

    /**
     * The returned row's tag holds a new cell, not this instance.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return newView(inflater, viewGroup);
    }

    @Override
    public void bindData(int position, Object data, boolean isLock) {
        // Data that is not a SUserUsageRecord leaves the row unchanged.
        if (data instanceof SUserUsageRecord) {
            bindRecord((SUserUsageRecord) data);
        }
    }

    private void bindRecord(SUserUsageRecord record) {
        titleText.setText(record.mediaTitle);
        AppContext.imageLoader.display(record.mediaCover, cover);
    }

    @Override
    public void setVisible(boolean checked) {

    }
}

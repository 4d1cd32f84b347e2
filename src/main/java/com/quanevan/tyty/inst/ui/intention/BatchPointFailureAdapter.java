/*
 * Feeds a ListView one TextView per failed award, each showing the remark of the
 * BatchAddRewardInfos at that position.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanevan.service.social.model.task.BatchPointResponse;

import java.util.List;

/**
 * The rows of the batch-points failure dialog: one line per failed award, showing its remark
 * (the reason the server gives).
 */
public class BatchPointFailureAdapter extends BaseAdapter {

    private final List<BatchPointResponse.BatchAddRewardInfos> failures;
    private final Context context;

    public BatchPointFailureAdapter(List<BatchPointResponse.BatchAddRewardInfos> failures, Context context) {
        this.failures = failures;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view then never asks getView or getItem for a
        // row.
        return failures == null ? 0 : failures.size();
    }

    @Override
    public Object getItem(int position) {
        return failures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order rather than the items themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is already a TextView, since every row this adapter
        // builds is one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(failures.get(position).remark);
        return view;
    }
}

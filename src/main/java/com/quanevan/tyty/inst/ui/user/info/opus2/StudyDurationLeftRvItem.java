/*
 * Row binder for the left, time-label column of a study-duration list. It creates LeftViewHolder
 * rows and binds a String label to each, with empty labels turned into spacer rows.
 */
package com.quanevan.tyty.inst.ui.user.info.opus2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

public class StudyDurationLeftRvItem implements DaysBindable {

    public class LeftViewHolder extends ViewHolderBase {

        public AutoLinearLayout contentLayout;
        public TextView timeText;
        public View marginView;

        public LeftViewHolder(ViewGroup parent, int viewType) {
            super(R.layout.item_study_duration_left, parent, viewType);
            contentLayout = (AutoLinearLayout) findView(R.id.study_left_content);
            timeText = (TextView) findView(R.id.study_time_tv);
            marginView = findView(R.id.study_margin);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        bindLeftViewHolder((LeftViewHolder) holder, position, (String) item);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int type) {
        return newLeftViewHolder(parent, type);
    }

    public LeftViewHolder newLeftViewHolder(ViewGroup parent, int type) {
        return new LeftViewHolder(parent, type);
    }

    public void bindLeftViewHolder(LeftViewHolder holder, int position, String itemData) {
        // An empty or null label makes a spacer row that shows only the margin. A non-empty label
        // at position 0 also keeps the margin above its content; later rows hide it.
        if (TextUtils.isEmpty(itemData)) {
            holder.marginView.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                holder.marginView.setVisibility(View.VISIBLE);
            } else {
                holder.marginView.setVisibility(View.GONE);
            }
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.timeText.setText(itemData);
        }
    }
}

package com.quanevan.tyty.inst.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.apppages.model.Template;

import java.util.ArrayList;

/**
 * The home-page style templates to choose from; one is marked selected (and one in use).
 */
public class TemplateAdapter extends BaseQuickAdapter<Template, BaseViewHolder> {

    private int selectedPosition = -1;

    public TemplateAdapter() {
        super(0, new ArrayList<>());
    }

    /**
     * Marks the template at position selected (or clears the mark when it is that one and
     * selected is false) and redraws.
     */
    public void setSelected(int position, boolean selected) {
        if (selected) {
            selectedPosition = position;
        } else if (selectedPosition == position) {
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new TextView(parent.getContext()));
    }

    @Override
    protected void convert(BaseViewHolder helper, Template item) {
        TextView view = (TextView) helper.itemView;
        int position = getData().indexOf(item);
        view.setSelected(position == selectedPosition);
        view.setTextColor(position == selectedPosition ? Color.BLUE : Color.DKGRAY);
        view.setText(String.valueOf(position + 1) + (item.hasUsing ? " *" : ""));
    }
}

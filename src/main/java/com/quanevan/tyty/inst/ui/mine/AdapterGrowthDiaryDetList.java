package com.quanevan.tyty.inst.ui.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/**
 * The entries of one day of the growth diary (the nested list of a GrowthDiaryCell): one line per
 * record, its content (or title) as the backend sends it. evaluateUrl is the evaluation link known
 * when the day was bound.
 */
public class AdapterGrowthDiaryDetList extends RecyclerView.Adapter<AdapterGrowthDiaryDetList.Holder> {

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView view) {
            super(view);
            this.textView = view;
        }
    }

    private final Context context;
    private final List<Object> records;
    private final String evaluateUrl;

    public AdapterGrowthDiaryDetList(Context context, List<Object> records, String evaluateUrl) {
        this.context = context;
        this.records = records;
        this.evaluateUrl = evaluateUrl;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.textView.setText(textOf(records.get(position)));
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    private static String textOf(Object record) {
        if (record instanceof Map) {
            Object text = ((Map<?, ?>) record).get("content");
            if (text == null) {
                text = ((Map<?, ?>) record).get("title");
            }
            return text == null ? "" : String.valueOf(text);
        }
        return record == null ? "" : String.valueOf(record);
    }
}

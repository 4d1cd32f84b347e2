/*
 * Binds ChargeEntry rows to bare TextViews built in code, with no row layout file. getItemViewType
 * splits header rows from price rows, but both get the same kind of view, so onBindViewHolder
 * alone decides what a row shows. The text of a price row comes from a format that formatRes picks
 * by the item's period type.
 */
package com.quanevan.tyty.inst.ui.course.courselist.model;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The charge list of a course: a header line per period type, then one line per price with its
 * name, total and quantity, in the same wording as the pricing dialog. Shows the list it was made
 * with; refill that list and notify.
 */
public class ChargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list, not a copy; its size and order are the rows shown.
     */
    private final List<ChargeEntry> entries;

    public ChargeAdapter(List<ChargeEntry> entries) {
        this.entries = entries;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row, header or price, is one full-width TextView.
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChargeEntry entry = entries.get(position);
        TextView view = (TextView) holder.itemView;
        // An entry with no item is drawn as a header even when isHeader is false, so
        // ChargeEntry(null) gives an empty line instead of failing on price below.
        if (entry.isHeader || entry.item == null) {
            view.setText(entry.periodType != null ? entry.periodType.getTypeName() : "");
            return;
        }
        CoursePrice price = entry.item.price;
        // Arguments go in order name, total, quantity; a quantity of 1 passes "" so no count
        // shows, while 3 passes "3", and a total of 12.50 shows as "12.5".
        view.setText(String.format(h.c(formatRes(entry.item.periodType)),
                price.getPriceName(),
                CourseMoneyFormat.PriceFormatter.format(price.getTotalPrice()),
                price.getQuantity() == 1 ? "" : String.valueOf(price.getQuantity())));
    }

    /**
     * Month and day get their own strings; any other type, null included, takes the ordinary one.
     */
    private static int formatRes(ePeriodType type) {
        if (type == ePeriodType.month) {
            return R.string.description_brackets_yuan_per_month;
        }
        if (type == ePeriodType.day) {
            return R.string.description_brackets_yuan_per_day;
        }
        return R.string.description_brackets_yuan_per_ordinary;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for headers, 1 for prices; both share one view kind, so the number only keeps the two
        // apart when views are recycled.
        return entries.get(position).isHeader ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}

package com.quanevan.tyty.inst.ui.select.textbookArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.inst.R;

import java.util.List;

/**
 * The categories of one area, one ViewHolderAreaList row each. The row whose id is the selected
 * category's shows the selected icon; a tap on a row with an id goes to the listener.
 */
public class AdapterTextBookAreaList extends RecyclerView.Adapter<ViewHolderAreaList> {

    private final Context context;
    private final List<LSCategory> categories;
    private final LSCategory selectedCategory;
    private final ViewHolderAreaList.CategorySelectListener listener;

    public AdapterTextBookAreaList(Context context, List<LSCategory> categories, LSCategory selectedCategory, ViewHolderAreaList.CategorySelectListener listener) {
        this.context = context;
        this.categories = categories;
        this.selectedCategory = selectedCategory;
        this.listener = listener;
    }

    @Override
    public ViewHolderAreaList onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderAreaList(LayoutInflater.from(context).inflate(R.layout.item_textbook_area_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderAreaList holder, int position) {
        LSCategory category = categories.get(position);
        boolean selected = selectedCategory != null && category.id != null && category.id.equals(selectedCategory.id);
        holder.bind(position == categories.size() - 1, category, listener, selected);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }
}

package com.quanevan.tyty.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of people (or other entries) to add to a class: photo and name per cell; an entry already
 * added (selected) is shown marked and dimmed.
 */
public class GroupClassAdapter extends BaseAdapter {

    /** One entry of the grid: the object shown and whether it is taken. */
    public static class Item {
        public final Object data;
        public final String type;
        public boolean selected;

        public Item(Object data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    /** One item per object, all unselected, typed by the objects' class name. */
    public static List<Item> createItems(List<?> objects, String type) {
        List<Item> items = new ArrayList<>();
        if (objects == null) return items;
        for (Object object : objects) items.add(new Item(object, type));
        return items;
    }

    private final Context context;
    private final String groupType;
    private final boolean multiSelect;
    private List<Item> items;

    public GroupClassAdapter(Context context, String groupType, List<Item> items, boolean multiSelect) {
        this.context = context;
        this.groupType = groupType;
        this.items = items == null ? new ArrayList<>() : items;
        this.multiSelect = multiSelect;
    }

    public void updateItems(List<Item> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        if (convertView instanceof LinearLayout) {
            cell = (LinearLayout) convertView;
        } else {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(96, 96));
            TextView name = new TextView(context);
            name.setSingleLine(true);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
        }
        ImageView photo = (ImageView) cell.getChildAt(0);
        TextView name = (TextView) cell.getChildAt(1);
        Item item = items.get(position);
        if (item.data instanceof SUser) {
            SUser user = (SUser) item.data;
            name.setText(user.getShowName());
            AppContext.imageLoader.displayImage(user.photourl, photo);
        } else {
            name.setText(item.data == null ? null : String.valueOf(item.data));
            photo.setImageDrawable(null);
        }
        cell.setAlpha(item.selected ? 0.5f : 1f);
        name.setTextColor(item.selected ? Color.GRAY : Color.BLACK);
        return cell;
    }
}

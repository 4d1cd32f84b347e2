/*
 * A popup that shows a header row above a list of choices, built from a string array whose first
 * element becomes the header and whose other elements become the rows. The constructor stores the
 * size and options, then runs initView, which sizes the popup against scaled minimums, builds the
 * adapter and wires the clicks. The adapter highlights the row at selectedIndex when rows are
 * bound, so setSelectedIndex and setTitleTextSize belong before the popup is shown. Tapping the
 * header dismisses the popup; tapping a row runs any per-item action, then the registered
 * listener, then dismisses.
 */
package com.quanevan.tyty.inst.customView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.common.app.eLan;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class TitledListPopup extends PopupWindow {

    private View contentView;
    private String title;
    private String[] options = new String[0];
    /**
     * Index into the rows left after the header is removed, not into options; for options
     * {"Sort","Name","Date"}, 0 highlights "Name".
     */
    private int selectedIndex = 0;

    private Activity activity;
    private ListView listView;
    private ItemAdapter adapter;
    /**
     * Requested size; 0, or a value below the scaled minimum, is replaced in initView.
     */
    private int width;
    private int height;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Holds a dimension resource id passed to ViewUtils.getDimension, not a pixel size; 0 means
     * the default row font.
     */
    private int titleTextSize;


    //设置回调方法
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        // Runs after any per-item action and before the popup dismisses; the id it receives is
        // always 0 because getItemId returns 0, so use position.
        this.itemClickListener=itemClickListener;
    }

    /**
     * Optional keyed entries; keyAt visits them in ascending key order, and the entry under key 0
     * supplies the header.
     */
    private SparseArray<SpinnerItem> items;

    public void setTitleTextSize(int titleTextSize) {
        // Affects only row text, and only when the app language is eLan.ch; the header keeps its
        // own font.
        this.titleTextSize = titleTextSize;
    }

    /**
     * options needs at least one element: element 0 becomes the header, and an empty array makes
     * initView throw on options[0].
     */
    public TitledListPopup(Activity activity, int width, int height, String[] options) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.options = options;
        initView();
    }

    public void setSelectedIndex(int selectedIndex) {
        // Read when rows are bound in getView, so a change made after the list is shown appears
        // only when rows are redrawn.
        this.selectedIndex = selectedIndex;
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_user_manager_title, null);
        setContentView(contentView);

        // set popup size
        if (width == 0 || width < getContentWidth()) {
            // Width never drops below the scaled content width: with a minimum of 180, a width of
            // 0 or 100 gives 180, while 240 stays 240.
            setWidth(getContentWidth());
        } else {
            setWidth(width);
        }

        // Unlike width, a height of 0 or below the scaled minimum falls back to WRAP_CONTENT
        // rather than to the minimum.
        if (height == 0 || height < getContentHeight()) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setHeight(height);
        }

        // A background together with the focusable and outside-touchable settings lets a tap
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(h.a(R.color.app_primary_bg_color)));
        setFocusable(true);
        setOutsideTouchable(true);

        // Without keyed items, header and rows come from options, and withoutFirst drops the
        // header so row 0 is the first real choice.
        if (items == null) {
            title = options[0];
            String[] rs = withoutFirst(options);
            adapter = new ItemAdapter(activity, rs);
        } else {
            // Needs an entry under key 0; that entry supplies the header and is removed, so the
            // adapter and the click handler both see only the remaining keys.
            title = String.valueOf(items.get(0).label);
            items.remove(0);
            adapter = new ItemAdapter(activity, items);
        }


        TextView title_tv = (TextView)contentView.findViewById(R.id.spinner_title);
        title_tv.setBackgroundColor(h.a(R.color.border_spinner_color));
        title_tv.setTextColor(h.a(R.color.ls_color_white));
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(activity, R.dimen.text_list_header_font));
        title_tv.setText(title);

        title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TitledListPopup.this.dismiss();
            }
        });

        listView = (ListView) contentView.findViewById(R.id.popupwindow_listview);
        listView.setAdapter(adapter);
        listView.setDivider(h.b(R.drawable.bg_spinner_item_dividercolor));
        listView.setDividerHeight(ViewUtils.scaleSize(2));
        // Children of a row cannot take focus, so the row itself receives the click and
        // onItemClick fires.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (TitledListPopup.this.items != null) {
                    // Maps a position to a key in ascending key order, the same order the keyed
                    // adapter constructor used for the labels.
                    int key = items.keyAt(position);
                    if (items.get(key).action != null) {
                        items.get(key).action.onClick(view);
                    }
                }

                if (itemClickListener!=null){
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                // Dismisses after every row click, whether or not any listener is set.
                TitledListPopup.this.dismiss();
            }
        });

    }

    public int getContentWidth() {
        // Minimum popup width: the spinner button width resource scaled for the current screen.
        return AppContext.screen.scaler.scaleWidth(activity.getResources().getDimensionPixelOffset(R.dimen.spinner_button_w));
    }

    public int getContentHeight() {
        return AppContext.screen.scaler.scaleHeight(activity.getResources().getDimensionPixelOffset(R.dimen.spinner_button_h));
    }

    /**
     * After this, getContentWidth and getContentHeight would throw because activity is null, so
     * call it only once the popup is finished with.
     */
    public void clear() {
        activity = null;
        adapter = null;
        listView = null;
    }


    /**
     * Reads selectedIndex and titleTextSize from the enclosing popup each time a row is bound.
     */
    private class ItemAdapter extends BaseAdapter {
        private String[] titles = new String[0];
        private Activity activity;

        public ItemAdapter(Activity activity, String... titles) {
            this.activity = activity;
            this.titles = titles;
        }

        /**
         * Copies labels in ascending key order, so row i matches keyAt(i) in the click handler.
         */
        private ItemAdapter(Activity activity, SparseArray<SpinnerItem> items) {
            this.activity = activity;
            titles = new String[items.size()];

            for (int i = 0; i < items.size(); i++) {
                titles[i] = items.get(items.keyAt(i)).label;
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            // Creates a row and caches its views in a holder; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_item_user_manager_title, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.item_popup_tv);
                holder.iconView  = (ImageView)convertView.findViewById(R.id.item_popup_iv) ;
                holder.titleView.setTypeface(ViewUtils.getTypeface(activity));
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // Colour, icon visibility, background and text size are reset on every bind, because a
            // recycled row may still carry the highlighted state.
            holder.titleView.setText(titles[position]);
            //设置默认颜色
            holder.titleView.setTextColor(h.a(R.color.ls_color_theme));
            holder.iconView.setVisibility(View.INVISIBLE);

            if (position == selectedIndex) {
                holder.iconView.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(h.a(R.color.spinner_item_selected_bgColor));
                // For eLan.ch a non-zero titleTextSize is used as a dimension resource id,
                // otherwise the default content font; every other language uses font_text_t7.
                if (eLan.ch.equals(AppContext.settings.language)) {
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(activity, titleTextSize != 0 ? titleTextSize : R.dimen.text_content_normal_font));
                } else {
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(activity, R.dimen.font_text_t7));
                }

            } else {
                convertView.setBackgroundColor(h.a(R.color.list_cell_bgColor));
                if (eLan.ch.equals(AppContext.settings.language)) {
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(activity, titleTextSize != 0 ? titleTextSize : R.dimen.text_content_normal_font));
                } else {
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(activity, R.dimen.font_text_t7));
                }
            }
            return convertView;
        }

        class ItemViewHolder {
            TextView titleView;
            ImageView iconView;
        }
    }


    /**
     * Label and optional click action for a keyed row; the action runs before the popup's
     * listener.
     */
    private static class SpinnerItem {
        public String label;
        public View.OnClickListener action;
    }

    /**
     * Returns a copy without element 0, so {"A","B","C"} gives {"B","C"}; source must be
     * non-empty, and a one-element array yields no rows.
     */
    private String[] withoutFirst(String[] source) {
        String[] result = new String[source.length - 1];
        System.arraycopy(source, 1, result, 0, source.length - 1);
        return result;
    }
}

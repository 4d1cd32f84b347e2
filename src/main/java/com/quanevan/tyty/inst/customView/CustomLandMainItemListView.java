/*
 * Builds a horizontally scrolling row of item cells in code, each an icon with a corner dot badge
 * over a title. setItemsBeanList copies the list and setMainItemOnClickListener stores the
 * listener; both rebuild every cell through showItems, so they may be called in either order. The
 * listener decides which items show, fills each badge and decides whether a cell takes taps.
 * Without a listener, every non-null item shows at full opacity, with no click handler and its
 * badge hidden.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.activity.main.MainItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The landscape main drawer's row of top items: each shown item is its card picture over its title,
 * with a red-dot badge the page binds. A tap opens the item through the main item listener; items
 * the listener hides are left out, and items whose action is not usable (offline) take no taps.
 */
public class CustomLandMainItemListView extends HorizontalScrollView {

    private final LinearLayout itemsLayout;
    /**
     * This holds a copy of the caller's list, so clearing it in setItemsBeanList leaves the
     * caller's list alone.
     */
    private final List<SubassemblyBean> items = new ArrayList<>();
    private MainItemClickListener listener;

    public CustomLandMainItemListView(Context context) {
        this(context, null);
    }

    public CustomLandMainItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes a single child, so one inner horizontal layout holds all
        // cells. Its WRAP_CONTENT width lets it grow past the screen and scroll.
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemsBeanList(List<SubassemblyBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        showItems();
    }

    public void setMainItemOnClickListener(MainItemClickListener listener) {
        this.listener = listener;
        showItems();
    }

    private void showItems() {
        itemsLayout.removeAllViews();
        for (SubassemblyBean item : items) {
            // Null items are always skipped. Visibility is only asked once a listener is set, so
            // before that every non-null item shows.
            if (item == null || (listener != null && !listener.isItemVisible(item))) {
                continue;
            }
            itemsLayout.addView(createItemView(item));
        }
    }

    private View createItemView(SubassemblyBean item) {
        Context context = getContext();
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(8);
        cell.setPadding(padding, padding, padding, padding);

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(48), dp(48)));
        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(10));
        badge.setMinHeight(dp(10));
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badge.setBackground(dot);
        // The badge starts hidden; only the listener's onBindItemDot can show it.
        badge.setVisibility(View.GONE);
        // Top-end gravity in the frame places the dot at the upper corner of the 48 dp icon.
        iconFrame.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        cell.addView(iconFrame);

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setText(item.getItemTitle());
        cell.addView(title);

        AppContext.imageLoader.displayImage(item.getModuleCardPictureUrl(), icon);
        if (listener != null) {
            listener.onBindItemDot(item, badge);
            // An item with no action type is always enabled; otherwise the listener decides.
            // Disabled cells are drawn at half opacity and get no click listener, so taps do
            // nothing.
            boolean enabled = item.moduleActionType == null || listener.isActionEnabled(item.moduleActionType);
            cell.setEnabled(enabled);
            cell.setAlpha(enabled ? 1f : 0.5f);
            if (enabled) {
                // The title and icon views of this cell are passed along with the item.
                cell.setOnClickListener(v -> listener.onItemClick(item, title, icon));
            }
        }
        return cell;
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen's density and truncates: 8 dp at density 2 gives
        // 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

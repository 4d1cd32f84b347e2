/*
 * Shows a PopupWindow that holds a ListView whose rows RowAdapter builds from a private copy of
 * the strings. Settings take effect when a show method runs, because prepare reads width,
 * maxHeight and backgroundAlpha at that time. A row click runs the click handler, then the item
 * listener, and then dismisses. Every dismissal goes through onDismissed, which restores the
 * window's alpha, lowers the controller's arrow and then tells the dismiss listener.
 * selectedPosition sets both the ListView's checked row and the row colours.
 */
package com.quanevan.tyty.commonqp.customview.popupmenuview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.MenuBackground;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A popup list of menu rows under (or over) an anchor view. A row click calls the item click
 * handler and the item listener, then closes the menu. The selected row is highlighted.
 */
public class LSSheetMenuPort {

    /** Row look: plain rows, or rows with a stronger highlight for the selected one. */
    public enum Style {
        itemStyle,
        ngStyle
    }

    /** Which edge of the anchor the menu lines up with. */
    public enum PopwindowGravity {
        Left,
        Right,
        Center
    }

    /** Alignment of the row texts. */
    public enum PopwindowTextGravity {
        Center
    }

    /** Told of a row click before the item listener. */
    public interface ItemClickHandler {
        void onItemClick(int position);
    }

    /** Fills a row's title and subtitle views (e.g. unread badges next to a tab name). */
    public interface ItemBinder {
        void bind(int position, TextView titleView, TextView subtitleView);
    }

    /**
     * Default row height in dp, used while itemHeight is 0 or below.
     */
    private static final int ITEM_HEIGHT_DP = 44;

    protected final Activity activity;
    protected final List<String> items;
    protected final PopupWindow popup;
    protected final ListView listView;
    private Style style = Style.itemStyle;
    private PopwindowGravity gravity = PopwindowGravity.Center;
    /**
     * -1 means no row is selected; no row has that position.
     */
    private int selectedPosition = -1;
    /**
     * 0 or less means the popup is not capped and wraps its content.
     */
    private int maxHeight;
    private int anchorY;
    /**
     * 1 means no dimming; prepare dims the window only below 1.
     */
    private float backgroundAlpha = 1f;
    private int offsetX;
    /**
     * -1 (any negative value) gives rows no vertical padding.
     */
    private int itemPadding = -1;
    /**
     * 0 means the default height from ITEM_HEIGHT_DP.
     */
    private int itemHeight;
    private ItemClickHandler itemClickHandler;
    private ItemBinder itemBinder;
    private AdapterView.OnItemClickListener itemClickListener;
    private PopupWindow.OnDismissListener dismissListener;
    private SheetMenuControllerView controllerView;

    public LSSheetMenuPort(Activity activity, List<String> items) {
        this.activity = activity;
        // The list is copied, so changes to the caller's list after construction do not reach the
        // rows.
        this.items = new ArrayList<>(items);
        listView = new ListView(activity);
        // Single choice lets setItemChecked mark one row at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(6));
        listView.setBackground(bg);
        listView.setAdapter(new RowAdapter());
        listView.setOnItemClickListener(this::onRowClick);
        // The last argument makes the popup focusable, so it takes key events and closes on an
        // outside tap together with setOutsideTouchable.
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable is set so that only the list's rounded white shape is
        // visible.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // Hooked once here, so clean-up runs however the popup closes: a row click, an outside tap
        // or dismiss().
        popup.setOnDismissListener(this::onDismissed);
    }

    public LSSheetMenuPort(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    /** Height of one row in pixels. */
    public int getItemHeight() {
        // For example, with itemHeight 0 on a density of 2 this returns dp(44) = 88 pixels.
        return itemHeight > 0 ? itemHeight : dp(ITEM_HEIGHT_DP);
    }

    /** Row height in pixels; 0 keeps the default. */
    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    protected int dp(int value) {
        // applyDimension returns a float and the cast truncates it: 6 dp at density 1.5 gives 9,
        // and 15 dp at 1.5 gives 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private void onRowClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickHandler != null) {
            itemClickHandler.onItemClick(position);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
        // Runs after both callbacks, so the popup is still showing while they run.
        dismiss();
    }

    private void onDismissed() {
        // Undoes any dimming that prepare set, even when none was set.
        setWindowAlpha(1f);
        if (controllerView != null) {
            controllerView.setArrowUp(false);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        // Without a window there are no attributes to change, so the alpha is left as it is.
        if (activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    // ---- settings ----

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemClickHandler(ItemClickHandler handler) {
        this.itemClickHandler = handler;
    }

    public void setItemBinder(ItemBinder binder) {
        // Redrawing the rows makes the new binder fill the rows already on screen.
        this.itemBinder = binder;
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // An index out of range, such as -1 or items.size(), clears the ListView's choices; it is
        // still stored, and no row matches it, so no row is highlighted.
        if (position >= 0 && position < items.size()) {
            listView.setItemChecked(position, true);
        } else {
            listView.clearChoices();
        }
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public void setStyle(Style style) {
        // A null style is ignored and the current style is kept.
        if (style != null) {
            this.style = style;
        }
    }

    public void setGravity(PopwindowGravity gravity) {
        if (gravity != null) {
            this.gravity = gravity;
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setCancelable(boolean cancelable) {
        // With false, neither outside taps nor the back key close the menu; only a row click or
        // dismiss() does.
        popup.setOutsideTouchable(cancelable);
        popup.setFocusable(cancelable);
    }

    public void setMenuBackground(MenuBackground background) {
        if (background != null) {
            background.apply(listView);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /** Moves the menu right (or left, if negative) of where its gravity puts it. */
    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /** Corner radius of the menu in pixels; negative keeps the default. */
    public void setCornerRadius(int radius) {
        // Acts only while the list's background is a GradientDrawable, as the constructor's
        // background is; any other background ignores the radius.
        if (radius >= 0 && listView.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) listView.getBackground()).setCornerRadius(radius);
        }
    }

    /** Vertical padding of each row in pixels; negative keeps the default. */
    public void setItemPadding(int padding) {
        // Applied when rows are next built; rows already shown keep their old padding.
        this.itemPadding = padding;
    }

    /** The anchor's Y in its window when the menu was made; kept for placing the menu. */
    public void setAnchorY(int anchorY) {
        this.anchorY = anchorY;
    }

    /** Dims the screen behind the menu to alpha while it is shown. */
    public void setBackgroundAlpha(float alpha) {
        // Read by prepare at show time, so changing it while the menu is open has no effect until
        // the next show.
        this.backgroundAlpha = alpha;
    }

    public void setControllerView(SheetMenuControllerView controllerView) {
        this.controllerView = controllerView;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        // Guarded so a second dismiss, or one before any show, does not fire onDismissed again.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    // ---- showing ----

    protected void prepare(int width) {
        // A width of 0 or less makes the popup wrap its content.
        popup.setWidth(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (maxHeight > 0) {
            // Height is measured AT_MOST the largest size a MeasureSpec can carry, which gives the
            // list's full height; for example, 5 rows of 88 pixels give 440, and a maxHeight of
            // 300 caps the popup at 300 so the list scrolls.
            listView.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST));
            popup.setHeight(Math.min(listView.getMeasuredHeight(), maxHeight));
        }
        if (backgroundAlpha < 1f) {
            setWindowAlpha(backgroundAlpha);
        }
    }

    /**
     * Offsets are from the anchor's left edge. With an anchor 200 wide and a menu 300 wide, Right
     * gives -100 and Center gives -50, each plus offsetX; Left, the default branch, gives offsetX
     * alone.
     */
    private int xOffset(View anchor, int width) {
        switch (gravity) {
            case Right:
                return anchor.getWidth() - width + offsetX;
            case Center:
                return (anchor.getWidth() - width) / 2 + offsetX;
            default:
                return offsetX;
        }
    }

    /** Below the anchor, lined up by the gravity. */
    public void show(View anchor, int width, int yOffset) {
        prepare(width);
        popup.showAsDropDown(anchor, xOffset(anchor, width), yOffset);
    }

    public void showInDirection(View anchor, int width, int yOffset, LSPopupContainerPort.eDirection direction) {
        prepare(width);
        // direction replaces gravity here: eBottomRight lines up the right edges and eBottomLeft
        // lines up the left edges; offsetX is added in both cases.
        int x = (direction == LSPopupContainerPort.eDirection.eBottomRight ? anchor.getWidth() - width : 0) + offsetX;
        popup.showAsDropDown(anchor, x, yOffset);
    }

    public void showAsDropDown(View anchor, int width, int yOffset, int extraYOffset) {
        // The two Y offsets are simply added together.
        show(anchor, width, yOffset + extraYOffset);
    }

    /** Above the anchor. */
    public void showAsDropUp(View anchor, int width, int yOffset, int extraYOffset) {
        prepare(width);
        // Measured again here because prepare measures only when maxHeight is set, and the upward
        // offset needs the menu's height.
        listView.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST));
        int height = maxHeight > 0 ? Math.min(listView.getMeasuredHeight(), maxHeight) : listView.getMeasuredHeight();
        // showAsDropDown puts the top of the menu at the bottom of the anchor. Moving up by the
        // anchor height plus the menu height puts the menu's bottom at the anchor's top, and the
        // offsets lift it further. For example, an anchor 100 high, a menu 300 high and offsets of
        // 10 and 0 give -410.
        popup.showAsDropDown(anchor, xOffset(anchor, width), -(anchor.getHeight() + height + yOffset + extraYOffset));
    }

    private final class RowAdapter extends BaseAdapter {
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
            // convertView is not reused: each call builds a new row, so the binder always gets
            // fresh views.
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(getItemHeight());
            // A negative itemPadding becomes 0 vertical padding; the horizontal padding is always
            // 12 dp.
            int vertical = itemPadding >= 0 ? itemPadding : 0;
            row.setPadding(dp(12), vertical, dp(12), vertical);
            TextView title = new TextView(context);
            title.setText(items.get(position));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setGravity(Gravity.CENTER);
            // In itemStyle a selected row gets blue text. In ngStyle it gets white text on a blue
            // background. Other rows have dark grey text and no background.
            boolean selected = position == selectedPosition;
            title.setTextColor(selected ? (style == Style.ngStyle ? Color.WHITE : Color.rgb(0x21, 0x96, 0xF3)) : Color.DKGRAY);
            if (selected && style == Style.ngStyle) {
                row.setBackgroundColor(Color.rgb(0x21, 0x96, 0xF3));
            }
            TextView subtitle = new TextView(context);
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // With width 0 and weight 1 the title fills the space left over, and the subtitle sits
            // at the right edge at its own width.
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(subtitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The binder runs last, so it can change the text or colours set above.
            if (itemBinder != null) {
                itemBinder.bind(position, title, subtitle);
            }
            return row;
        }
    }
}

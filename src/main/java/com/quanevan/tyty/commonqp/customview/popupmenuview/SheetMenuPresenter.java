/*
 * Builds and shows a popup list menu next to an anchor view, and keeps the anchor's label in step
 * with the rows picked. SheetMenuBuilder collects settings and rows through chained setters, many
 * of them aliases of one another. Each show, popup, selection, dropdown or offset call copies
 * those settings into a new SheetMenuPresenter. The presenter turns the row texts into an
 * LSSheetMenuPort, shows it (or, for dropdowns, binds the anchor so a tap shows it) and attaches a
 * row click handler. When the anchor is a SheetMenuControllerView, row clicks and anchor taps move
 * it between a title state, a picked-row label and a cancel state.
 */
package com.quanevan.tyty.commonqp.customview.popupmenuview;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MenuBackground;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * For custom popup menu
 */
public class SheetMenuPresenter {
    private boolean dismissOnSelect;
    private boolean cancelable;
    private boolean dimBackground;

    private String title;
    private LSSheetMenuPort.Style style;
    private SheetMenuBuilder.CloseCallback closeCallback;
    private PopupWindow.OnDismissListener dismissListener;
    private MenuBackground menuBackground;

    private Activity activity;
    private View anchor;
    private boolean selectable;
    private boolean toggleMode;
    private LSSheetMenuPort.PopwindowGravity gravity;
    private LSSheetMenuPort.PopwindowTextGravity textGravity;
    private LSSheetMenuPort.ItemClickHandler itemClickHandler;
    private LSSheetMenuPort.ItemBinder itemBinder;
    private int offsetX;
    private int cornerRadius;
    private int itemPadding;
    private int itemHeight;

    /**
     * The popup built by createPort. It is null until a show or bind call, then reused by
     * showSheet, showPopup and showWithSelection, and closed through SheetMenuBuilder.dismiss.
     */
    private LSSheetMenuPort port;
    private View.OnClickListener cancelListener;
    /**
     * The same list object as the builder's items, since the constructor assigns the reference
     * rather than copying it; the port's text list is still fixed when createPort runs.
     */
    private List<MenuItem> items;
    private AdapterView.OnItemClickListener listItemListener;
    private int yOffset;
    private int width;
    private int height;
    private int maxHeight;
    /**
     * Row to highlight when the port is created; -1 unless the builder set an index or a matching
     * text.
     */
    private int selectedPosition = -1;

    /**
     * A row's text, its own click action and its checked flag; picking a checked row puts a
     * controller anchor into the cancel state.
     */
    private static final class MenuItem {
        String text;
        View.OnClickListener listener;
        boolean checked;

        public MenuItem(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        public MenuItem(String text, boolean checked, View.OnClickListener listener) {
            this(text, listener);
            this.checked = checked;
        }
    }

    /**
     * Each setter stores a value and returns this. Settings must be in place before a show or bind
     * call, because that call snapshots them into a new presenter.
     */
    public static final class SheetMenuBuilder {
        private Activity activity;
        private View anchor;
        private String title;
        private int width;
        private int height;
        /**
         * -1 until setSelectedIndex or one of its aliases sets it; a matching setSelected text
         * takes precedence in the presenter constructor.
         */
        private int selectedPosition = -1;
        private int yOffset;

        public boolean selectable;
        private boolean cancelable = true;
        private boolean dismissOnSelect = true;
        private boolean toggleMode;

        private View.OnClickListener cancelListener;
        private CloseCallback closeCallback;
        /**
         * Initial capacity only; the list grows as rows are added.
         */
        private List<MenuItem> items = new ArrayList<>(6);
        public LSSheetMenuPort.PopwindowGravity gravity = LSSheetMenuPort.PopwindowGravity.Center;
        private LSSheetMenuPort.PopwindowTextGravity textGravity = LSSheetMenuPort.PopwindowTextGravity.Center;

        private LSSheetMenuPort.ItemClickHandler itemClickHandler;
        private LSSheetMenuPort.ItemBinder itemBinder;
        private String selectedText;
        private int offsetX;
        /**
         * -1 defaults are handed to the port unchanged when no radius or padding is set.
         */
        private int cornerRadius = -1;
        private int itemPadding = -1;
        private int itemHeight;
        private AdapterView.OnItemClickListener listItemListener;
        private LSSheetMenuPort.Style style;

        private int maxHeight;

        private MenuBackground menuBackground;

        private PopupWindow.OnDismissListener dismissListener;

        /**
         * The presenter from the most recent show or bind call, used only by dismiss.
         */
        private SheetMenuPresenter presenter;
        private boolean dimBackground;

        public SheetMenuBuilder() {

        }

        public SheetMenuBuilder setAnchor(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
            return this;
        }

        public SheetMenuBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SheetMenuBuilder setMaxHeight(int height) {
            maxHeight = height;
            return this;
        }

        public SheetMenuBuilder setDismissListener(PopupWindow.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public SheetMenuBuilder setStyle(LSSheetMenuPort.Style style) {
            this.style = style;
            return this;
        }

        public SheetMenuBuilder setCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public SheetMenuBuilder setToggleMode(boolean toggle) {
            this.toggleMode = toggle;
            return this;
        }

        public SheetMenuBuilder setGravity(LSSheetMenuPort.PopwindowGravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public SheetMenuBuilder setDismissOnSelect(boolean flag) {
            dismissOnSelect = flag;
            return this;
        }

        /**
         * Rows added here are unchecked, so picking them never enters the cancel state.
         */
        public SheetMenuBuilder addItem(String text, View.OnClickListener listener) {
            addCheckableItem(text, false, listener);
            return this;
        }

        /**
         * Passes resId through h.c and adds the result as an unchecked row.
         */
        public SheetMenuBuilder addItemRes(int resId, View.OnClickListener listener) {
            return addItem(h.c(resId), listener);
        }

        public SheetMenuBuilder addCheckableItem(String text, boolean checked, View.OnClickListener listener) {
            items.add(new MenuItem(text, checked, listener));
            return this;
        }

        /**
         * Appends one row per string, each with a null listener, so their clicks fall through to
         * listener; the same checked flag applies to every row added here, and a later call
         * replaces the listener for all earlier such rows.
         */
        public SheetMenuBuilder addItems(List<String> items, boolean checked, AdapterView.OnItemClickListener listener) {
            for (int i = 0; i < items.size(); i++) {
                this.items.add(new MenuItem(items.get(i), checked, null));
            }
            this.listItemListener = listener;
            return this;
        }

        public SheetMenuBuilder setWidth(int width) {
            // Stored after scaling by the screen adapter. A width of 0 means the menu takes the
            // anchor's width at show time; for example, a 320 px anchor gives a 320 px menu.
            this.width = AppContext.AppModules.screenAdapter.scale(width);
            return this;
        }

        public SheetMenuBuilder setYOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        /**
         * Shows the menu immediately through showSheet, creating a fresh presenter and port.
         */
        public SheetMenuBuilder show() {
            setDismissOnSelect(false);
            presenter = new SheetMenuPresenter(this);
            presenter.showSheet(false);
            return this;
        }

        /**
         * Shows the menu immediately in the given direction relative to the anchor.
         */
        public SheetMenuBuilder showPopupAt(LSPopupContainerPort.eDirection direction) {
            setDismissOnSelect(false);
            presenter = new SheetMenuPresenter(this);
            presenter.showPopup(false, direction);
            return this;
        }

        /**
         * The only show call that sets dismissOnSelect to true before building the presenter; the
         * given position overrides any preselection.
         */
        public SheetMenuBuilder showSelectionAt(int selectedPosition, LSPopupContainerPort.eDirection direction) {
            setDismissOnSelect(true);
            presenter = new SheetMenuPresenter(this);
            presenter.showWithSelection(false, selectedPosition, direction);
            return this;
        }

        /**
         * Opens nothing now; it binds the anchor so each later tap opens the menu.
         */
        public SheetMenuBuilder showDropdownAt(LSPopupContainerPort.eDirection direction) {
            setDismissOnSelect(false);
            presenter = new SheetMenuPresenter(this);
            presenter.bindDropdown(direction);
            return this;
        }

        /**
         * Gravity 0 shows the menu below the anchor and 1 above it; any other value creates the
         * port without showing it. Clicks go only to the addItems listener, not to per-row
         * listeners.
         */
        public SheetMenuBuilder showWithOffset(int gravity, int yOffset) {
            setDismissOnSelect(false);
            presenter = new SheetMenuPresenter(this);
            presenter.showAtOffset(gravity, yOffset, listItemListener);
            return this;
        }

        /**
         * Run on every anchor tap of a bound controller anchor, before the menu opens or the
         * cancel state is cleared.
         */
        public interface CloseCallback {
            void onClose();
        }

        // The landscape screens and older code reach the same builder under these names.

        public SheetMenuBuilder attach(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder attachTo(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder anchor(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder anchorTo(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder init(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder create(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder build(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder addItem(int resId, View.OnClickListener listener) {
            return addItemRes(resId, listener);
        }

        public SheetMenuBuilder addItem(String text, boolean checked, View.OnClickListener listener) {
            return addCheckableItem(text, checked, listener);
        }

        public SheetMenuBuilder addItemWithFlag(String text, boolean checked, View.OnClickListener listener) {
            return addCheckableItem(text, checked, listener);
        }

        public SheetMenuBuilder addAction(String text, View.OnClickListener listener) {
            return addItem(text, listener);
        }

        public SheetMenuBuilder setItems(List<String> items, boolean checked, AdapterView.OnItemClickListener listener) {
            return addItems(items, checked, listener);
        }

        public SheetMenuBuilder setItems(String[] items, boolean checked, AdapterView.OnItemClickListener listener) {
            return addItems(java.util.Arrays.asList(items), checked, listener);
        }

        /**
         * Overridden in the presenter constructor when a setSelected text matches a row.
         */
        public SheetMenuBuilder setSelectedIndex(int position) {
            this.selectedPosition = position;
            return this;
        }

        public SheetMenuBuilder setSelectedPosition(int position) {
            return setSelectedIndex(position);
        }

        public SheetMenuBuilder setSelection(int position) {
            return setSelectedIndex(position);
        }

        public SheetMenuBuilder setCheckedItem(int position) {
            return setSelectedIndex(position);
        }

        public SheetMenuBuilder setSelectable(boolean selectable) {
            this.selectable = selectable;
            return this;
        }

        public SheetMenuBuilder setHighlightSelected(boolean highlight) {
            return setSelectable(highlight);
        }

        public SheetMenuBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SheetMenuBuilder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public SheetMenuBuilder setCloseCallback(CloseCallback callback) {
            this.closeCallback = callback;
            return this;
        }

        /** A cancel action that does not need the clicked view. */
        public SheetMenuBuilder setCancelListener(CloseCallback callback) {
            // Wraps the callback in a click listener that ignores the clicked view.
            return setCancelListener(v -> callback.onClose());
        }

        public SheetMenuBuilder setOnCancelListener(View.OnClickListener listener) {
            return setCancelListener(listener);
        }

        public SheetMenuBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            return setDismissListener(listener);
        }

        public SheetMenuBuilder addOnDismissListener(PopupWindow.OnDismissListener listener) {
            return setDismissListener(listener);
        }

        public SheetMenuBuilder style(LSSheetMenuPort.Style style) {
            return setStyle(style);
        }

        public SheetMenuBuilder setItemBinder(LSSheetMenuPort.ItemBinder binder) {
            this.itemBinder = binder;
            return this;
        }

        /** A width already in pixels (setWidth scales design units). */
        public SheetMenuBuilder setWidthPx(int width) {
            this.width = width;
            return this;
        }

        /**
         * Also caps the menu's maximum height to the same value; maxHeight is what reaches the
         * port.
         */
        public SheetMenuBuilder setHeight(int height) {
            this.height = height;
            return setMaxHeight(height);
        }

        public SheetMenuBuilder setVerticalOffset(int yOffset) {
            return setYOffset(yOffset);
        }

        /** The gap between the anchor and the menu, in pixels. */
        public SheetMenuBuilder setGap(int yOffset) {
            return setYOffset(yOffset);
        }

        public SheetMenuBuilder setPadding(int padding) {
            return setItemPadding(padding);
        }

        public SheetMenuBuilder setItemMargin(int padding) {
            return setItemPadding(padding);
        }

        /**
         * Preselects by text only; setDefaultText also sets the title.
         */
        public SheetMenuBuilder setDefault(String text) {
            return setSelected(text);
        }

        public SheetMenuBuilder setMarginTop(int yOffset) {
            return setYOffset(yOffset);
        }

        public SheetMenuBuilder setOffset(int yOffset) {
            return setYOffset(yOffset);
        }

        public SheetMenuBuilder setMargin(int yOffset) {
            return setYOffset(yOffset);
        }

        /**
         * Sets the anchor and shows the sheet in one call.
         */
        public SheetMenuBuilder show(Activity activity, View anchor) {
            setAnchor(activity, anchor);
            return show();
        }

        public SheetMenuBuilder showAt(Activity activity, View anchor) {
            return show(activity, anchor);
        }

        public SheetMenuBuilder showMenu() {
            return show();
        }

        public SheetMenuBuilder show(LSPopupContainerPort.eDirection direction) {
            return showPopupAt(direction);
        }

        public SheetMenuBuilder popup(LSPopupContainerPort.eDirection direction) {
            return showPopupAt(direction);
        }

        /** Shows the menu with the row at position highlighted, below the anchor's right edge. */
        public SheetMenuBuilder showSelected(int position) {
            return showSelectionAt(position, LSPopupContainerPort.eDirection.eBottomRight);
        }

        public SheetMenuBuilder showSelection(int position) {
            return showSelected(position);
        }

        public SheetMenuBuilder showWithSelection(int position) {
            return showSelected(position);
        }

        /**
         * Takes one int, a row position; the two-int show overload takes gravity and offset
         * instead.
         */
        public SheetMenuBuilder show(int position) {
            return showSelected(position);
        }

        public SheetMenuBuilder show(int position, LSPopupContainerPort.eDirection direction) {
            return showSelectionAt(position, direction);
        }

        /** Preselects the row with this text. */
        public SheetMenuBuilder setSelected(String text) {
            this.selectedText = text;
            return this;
        }

        public SheetMenuBuilder setSelectedText(String text) {
            return setSelected(text);
        }

        public SheetMenuBuilder setSelectedItem(String text) {
            return setSelected(text);
        }

        public SheetMenuBuilder setCurrentText(String text) {
            return setSelected(text);
        }

        public SheetMenuBuilder title(String title) {
            return setTitle(title);
        }

        public SheetMenuBuilder setHeader(String title) {
            return setTitle(title);
        }

        public SheetMenuBuilder width(int width) {
            return setWidth(width);
        }

        /** A row that only shows its text. */
        public SheetMenuBuilder addItem(String text) {
            // The empty listener is non-null, so clicks on this row never reach an addItems
            // listener.
            return addItem(text, v -> { });
        }

        public SheetMenuBuilder setResetListener(View.OnClickListener listener) {
            return setCancelListener(listener);
        }

        /**
         * Maps to cancelable; the port receives it in createPort.
         */
        public SheetMenuBuilder setOutsideTouchable(boolean touchable) {
            return setCancelable(touchable);
        }

        public SheetMenuBuilder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        /**
         * Sets both offsets; the vertical one goes through setYOffset.
         */
        public SheetMenuBuilder setOffset(int offsetX, int yOffset) {
            setOffsetX(offsetX);
            return setYOffset(yOffset);
        }

        public SheetMenuBuilder setCornerRadius(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        /** Vertical padding of each row, in pixels. */
        public SheetMenuBuilder setItemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public SheetMenuBuilder setItemSpacing(int padding) {
            return setItemPadding(padding);
        }

        public SheetMenuBuilder setItemSize(int padding) {
            return setItemPadding(padding);
        }

        /** Binds the anchor so that a tap opens the menu in that direction. */
        public SheetMenuBuilder setDirection(LSPopupContainerPort.eDirection direction) {
            return showDropdownAt(direction);
        }

        public SheetMenuBuilder showDropDown() {
            return showDropdownAt(LSPopupContainerPort.eDirection.eBottomRight);
        }

        public SheetMenuBuilder bindTo(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder bind(Activity activity, View anchor) {
            return setAnchor(activity, anchor);
        }

        public SheetMenuBuilder setCheckable(boolean selectable) {
            return setSelectable(selectable);
        }

        public SheetMenuBuilder setEnabled(boolean selectable) {
            return setSelectable(selectable);
        }

        /** The text a controller anchor shows while nothing is picked (its title), and the row it preselects. */
        public SheetMenuBuilder setDefaultText(String text) {
            // The presenter compares the controller's text with title to tell the cancel state
            // from the normal one, so this text must be non-null for controller anchors.
            setTitle(text);
            return setSelected(text);
        }

        public SheetMenuBuilder setRadius(int radius) {
            return setCornerRadius(radius);
        }

        public SheetMenuBuilder itemSize(int padding) {
            return setItemPadding(padding);
        }

        /** Height of each row in pixels. */
        public SheetMenuBuilder setItemHeight(int height) {
            this.itemHeight = height;
            return this;
        }

        public SheetMenuBuilder setMargin(int offsetX, int yOffset) {
            return setOffset(offsetX, yOffset);
        }

        /** Binds the anchor so that a tap opens the menu set up so far (below it); the callers build it once. */
        public SheetMenuBuilder build() {
            return showDropDown();
        }

        /** Binds the anchor so that a tap opens the menu in that direction. */
        public SheetMenuBuilder build(LSPopupContainerPort.eDirection direction) {
            return showDropdownAt(direction);
        }

        /** Binds the anchor so that a tap opens the menu below it. */
        public SheetMenuBuilder apply() {
            return showDropDown();
        }

        /** Ends a chain of settings; the menu is already built by the show call. */
        public SheetMenuBuilder complete() {
            return this;
        }

        /**
         * The menu itself has no title row (the title only labels a SheetMenuControllerView
         * anchor), so there is nothing to hide.
         */
        public SheetMenuBuilder setTitleVisible(boolean visible) {
            return this;
        }

        /** The menu opens with the platform's popup animation, whose length is fixed. */
        public SheetMenuBuilder setAnimDuration(int millis) {
            return this;
        }

        /** Closes the menu if it is open. */
        public void dismiss() {
            // Does nothing before any show or bind call, or when the presenter never created a
            // port.
            if (presenter != null && presenter.port != null) {
                presenter.port.dismiss();
            }
        }

        /** The same as showWithOffset(gravity, yOffset): the rows' clicks go to the addItems listener. */
        public SheetMenuBuilder show(int gravity, int yOffset) {
            return showWithOffset(gravity, yOffset);
        }

        /** The same as showWithOffset(gravity, yOffset). */
        public SheetMenuBuilder setPosition(int gravity, int yOffset) {
            return showWithOffset(gravity, yOffset);
        }

        /** Like showSelected, no taller than height pixels. */
        public SheetMenuBuilder showSelectedInHeight(int position, int height) {
            // The height cap stays on the builder, so later shows from the same builder keep it.
            setMaxHeight(height);
            return showSelected(position);
        }
    }

    /**
     * Copies the builder's settings at show time. A selectedText overrides selectedPosition with
     * the index of the last row whose text equals it, so later builder changes do not reach this
     * presenter except through the shared items list.
     */
    private SheetMenuPresenter(SheetMenuBuilder builder) {

        activity = builder.activity;
        anchor = builder.anchor;
        title = builder.title;
        width = builder.width;
        height = builder.height;
        yOffset = builder.yOffset;
        style = builder.style;

        cancelable = builder.cancelable;
        dismissOnSelect = builder.dismissOnSelect;
        gravity = builder.gravity;
        textGravity = builder.textGravity;
        cancelListener = builder.cancelListener;
        closeCallback = builder.closeCallback;

        toggleMode = builder.toggleMode;
        items = builder.items;
        listItemListener = builder.listItemListener;
        itemClickHandler = builder.itemClickHandler;
        itemBinder = builder.itemBinder;
        offsetX = builder.offsetX;
        cornerRadius = builder.cornerRadius;
        itemPadding = builder.itemPadding;
        itemHeight = builder.itemHeight;
        selectedPosition = builder.selectedPosition;
        // For rows "A", "B", "A" and setSelected("A"), the loop ends with selectedPosition 2; with
        // no match the index from setSelectedIndex stays.
        if (builder.selectedText != null) {
            for (int i = 0; i < items.size(); i++) {
                if (builder.selectedText.equals(items.get(i).text)) {
                    selectedPosition = i;
                }
            }
        }
        selectable = builder.selectable;

        maxHeight = builder.maxHeight;

        menuBackground = builder.menuBackground;
        dismissListener = builder.dismissListener;

        dimBackground = builder.dimBackground;
    }

    /**
     * prependName is false here, so a cancel state shows only the cancel label without the row
     * text.
     */
    private void bindDropdown(LSPopupContainerPort.eDirection direction) {
        bindAnchor(false, direction);
    }

    /**
     * Creates a new port on each call, and routes every row click to handler alone, ignoring each
     * row's own listener.
     */
    private void showAtOffset(int gravity, int yOffset, AdapterView.OnItemClickListener handler) {
        port = createPort(activity);
        // A null handler makes row clicks silent no-ops, with no click sound.
        port.setOnItemClickListener((parent, view, position, id) -> dispatchItemClick(handler, parent, view, position, id));

        switch (gravity) {
            case 0:
                // The method's yOffset argument is passed before the builder's stored yOffset;
                // width 0 means the anchor's width.
                port.showAsDropDown(anchor, width == 0 ? anchor.getWidth() : width, yOffset, this.yOffset);
                break;
            case 1:
                port.showAsDropUp(anchor, width == 0 ? anchor.getWidth() : width, yOffset, this.yOffset);
                break;
            default:
                break;
        }

    }

    /**
     * The click sound plays only when there is a handler to notify.
     */
    private static void dispatchItemClick(AdapterView.OnItemClickListener handler, AdapterView<?> parent, View view, int position, long id) {
        if (handler != null) {
            AppContext.clickSound.play();
            handler.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Creates the port at bind time. Because showPopup only creates a port when none exists, every
     * later tap reuses this one.
     */
    private void bindAnchor(boolean prependName, LSPopupContainerPort.eDirection direction) {

        port = createPort(activity);

        if (anchor instanceof SheetMenuControllerView) {
            SheetMenuControllerView controller = (SheetMenuControllerView) anchor;
            port.setControllerView(controller);
            // The controller starts on the title, which is the reference onAnchorClick checks for
            // the cancel state.
            controller.setText(title);

            // Controller taps go through onAnchorClick, which can leave the cancel state instead
            // of opening the menu.
            anchor.setOnClickListener(v -> onAnchorClick(controller, prependName, direction, v));

        } else {
            // A plain anchor has no cancel state, so a tap always opens the menu.
            anchor.setOnClickListener(v -> showPopup(prependName, direction));
        }
    }

    /**
     * Cancel-state cycle: with toggleMode off and title "Sort", picking a checked row sets the
     * label to the cancel text; the next tap sees label not equal to "Sort", so it restores
     * "Sort", shows the arrow and runs cancelListener without opening; the tap after that opens
     * the menu again.
     */
    private void onAnchorClick(SheetMenuControllerView controller, boolean prependName, LSPopupContainerPort.eDirection direction, View v) {
        // Runs on every tap, before either branch.
        if (closeCallback != null) {
            closeCallback.onClose();
        }
        AppContext.clickSound.play();

        // 不是取消状态或者toggle模式
        if (title.equals(controller.getText()) || toggleMode) {
            // In toggle mode the label may be a row's text, yet a tap still opens the menu rather
            // than cancelling.
            showPopup(prependName, direction);

        } else {
            // 取消状态
            controller.setArrowHidden(false);
            // Restoring the title makes the next tap open the menu again.
            controller.setText(title);
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        }
    }

    private void onCancelClick(View v) {
        if (closeCallback != null) {
            closeCallback.onClose();
        }
        if (cancelListener != null) {
            AppContext.clickSound.play();
            cancelListener.onClick(v);
        }
    }

    /**
     * Called only on a freshly built presenter, so the port is created here with the given
     * position applied on top of createPort's preselection.
     */
    private void showWithSelection(boolean prependName, int selectedPosition, LSPopupContainerPort.eDirection direction) {
        if (port == null) {
            port = createPort(activity);
        }

        // Overrides the position that createPort passed from the builder.
        port.setSelectedPosition(selectedPosition);
        port.showInDirection(anchor, width == 0 ? anchor.getWidth() : width, yOffset, direction);

        if (anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) anchor).setArrowUp(true);
        }

        // The click handler is attached after the menu is shown.
        port.setOnItemClickListener((parent, view, position, id) -> onSelectionItemClick(prependName, parent, view, position, id));
    }

    /**
     * Handles row clicks in three steps. The row's own listener, called with the anchor as its
     * view, takes precedence over the list listener. The picked row is highlighted when
     * selectable. Then the controller anchor's label is updated, with the checked case taking
     * priority over toggle mode.
     */
    private void onSelectionItemClick(boolean prependName, AdapterView<?> parent, View view, int position, long id) {
        AppContext.clickSound.play();
        // Only one of the two listeners runs per click.
        if (items.get(position).listener != null)
            items.get(position).listener.onClick(anchor);
        else if (listItemListener != null)
            listItemListener.onItemClick(parent, view, position, id);
        // Without selectable, the highlight stays on the row chosen when the menu was shown.
        if (selectable) {
            port.setSelectedPosition(position);
        }

        // 取消模式
        if (items.get(position).checked && anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) anchor).setArrowHidden(true);
            ((SheetMenuControllerView) anchor).setText(prependName ? h.c(R.string.button_q_xiao) + items.get(position).text : h.c(R.string.button_q_xiao));
            // Returning here keeps the toggle branch from replacing the cancel label with the row
            // text.
            return;
        }

        // 点击item后改变名字
        if (toggleMode && anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) anchor).setArrowHidden(false);
            ((SheetMenuControllerView) anchor).setText(items.get(position).text);
            return;
        }
    }

    /**
     * Shows the menu through the port's plain show call, with no direction; the arrow turns up on
     * a controller anchor.
     */
    private void showSheet(boolean prependName) {
        if (port == null) {
            port = createPort(activity);
        }
        if (dimBackground)
            port.setBackgroundAlpha(0.7f);

        // Width 0 is replaced by the anchor's current width at the moment of showing.
        port.show(anchor, width == 0 ? anchor.getWidth() : width, yOffset);

        if (anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) anchor).setArrowUp(true);
        }

        port.setOnItemClickListener((parent, view, position, id) -> onSheetItemClick(prependName, parent, view, position, id));
    }

    /**
     * Same listener order, highlight and label rules as onSelectionItemClick, for menus opened by
     * showSheet. prependName is false from every caller, so the cancel label is h.c of
     * R.string.button_q_xiao alone.
     */
    private void onSheetItemClick(boolean prependName, AdapterView<?> parent, View view, int position, long id) {
        AppContext.clickSound.play();
        if (items.get(position).listener != null)
            items.get(position).listener.onClick(anchor);
        else if (listItemListener != null)
            listItemListener.onItemClick(parent, view, position, id);
        if (selectable) {
            port.setSelectedPosition(position);
        }

        // 取消模式
        if (items.get(position).checked && anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) anchor).setArrowHidden(true);
            ((SheetMenuControllerView) anchor).setText(prependName ? h.c(R.string.button_q_xiao) + items.get(position).text : h.c(R.string.button_q_xiao));
            return;
        }

        // 点击item后改变名字
        if (toggleMode && anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) anchor).setArrowHidden(false);
            ((SheetMenuControllerView) anchor).setText(items.get(position).text);
            return;
        }
    }

    /**
     * Used both for immediate popups and for taps on a bound anchor; on taps it reuses the port
     * made at bind time.
     */
    private void showPopup(boolean prependName, LSPopupContainerPort.eDirection direction) {
        if (port == null) {
            port = createPort(activity);
        }
        if (dimBackground)
            port.setBackgroundAlpha(0.7f);

        // The direction picks which side of the anchor the menu appears on; width 0 falls back to
        // the anchor's width.
        port.showInDirection(anchor, width == 0 ? anchor.getWidth() : width, yOffset, direction);

        if (anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) anchor).setArrowUp(true);
        }

        port.setOnItemClickListener((parent, view, position, id) -> onItemClick(prependName, parent, view, position, id));
    }

    /**
     * Same listener order, highlight and label rules as onSelectionItemClick, for menus opened by
     * showPopup.
     */
    private void onItemClick(boolean prependName, AdapterView<?> parent, View view, int position, long id) {
        AppContext.clickSound.play();
        if (items.get(position).listener != null)
            items.get(position).listener.onClick(anchor);
        else if (listItemListener != null)
            listItemListener.onItemClick(parent, view, position, id);
        if (selectable) {
            port.setSelectedPosition(position);
        }

        // 取消模式
        if (items.get(position).checked && anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) anchor).setArrowHidden(true);
            ((SheetMenuControllerView) anchor).setText(prependName ? h.c(R.string.button_q_xiao) + items.get(position).text : h.c(R.string.button_q_xiao));
            return;
        }

        // 点击item后改变名字
        if (toggleMode && anchor instanceof SheetMenuControllerView) {
            ((SheetMenuControllerView) anchor).setArrowHidden(false);
            ((SheetMenuControllerView) anchor).setText(items.get(position).text);
            return;
        }
    }

    /**
     * Builds a port from the row texts and pushes every copied setting into it, including the
     * preselected row.
     */
    private LSSheetMenuPort createPort(Activity activity) {
        // Only the texts reach the port; listeners and checked flags stay in items and are read by
        // the click handlers by position.
        List<String> list = new ArrayList<>();
        for (MenuItem item : items) {
            list.add(item.text);
        }
        LSSheetMenuPort port = new LSSheetMenuPort(activity, list);
        port.setCancelable(cancelable);
        port.setMenuBackground(menuBackground);
        port.setGravity(gravity);
        port.setMaxHeight(maxHeight);
        port.setSelectedPosition(selectedPosition);
        port.setItemClickHandler(itemClickHandler);
        port.setItemBinder(itemBinder);
        port.setOffsetX(offsetX);
        port.setCornerRadius(cornerRadius);
        port.setItemPadding(itemPadding);
        port.setItemHeight(itemHeight);
        port.setStyle(style);
        port.setOnDismissListener(dismissListener);

        // Records the anchor's y position within its window, taken when the port is created, not
        // when it is shown.
        if (anchor != null) {
            int[] xy = new int[2];
            anchor.getLocationInWindow(xy);
            port.setAnchorY(xy[1]);
        }

        return port;
    }

}

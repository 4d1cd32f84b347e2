package com.quanevan.tyty.common.customView;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;

import java.util.Arrays;
import java.util.List;

/**
 * The landscape popup menu: the same row list as LSSheetMenuPort, placed beside, above or below
 * its anchor under the names the landscape screens use.
 */
public class LSSheetMenu extends LSSheetMenuPort {
    public static final Style DEFAULT_STYLE = Style.itemStyle;
    /** Height in pixels of the menu made last, for callers that centre it on an anchor. */
    public static int menuHeight;

    public LSSheetMenu(Activity activity, List<String> items) {
        super(activity, items);
        menuHeight = items.size() * getItemHeight();
    }

    public LSSheetMenu(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    /** Rows from string resources. */
    public LSSheetMenu(Activity activity, int[] labelRes) {
        this(activity, labels(activity, labelRes));
    }

    private static List<String> labels(Activity activity, int[] labelRes) {
        List<String> labels = new java.util.ArrayList<>();
        for (int res : labelRes) {
            labels.add(activity.getString(res));
        }
        return labels;
    }

    public void setOnMenuItemClickListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void setMenuStyle(Style style) {
        setStyle(style);
    }

    public void setSelection(int position) {
        setSelectedPosition(position);
    }

    public void setController(SheetMenuControllerView controller) {
        setControllerView(controller);
    }

    public void bindDismissListener(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void showBelow(View anchor, int width, int yOffset) {
        show(anchor, width, yOffset);
    }

    public void showAsDropDown(View anchor, int width, int yOffset) {
        show(anchor, width, yOffset);
    }

    public void showTop(View anchor, int width, int yOffset) {
        showAsDropUp(anchor, width, yOffset, 0);
    }

    public void showDropUp(View anchor, int width, int yOffset) {
        showAsDropUp(anchor, width, yOffset, 0);
    }

    /** Below the anchor with the screen behind dimmed to alpha. */
    public void showBottom(View anchor, int width, int yOffset, float alpha) {
        setBackgroundAlpha(alpha);
        show(anchor, width, yOffset);
    }

    /** To the right of the anchor, yOffset down from its top. */
    public void showRight(View anchor, int width, int yOffset) {
        prepare(width);
        popup.showAsDropDown(anchor, anchor.getWidth(), yOffset - anchor.getHeight());
    }

    /** To the left of the anchor, yOffset down from its top. */
    public void showLeft(View anchor, int width, int yOffset) {
        prepare(width);
        popup.showAsDropDown(anchor, -width, yOffset - anchor.getHeight());
    }

    /**
     * Below (or, with below false, above) the anchor, shifted by xOffset and yOffset, and no
     * taller than space, the room left on that side.
     */
    public void show(View anchor, int width, int xOffset, int yOffset, boolean below, int space) {
        if (space > yOffset) {
            setMaxHeight(space - yOffset);
        }
        if (below) {
            prepare(width);
            popup.showAsDropDown(anchor, xOffset, yOffset);
        } else {
            setOffsetX(xOffset);
            showAsDropUp(anchor, width, yOffset, 0);
            setOffsetX(0);
        }
    }

    public void showAt(View anchor, int width, int xOffset, int yOffset, boolean below, int space) {
        show(anchor, width, xOffset, yOffset, below, space);
    }

    public void showAtAnchor(View anchor, int width, int xOffset, int yOffset, boolean below, int space) {
        show(anchor, width, xOffset, yOffset, below, space);
    }
}

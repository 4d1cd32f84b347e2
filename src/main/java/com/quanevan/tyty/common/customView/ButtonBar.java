package com.quanevan.tyty.common.customView;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one tab button in a side bar: the container, the button, its title text, an
 * optional label and the cursor shown beside the selected tab, and its position in the bar.
 */
public class ButtonBar {
    public ViewGroup container;
    public ColorFiltButton button;
    /** The view that shows the tab's title and takes its clicks. */
    public TextView view;
    public TextView titleView;
    public TextView label;
    public Button tabCursor;
    public int position;
}

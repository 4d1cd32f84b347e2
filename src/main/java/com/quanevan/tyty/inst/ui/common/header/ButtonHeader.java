package com.quanevan.tyty.inst.ui.common.header;

/**
 * A header whose title area is a tab menu of the given titles, optionally in a colour.
 */
public class ButtonHeader extends HeaderBar {

    private final String[] titles;
    private final int color;

    public ButtonHeader(String[] titles) {
        this(0, titles);
    }

    public ButtonHeader(int color, String[] titles) {
        this.color = color;
        this.titles = titles;
    }

    @Override
    protected void setupViews() {
        if (color != 0) {
            setBackgroundColor(color);
        }
        getTabMenu().setTabs(titles);
    }
}

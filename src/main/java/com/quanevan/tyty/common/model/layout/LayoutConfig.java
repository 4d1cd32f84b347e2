package com.quanevan.tyty.common.model.layout;

import com.quanevan.tyty.common.model.Dimension;

/**
 * The layout size the screens are laid out for and the real screen size.
 */
public class LayoutConfig {
    public final Dimension layoutSize;
    public final Dimension screenSize;

    public LayoutConfig(Dimension layoutSize, Dimension screenSize) {
        this.layoutSize = layoutSize;
        this.screenSize = screenSize;
    }

    /** Layout pixels to screen pixels along the width. */
    public int scaleWidth(int px) {
        return layoutSize.width == 0 ? px : px * screenSize.width / layoutSize.width;
    }
}

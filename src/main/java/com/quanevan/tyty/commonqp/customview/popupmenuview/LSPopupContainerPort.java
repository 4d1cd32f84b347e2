package com.quanevan.tyty.commonqp.customview.popupmenuview;

/**
 * Where a popup menu opens relative to its anchor.
 */
public class LSPopupContainerPort {
    public enum eDirection {
        /** Below the anchor, left edges aligned. */
        eBottomLeft,
        /** Below the anchor, right edges aligned. */
        eBottomRight
    }
}

package com.quanevan.tyty.inst.ui.user.mine;

import com.quanevan.tyty.inst.ui.user.info.cell.InfoItem;

/**
 * One row of the profile and settings lists: a label and its value, whether it reacts to clicks,
 * whether it shows an arrow, its red-dot count, and an optional action of its own. Rows without
 * an action are handled by the list, which matches them by label.
 */
public class ProfileInfoItem extends InfoItem {

    /** The label under the name the portrait lists read. */
    public String title;
    public boolean showArrow;
    public int redDotCount;
    public boolean isPhoto;
    public String showName;

    public ProfileInfoItem(String label, String value, boolean clickable) {
        super(label, value, clickable);
        this.title = label;
    }

    public ProfileInfoItem(String label, String value, boolean clickable, boolean showArrow) {
        this(label, value, clickable);
        this.showArrow = showArrow;
    }

    public ProfileInfoItem(String label, String value, boolean clickable, boolean showArrow, int redDotCount) {
        this(label, value, clickable, showArrow);
        this.redDotCount = redDotCount;
    }

    public ProfileInfoItem(String label, String value, boolean clickable, boolean showArrow, boolean showRedDot) {
        this(label, value, clickable, showArrow, showRedDot ? 1 : 0);
    }

    public ProfileInfoItem(String label, String value, boolean clickable, int redDotCount) {
        this(label, value, clickable);
        this.redDotCount = redDotCount;
    }

    public ProfileInfoItem(String label, String value, boolean clickable, InfoItemListener listener) {
        this(label, value, clickable);
        this.listener = listener;
    }

    public ProfileInfoItem(String label, String value, boolean clickable, int redDotCount, InfoItemListener listener) {
        this(label, value, clickable, redDotCount);
        this.listener = listener;
    }

    public ProfileInfoItem(String label, String value, boolean clickable, boolean showRedDot, InfoItemListener listener) {
        this(label, value, clickable, showRedDot ? 1 : 0, listener);
    }

    /** Shows the value as a photo (its URL) instead of text. */
    public ProfileInfoItem asPhoto() {
        isPhoto = true;
        return this;
    }

    /** The name shown beside the photo of a photo row. */
    public ProfileInfoItem setShowName(String showName) {
        this.showName = showName;
        return this;
    }

    /** Changes the value shown on the row, e.g. after the user edited it. */
    public void setValue(String value) {
        this.value = value;
    }
}

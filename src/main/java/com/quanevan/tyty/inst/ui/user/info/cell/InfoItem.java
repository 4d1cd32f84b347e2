package com.quanevan.tyty.inst.ui.user.info.cell;

/**
 * One row of an information list: a label, the value shown beside it, and what a click on the
 * row does.
 */
public class InfoItem {

    /** Acts on a click on a row that carries its own action. */
    public interface InfoItemListener {
        void onItemClick();
    }

    public String label;
    public String value;
    public boolean clickable;
    public InfoItemListener listener;

    public InfoItem(String label, String value, boolean clickable) {
        this.label = label;
        this.value = value;
        this.clickable = clickable;
    }
}

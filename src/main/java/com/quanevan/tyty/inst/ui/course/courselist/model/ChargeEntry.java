package com.quanevan.tyty.inst.ui.course.courselist.model;

import com.quanevan.service.order.model.ePeriodType;

/**
 * A row of the charge list: the header of a period type's group, or one price (item).
 */
public class ChargeEntry {
    public final boolean isHeader;
    public final ChargeItem item;
    public final ePeriodType periodType;

    public ChargeEntry(ChargeItem item) {
        this(false, item, item != null ? item.periodType : null);
    }

    public ChargeEntry(boolean isHeader, ChargeItem item, ePeriodType periodType) {
        this.isHeader = isHeader;
        this.item = item;
        this.periodType = periodType;
    }
}

package com.quanevan.tyty.inst.ui.course.courselist.model;

import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.course.CoursePrice;

/**
 * One price of a course in the charge list: its period type, the price, and its place in its
 * type's group (index from 0 of count). itemType tells the rows of the three groups apart.
 */
public class ChargeItem {
    public final ePeriodType periodType;
    public final CoursePrice price;
    public final int itemType;
    private int index;
    private int count;

    public ChargeItem(ePeriodType periodType, CoursePrice price, int itemType) {
        this.periodType = periodType;
        this.price = price;
        this.itemType = itemType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

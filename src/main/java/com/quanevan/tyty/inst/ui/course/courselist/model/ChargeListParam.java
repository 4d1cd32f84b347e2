package com.quanevan.tyty.inst.ui.course.courselist.model;

import com.quanevan.service.social.model.course.CoursePrice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The prices set on the charge-mode screen, handed back in the "chargeList" result extra.
 */
public class ChargeListParam implements Serializable {
    private final List<CoursePrice> coursePrices;

    public ChargeListParam(List<CoursePrice> coursePrices) {
        this.coursePrices = coursePrices != null ? coursePrices : new ArrayList<>();
    }

    public List<CoursePrice> getCoursePrices() {
        return coursePrices;
    }
}

/*
 * Holds a reminder period as a number plus an eTimeDurType unit.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.R;

import solid.ren.skinlibrary.b.h;

/**
 * 级别测试提醒周期(xx天/xx月)
 */
public class LevelTestPeriod {
    public int timeDurValue;
    public eTimeDurType timeDurType;

    /**
     * Returns h.c of the day or month string resource; any other unit, null included, gives "".
     */
    public String getTimeDurType() {
        if (timeDurType == eTimeDurType.day) {
            return h.c(R.string.description_tian);
        } else if (timeDurType == eTimeDurType.month) {
            return h.c(R.string.description_yue);
        } else {
            return "";
        }

    }
}

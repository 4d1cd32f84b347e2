package com.quanevan.tyty.inst.ui.manage.validily;

import com.quanevan.service.social.model.LevelTestPeriod;
import com.quanevan.service.social.model.eTimeDurType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * The service period of a user: an end date, a start-to-end range, or, before the account is
 * activated, a duration (days or months) that starts with the activation.
 */
public class ValidilyChecker {

    /**
     * The end date of an account registered with a fixed end and no date chosen.
     */
    public static final String defaultEndDate = "2099-12-31";

    /**
     * The user has a service period with an end date (a date that can be read).
     */
    public static boolean hasEndDate(String endDate) {
        return DateUtils.parse(endDate) != null;
    }

    public static boolean isValidDate(String endDate) {
        return hasEndDate(endDate);
    }

    /**
     * Both dates can be read and the start is not after the end.
     */
    public static boolean isValidRange(String startDate, String endDate) {
        return DateUtils.isValidRange(startDate, endDate);
    }

    public static boolean isValidPeriod(String startDate, String endDate) {
        return isValidRange(startDate, endDate);
    }

    /**
     * A duration with its unit, e.g. 30 days or 3 months.
     */
    public static String formatDuration(eTimeDurType timeDurType, int duration) {
        LevelTestPeriod period = new LevelTestPeriod();
        period.timeDurValue = duration;
        period.timeDurType = timeDurType;
        return duration + period.getTimeDurType();
    }

    /**
     * The period as the user rows show it: start and end dates, or, without an end date, the
     * duration still waiting for the activation, or no limit.
     */
    public static String getValidityText(SUser user) {
        if (hasEndDate(user.endDate)) {
            String end = String.format(h.c(R.string.description_zhi_sub_enq_s), DateUtils.format(user.endDate, "yyyy/MM/dd"));
            if (user.isvalidate && isValidRange(user.startDate, user.endDate)) {
                return DateUtils.format(user.startDate, "yyyy/MM/dd") + " " + end;
            }
            return end;
        }
        if (user.isvalidate || user.timeDurType == null || user.duration == 0) {
            return eValidityType.noLimit.getName();
        }
        return formatDuration(user.timeDurType, user.duration);
    }
}

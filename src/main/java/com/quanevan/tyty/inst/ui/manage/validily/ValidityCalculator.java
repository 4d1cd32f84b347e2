package com.quanevan.tyty.inst.ui.manage.validily;

import com.quanevan.service.social.model.eTimeDurType;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.model.eValidityType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the value chosen in the validity dialog into what is sent for one user: an end date, or,
 * for a user not yet activated whose value is a duration (a number followed by the eTimeDurType
 * name, e.g. "30day", "3month"), a duration counted from the activation (timeType active_day).
 */
public class ValidityCalculator {

    private static final Pattern DURATION = Pattern.compile("^\\s*(\\d+)\\s*(day|month)\\s*$");

    public eTimeType timeType = eTimeType.end;
    public String endDate;
    public eTimeDurType timeDurType;
    public int duration;

    public ValidityCalculator() {
    }

    public ValidityCalculator(eValidityType validityType, String value, boolean isValidate) {
        resolve(validityType, value, isValidate);
    }

    /**
     * isValidate tells whether the user's account is already activated; an activated account
     * always gets an end date.
     */
    public void resolve(eValidityType validityType, String value, boolean isValidate) {
        timeType = eTimeType.end;
        endDate = value;
        timeDurType = null;
        duration = 0;
        if (isValidate || value == null) {
            return;
        }
        Matcher m = DURATION.matcher(value);
        if (m.matches()) {
            timeType = eTimeType.active_day;
            duration = Integer.parseInt(m.group(1));
            timeDurType = eTimeDurType.valueOf(m.group(2));
            endDate = null;
        }
    }
}

package com.quanevan.tyty.inst.ui.manage.validily;

import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eTimeDurType;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.model.eValidityType;

/**
 * The validity a user is created or added with (see ValidityCalculator for how the dialog value
 * is read), with the role given to the user. Made with no arguments it carries no validity.
 */
public class TimeInfo {

    public eTimeType timeType;
    public String endDate;
    public eTimeDurType durationType;
    public int duration;
    public eGroupRole role;

    public TimeInfo() {
    }

    public TimeInfo(eValidityType validityType, String endDate, boolean isValidate) {
        ValidityCalculator calculator = new ValidityCalculator(validityType, endDate, isValidate);
        this.timeType = calculator.timeType;
        this.endDate = calculator.endDate;
        this.durationType = calculator.timeDurType;
        this.duration = calculator.duration;
    }

    public TimeInfo(eValidityType validityType, String endDate, boolean isValidate, eGroupRole role) {
        this(validityType, endDate, isValidate);
        this.role = role;
    }
}

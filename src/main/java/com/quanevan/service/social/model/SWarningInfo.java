package com.quanevan.service.social.model;

import com.quanevan.service.social.model.course.eLectureType;
import java.io.Serializable;

public class SWarningInfo implements Serializable {
    public String nicknameNote;
    public String nickname;
    public boolean isSelected;
    public String exceedClassPeriod;
    public String exceedClassDuration;
    public String courseTitle;
    public eOpenType openType;
    public eLectureType lectureType;
    public String availableClassPeriod;
    public String availableClassDuration;
    public String remainDays;

    /**
     * Whether both the remaining periods and the remaining days are shown.
     */
    public boolean showAll() {
        return availableClassPeriod != null && remainDays != null;
    }

    public boolean showRemainDay() {
        return availableClassPeriod == null && remainDays != null;
    }

    public String getRemindShowText() {
        if (showAll()) {
            return availableClassPeriod + " / " + remainDays;
        }
        if (showRemainDay()) {
            return remainDays;
        }
        return availableClassPeriod == null ? "" : availableClassPeriod;
    }
}

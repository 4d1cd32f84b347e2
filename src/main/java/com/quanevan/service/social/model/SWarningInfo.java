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

    /**
     * Whether the reminder was sent (the filter's remind value) and its display text, as the
     * backend sends it (like the other *Desc fields).
     */
    public String remind;
    public String remindDesc;

    /**
     * Both the remaining lectures and the remaining days are known.
     */
    public boolean showAll() {
        return availableClassPeriod != null && availableClassDuration != null;
    }

    /**
     * Only the remaining days are known.
     */
    public boolean showRemainDay() {
        return availableClassPeriod == null && availableClassDuration != null;
    }

    public String getRemindShowText() {
        return remindDesc == null ? "" : remindDesc;
    }
}

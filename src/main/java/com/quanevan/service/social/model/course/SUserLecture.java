/*
 * Serializable per-user lecture state whose public fields are also exposed through getters that
 * return them unchanged, so an unset field comes back as null. Period amounts are BigDecimal.
 * hasCourseEnd has no accessor and is read as a field, while autoConsume is read through
 * isAutoConsume.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.math.BigDecimal;

public class SUserLecture implements Serializable {
    public boolean hasCourseEnd;
    public SUser user;
    public BigDecimal exceedPeriod;
    public boolean autoConsume;
    public eLectureStatus lectureStatus;
    public BigDecimal consumedPeriod;
    public eExceedPeriodStatus exceedPeriodStatus;
    public eHandleResult handerResult;
    public String comment;
    public String latestStartDate;

    public SUser getUser() {
        return user;
    }

    public BigDecimal getExceedPeriod() {
        return exceedPeriod;
    }

    public boolean isAutoConsume() {
        return autoConsume;
    }

    public eLectureStatus getLectureStatus() {
        return lectureStatus;
    }

    public BigDecimal getConsumedPeriod() {
        return consumedPeriod;
    }

    public eExceedPeriodStatus getExceedPeriodStatus() {
        return exceedPeriodStatus;
    }

    /**
     * This is the only setter in the class; every other field is assigned directly. The spelling
     * handerResult is kept in the field, the getter and this setter alike.
     */
    public void setHanderResult(eHandleResult handerResult) {
        this.handerResult = handerResult;
    }

    public String getComment() {
        return comment;
    }

    public String getLatestStartDate() {
        return latestStartDate;
    }

    public eHandleResult getHanderResult() {
        return handerResult;
    }
}

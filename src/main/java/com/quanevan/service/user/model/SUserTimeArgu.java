package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eTimeDurType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SUserTimeArgu implements Serializable {
    public eTimeType timeType;
    public String endDate;
    public eTimeDurType timeDurType;
    public int duration;
    public List<String> userIds;

    public SUserTimeArgu() {
    }

    public SUserTimeArgu(List<String> userIds) {
        this.userIds = userIds;
    }

    /** The validity of one user. */
    public SUserTimeArgu(String userId) {
        this.userIds = new ArrayList<>();
        this.userIds.add(userId);
    }

    /** The users stay valid until the given date. */
    public void setEndDate(String endDate) {
        this.timeType = eTimeType.end;
        this.endDate = endDate;
    }

    /** The users stay valid for a duration counted from their first active day. */
    public void setActiveDay(eTimeDurType timeDurType, int duration) {
        this.timeType = eTimeType.active_day;
        this.timeDurType = timeDurType;
        this.duration = duration;
    }
}

package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class SetStarResponse extends ServiceResponse implements Serializable {

    /**
     * Codes of a star reward: -6000 already scored, -6002 the day's limit is reached.
     */
    public static final int CODE_SCORED = -6000;
    public static final int CODE_EXCEED_DAY_LIMIT = -6002;

    public boolean isScored() {
        return code == CODE_SCORED;
    }

    public boolean isExceedDayLimit() {
        return code == CODE_EXCEED_DAY_LIMIT;
    }
}

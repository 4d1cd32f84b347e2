/*
 * Extends the common service response with one ProductShare, which holds a nickname, a daily sign
 * title, completed and total day counts, and a share title and description.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class ProductShareResponse extends ServiceResponse implements Serializable {
    public ProductShare productShare;

    /**
     * Static nested class, so it is built and serialized without any response instance.
     */
    public static class ProductShare implements java.io.Serializable {
        public String nickName;
        public String dailySignTitle;
        public int completedDays;
        public int totalDays;
        public String shareTitle;
        public String shareDesc;
    }
}

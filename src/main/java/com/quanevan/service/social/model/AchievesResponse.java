/*
 * Extends the common service response with a list of SUserAchieve entries and an available-points
 * count.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class AchievesResponse extends ServiceResponse implements Serializable {
    public List<SUserAchieve> achieves;
    /**
     * A boxed Integer, so unlike an int it may be null, and unboxing a null value throws.
     */
    public Integer availPoints;
}

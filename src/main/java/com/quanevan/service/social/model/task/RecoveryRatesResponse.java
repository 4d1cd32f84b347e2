/*
 * Service response with one entry per group, giving its integer task count and a float completion
 * count, so the completion value may be fractional.
 */
package com.quanevan.service.social.model.task;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import java.io.Serializable;
import java.util.List;

public class RecoveryRatesResponse extends ServiceResponse implements Serializable {
    public List<RecoveryRates> recoveryRates;

    public static class RecoveryRates implements Serializable {
        public SGroupInfo group;
        public int taskCount;
        public float completeCount;
    }
}

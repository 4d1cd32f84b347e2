/*
 * Response listing BatchAddRewardInfos entries, each with a remark, an isSuccess flag and an int
 * totalPoints.
 */
package com.quanevan.service.social.model.task;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class BatchPointResponse extends ServiceResponse implements Serializable {
    public List<BatchAddRewardInfos> batchAddRewardInfos;

    public static class BatchAddRewardInfos implements Serializable {
        public String remark;
        public boolean isSuccess;
        public int totalPoints;
    }
}

/*
 * Serializable argument holding a list of rewards, each entry naming a reward type, a user id and
 * an integer value, so several rewards travel together as one request object.
 */
package com.quanevan.service.social.model.task;

import com.quanevan.service.social.model.eRewardType;
import java.io.Serializable;
import java.util.List;

public class BatchRewardArgu implements Serializable {

    public List<SRewardArgus> rewards;

    public static class SRewardArgus implements java.io.Serializable {
        public eRewardType rewardType;
        public String userId;
        public int value;

        public SRewardArgus(eRewardType rewardType, String userId, int value) {
            this.rewardType = rewardType;
            this.userId = userId;
            this.value = value;
        }
    }
}

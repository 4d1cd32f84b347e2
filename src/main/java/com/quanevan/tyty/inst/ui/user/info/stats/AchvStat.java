package com.quanevan.tyty.inst.ui.user.info.stats;

import com.quanevan.service.social.model.AchvStatsResponse;

/**
 * One row of the achievement statistics: its period's label and the period's counts (null when
 * they could not be loaded).
 */
public class AchvStat {

    public String label;
    public AchvStatsResponse.Stat stat;

    public AchvStat(String label, AchvStatsResponse.Stat stat) {
        this.label = label;
        this.stat = stat;
    }
}

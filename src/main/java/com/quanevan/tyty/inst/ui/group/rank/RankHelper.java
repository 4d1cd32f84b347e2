package com.quanevan.tyty.inst.ui.group.rank;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.eRankType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rank numbers of a paged ranking in step across the pages loaded so far. Call reset()
 * when page 0 is requested.
 */
public class RankHelper {

    private final List<Object> loaded = new ArrayList<>();
    private int lastValue = -1;
    private int lastRank = 0;

    public void reset() {
        loaded.clear();
        lastValue = -1;
        lastRank = 0;
    }

    /**
     * Adds one loaded page; each row's rank is its place in all pages loaded.
     */
    public void setData(List<?> page) {
        if (page != null) {
            loaded.addAll(page);
        }
    }

    /**
     * 1-based place of the item among the loaded rows, 0 when it is not loaded.
     */
    public int rankOf(Object item) {
        return loaded.indexOf(item) + 1;
    }

    /**
     * Sets SUserStats.index on the page: equal values share a rank, the next value takes its place
     * in the list (1, 2, 2, 4). The user's own entry gets the rank of the row that is the same user.
     */
    public void assignRanks(eRankType rankType, List<SUserStats> page, SUserStats me, FinishCallback callback) {
        if (page != null) {
            for (SUserStats stats : page) {
                loaded.add(stats);
                int value = valueOf(rankType, stats);
                if (value != lastValue) {
                    lastRank = loaded.size();
                    lastValue = value;
                }
                stats.index = lastRank;
                if (me != null && me.user != null && stats.user != null && me.user.userId != null && me.user.userId.equals(stats.user.userId)) {
                    me.index = stats.index;
                }
            }
        }
        if (callback != null) {
            callback.onFinish(true);
        }
    }

    private static int valueOf(eRankType rankType, SUserStats stats) {
        switch (rankType) {
            case star:
                return stats.star;
            case flower:
                return stats.flower;
            case thumb:
                return stats.thumb;
            default:
                if (stats.task == null) {
                    return 0;
                }
                try {
                    float total = Float.parseFloat(stats.task.total);
                    return total == 0 ? 0 : (int) (Float.parseFloat(stats.task.done) / total * 1000);
                } catch (NumberFormatException e) {
                    return 0;
                }
        }
    }
}

package com.quanevan.tyty.inst.ui.group.rank;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.inst.ui.group.homework.SerialWorkItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ranks the members' works of one serial day by completion: equal completion shares a rank.
 */
public class RankManager {

    private final Map<SerialWorkItem, Integer> ranks = new HashMap<>();

    public void clear() {
        ranks.clear();
    }

    /**
     * The works must already be sorted by completion, best first.
     */
    public void applyRanks(List<SerialWorkItem> works, FinishCallback callback) {
        ranks.clear();
        int lastRate = -1;
        int lastRank = 0;
        for (int i = 0; i < works.size(); i++) {
            SerialWorkItem work = works.get(i);
            int rate = work.totalCount == 0 ? 0 : work.doneCount * 1000 / work.totalCount;
            if (rate != lastRate) {
                lastRank = i + 1;
                lastRate = rate;
            }
            ranks.put(work, lastRank);
        }
        if (callback != null) {
            callback.onFinish(true);
        }
    }
}

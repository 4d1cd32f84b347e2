package com.quanevan.tyty.inst.ui.group.rank;

import com.quanevan.service.social.model.UserRankingResponse;

/**
 * The screen a RankPresenter reports each loaded ranking page to.
 */
public interface RankView {
    void onRankingLoaded(UserRankingResponse response);
}

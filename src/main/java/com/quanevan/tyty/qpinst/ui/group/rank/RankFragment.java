package com.quanevan.tyty.qpinst.ui.group.rank;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;

/**
 * Adds nothing; the portrait class rank is the landscape RankFragment (star, flower, praise and
 * task tabs over one ranking list).
 */
public class RankFragment extends com.quanevan.tyty.inst.ui.group.rank.RankFragment {

    public RankFragment(BaseActivity activity, RankPresenter.eFrom from, String ownerId, eCrowdScope crowdScope) {
        super(activity, from, ownerId, crowdScope);
    }
}

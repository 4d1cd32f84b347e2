package com.quanevan.tyty.inst.ui.group.rank;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eCrowdScope;

/**
 * The rank tab of a class page: the ranking of the class's students.
 */
public class ClassRankView extends RankFragment {

    public ClassRankView(BaseActivity activity, RankPresenter.eFrom from, SGroupInfo groupInfo, ActivityLauncher launcher) {
        super(activity, from, groupInfo.id, eCrowdScope.students);
    }
}

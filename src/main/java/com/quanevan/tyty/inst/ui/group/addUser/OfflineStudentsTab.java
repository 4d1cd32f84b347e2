package com.quanevan.tyty.inst.ui.group.addUser;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;

/**
 * The students who are in no class yet, to add to the class by a tap.
 */
public class OfflineStudentsTab extends ExistingStudentsTab {

    public OfflineStudentsTab(BaseActivity activity, String groupId) {
        super(activity, groupId);
    }

    @Override
    public void onRequesterData(int index, int count, ArrayReceiver<SUser> receiver) {
        ServiceApi.socialService.queryGroupMembers(groupId, eGroupQueryType.notInClassUsers, index, count, null, "1", listCallback(receiver));
    }
}

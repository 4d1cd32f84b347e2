package com.quanevan.tyty.inst.ui.friends.users;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.friends.GroupUserLoader;

/**
 * Classmates tab of a student: the members of his class (the group set with setGroupId), page by
 * page. A tap on a member opens his info.
 */
public class MemberListView extends FriendListView {

    public MemberListView(BaseActivity activity) {
        super(activity, R.string.button_x_you, R.string.nodata_message_header_no_member_yet);
    }

    public void setGroupId(String groupId) {
        loader = new GroupUserLoader(getActivity(), groupId, eGroupQueryType.groupMember);
        if (userList != null) {
            userList.reload();
        }
    }
}

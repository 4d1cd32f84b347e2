/*
 * Builds a paged requester that asks the social service for a group's members with the teacher
 * role. The page position and size pass straight through, and BaseRequester's wrapReceiver turns
 * each answer into a page of users or a ResponseError.
 */
package com.quanevan.tyty.common.model.requester;

import android.content.Context;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;

import java.util.List;

/**
 * Pages the users of a class (group).
 */
public class ClassRequester {

    /** The teachers of the group, page by page. */
    public static PagedRequester<SUser> forGroup(Context context, final String groupId) {
        // Null is passed as the failure message that wrapReceiver hands to ResponseChecker.check.
        return new BaseRequester<UserListResponse, SUser>(context, null) {
            @Override
            protected List<SUser> parseResponse(UserListResponse response) {
                // Runs only after ResponseChecker.check accepts the response, and returns its
                // users list as it stands.
                return response.users;
            }

            @Override
            public void onRequesterData(int pos, int pageCount, ArrayReceiver<SUser> receiver) {
                // The empty string and eQueryActiveType.all are fixed filter values.
                ServiceApi.socialService.getGroupMembers(groupId, pos, pageCount, "", eQueryActiveType.all.toString(),
                        eGroupRole.groupTeacher, wrapReceiver(receiver));
            }
        };
    }
}

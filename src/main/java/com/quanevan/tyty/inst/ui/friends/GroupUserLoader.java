/*
 * Loads the members of one group, and searches users by nickname, for a user picker. `loadUsers`
 * pages through the group's users with the stored group id and query type. `searchUsers` calls the
 * search service without the group id. Both pass results to the receiver from the service
 * callback, after `ResponseChecker.check` judges the response. On failure the receiver gets null
 * and a `ResponseError` built from the response and the exception.
 */
package com.quanevan.tyty.inst.ui.friends;

import android.app.Activity;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eFindUserOption;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * get users in the group
 */
public class GroupUserLoader implements UserLoader {
    /**
     * Fields are set once in the constructor. `groupId` and `queryType` select which members
     * `loadUsers` requests.
     */
    private Activity activity;
    private String groupId;
    private eGroupQueryType queryType;
    
    public GroupUserLoader(Activity activity, String groupId, eGroupQueryType queryType) {
        this.activity = activity;
        this.groupId = groupId;
        this.queryType = queryType;
    }
    
    @Override
    public void searchUsers(String filter, final ArrayReceiver<SUser> receiver) {
        // A null or empty filter sends nothing and never calls the receiver. Otherwise the first
        // 100 matches from offset 0 are requested. Since no group id is passed, matches are not
        // limited to this group. Found users are added to the app-wide users cache before being
        // handed on.
        if (filter != null && !filter.isEmpty()) {
            ServiceApi.searchService.searchUsers(eFindUserOption.nickname, filter, 0, 100, new ServiceCallback() {
                @Override
                public void onFinish(Object result, Exception e) {
                    handleUsers((UserListResponse) result, e);
                }

                public void handleUsers(UserListResponse response, Exception e) {
                    if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_search_user))) {
                        if (response.users != null) {
                            AppContext.AppModules.users.addAll(response.users);
                        }
                        receiver.receiveArray(response.users, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(response, e));
                    }
                }
            });
        }
    }
    
    @Override
    public void loadUsers(int startIndex, int pageSize, final ArrayReceiver<SUser> receiver) {
        // `startIndex` and `pageSize` are forwarded as given. On success the error is null, unlike
        // `AllUserLoader`, which passes a non-null error.
        ServiceApi.groupService.getGroupUsers(groupId, queryType, startIndex, pageSize, null, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception e) {
                handleUsers((UserListResponse) result, e);
            }
            
            public void handleUsers(UserListResponse response, Exception e) {
                if (ResponseChecker.check(activity, response, e,
                    h.c(R.string.message_tst_get_data))) {
                    receiver.receiveArray(response.users, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(response, e));
                }
            }
        });
    }
}

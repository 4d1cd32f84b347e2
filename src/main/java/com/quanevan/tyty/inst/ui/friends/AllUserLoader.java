/*
 * Supplies a paged list of all users, and a nickname search, through the user service. Each call
 * returns at once, and results reach the given `ArrayReceiver` from the service callback.
 * `ResponseChecker.check` decides success, using the activity, the response, the exception and a
 * message string. On failure the receiver gets a null array and a `ResponseError` built from both
 * the response and the exception.
 */
package com.quanevan.tyty.inst.ui.friends;

import android.app.Activity;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eFindUserOption;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.user.model.FindUsersResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class AllUserLoader implements UserLoader {
    private Activity activity;
    
    public AllUserLoader(Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void loadUsers(int startIndex, int pageSize, final ArrayReceiver<SUser> receiver) {
        ServiceApi.userService.getUsers(startIndex, pageSize, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception e) {
                // The service result is cast directly. The exception is handed along so that the
                // checker can judge a failed call.
                handleUsers((UserListResponse) result, e);
            }
            
            public void handleUsers(UserListResponse response, Exception e) {
                if (ResponseChecker.check(activity, response, e,
                    h.c(R.string.message_tst_get_data))) {
                    receiver.receiveArray(response.users, new ResponseError(response));
                    
                } else {
                    receiver.receiveArray(null, new ResponseError(response, e));
                }
            }
        });
    }
    
    @Override
    public void searchUsers(String filter, final ArrayReceiver<SUser> receiver) {
        if (filter != null && !filter.isEmpty()) {
            ServiceApi.userService.findUsers(eFindUserOption.nickname, filter, new ServiceCallback() {
                @Override
                public void onFinish(Object result, Exception e) {
                    handleSearch((FindUsersResponse) result, e);
                }
                
                /**
                 * 按昵称搜索用户
                 * 
                 * @param response
                 * @param e
                 */
                public void handleSearch(FindUsersResponse response, Exception e) {
                    if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_search_user))) {
                        // Found users are added to the app-wide users module before the receiver
                        // sees them. A null list is skipped, but it is still passed on to the
                        // receiver.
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
}

/*
 * Hides where a user list comes from. Both methods deliver their results asynchronously to an
 * `ArrayReceiver`.
 */
package com.quanevan.tyty.inst.ui.friends;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;

public interface UserLoader {
    void loadUsers(int startIndex, int pageSize, ArrayReceiver<SUser> receiver);
    
    /**
     * 搜索用户
     */
    void searchUsers(String filter, ArrayReceiver<SUser> receiver);
}

package com.quanevan.tyty.inst.ui.user.info;

import com.quanevan.service.user.model.SUser;

/**
 * A page that shows one user and loads that user from the server; its panels are told through a
 * UserLoadCallback when a reload finished.
 */
public interface UserInfoCallback {

    /** Told of the user once loaded. */
    interface UserLoadCallback {
        void onUserLoaded(SUser user);
    }
}

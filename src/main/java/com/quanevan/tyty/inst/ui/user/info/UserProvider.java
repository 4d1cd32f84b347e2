/*
 * A source the user info pages ask for the user they show.
 */
package com.quanevan.tyty.inst.ui.user.info;

import com.quanevan.service.user.model.SUser;

public interface UserProvider {
    SUser getUser();
}

package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.user.model.SUser;

/**
 * Toggles a user in a user picker's selection: a picked user is dropped, another one is picked.
 * Returns whether the user is picked afterwards; the callback hears when the toggle is done.
 */
public interface UserToggleHandler {
    boolean toggleUser(SUser user, FinishCallback callback);
}

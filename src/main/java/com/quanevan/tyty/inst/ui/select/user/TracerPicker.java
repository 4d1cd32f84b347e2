package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.user.model.SUser;

/**
 * What a user picker does with a picked user (share to them, toggle them in a selection ...).
 * Returns whether the user is picked afterwards; the callback hears when the action is done.
 */
public interface TracerPicker {
    boolean onSelectUser(SUser user, FinishCallback callback);
}

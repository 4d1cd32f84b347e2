package com.quanevan.tyty.inst.ui.manage.validily;

import com.quanevan.tyty.inst.Utils.AddUserUtils;
import com.quanevan.tyty.inst.ui.manage.eManageType;

/**
 * Adds a user to the institution from a user-management list (AddUserUtils asks the phone number
 * and looks it up); manageType tells whether employees or members are added.
 */
public class AddToInst extends AddUserUtils {

    private final eManageType manageType;

    public AddToInst(eManageType manageType) {
        this.manageType = manageType;
    }
}

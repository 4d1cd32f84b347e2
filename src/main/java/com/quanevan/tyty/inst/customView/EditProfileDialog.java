package com.quanevan.tyty.inst.customView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.qpinst.customView.EditProfilePortDialog;

/**
 * The landscape name of the dialog that changes the user's profile photo (EditProfilePortDialog).
 */
public class EditProfileDialog extends EditProfilePortDialog {
    public EditProfileDialog(BaseActivity activity) {
        super(activity);
    }
}

package com.quanevan.tyty.inst.customView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.qpinst.customView.EditProfilePortDialog;

/**
 * The profile page's name of the dialog that changes the user's photo (EditProfilePortDialog).
 */
public class AvatarDialog extends EditProfilePortDialog {
    public AvatarDialog(BaseActivity activity) {
        super(activity);
    }
}

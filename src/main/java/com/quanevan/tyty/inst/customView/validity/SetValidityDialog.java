package com.quanevan.tyty.inst.customView.validity;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The class information screen's name for ValidityDialog.
 */
public class SetValidityDialog extends ValidityDialog {
    public SetValidityDialog(BaseActivity activity) {
        super(activity);
    }
}

package com.quanevan.tyty.inst.customView.dialog;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The user and class member screens' name for the validity dialog
 * (com.quanevan.tyty.inst.customView.validity.ValidityDialog).
 */
public class ValidityDialog extends com.quanevan.tyty.inst.customView.validity.ValidityDialog {
    public ValidityDialog(BaseActivity activity) {
        super(activity);
    }
}

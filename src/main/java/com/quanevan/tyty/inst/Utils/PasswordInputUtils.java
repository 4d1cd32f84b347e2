package com.quanevan.tyty.inst.Utils;

import android.text.InputType;
import android.widget.EditText;

public class PasswordInputUtils {

    /**
     * Puts a password field into hidden mode, the mode the login screen's eye icon starts from
     * (any input type other than the visible-password one counts as hidden there).
     */
    public static void setup(EditText passwordEdit) {
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}

package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screens' layouts (landscape and portrait) inflate with the views the login screen looks up. */
@RunWith(RobolectricTestRunner.class)
public class LoginLayoutTest {

    @Test
    public void loginLayoutsInflateWithTheirInputs() {
        for (int layout : new int[]{R.layout.user_enter_layout_land, R.layout.user_enter_layout_portrait}) {
            View root = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                    .inflate(layout, null);
            assertTrue(root.findViewById(R.id.input_username_edittext) instanceof EditText);
            assertTrue(root.findViewById(R.id.input_password_edittext) instanceof EditText);
            assertTrue(root.findViewById(R.id.login_btn) instanceof ColorFiltButton);
        }
    }
}

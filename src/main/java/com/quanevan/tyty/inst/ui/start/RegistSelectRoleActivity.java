/*
 * Shows two role buttons, built in code, and moves on to the registration form. start launches
 * this activity or RegistSelectRolePortActivity, as VersionSelector.chooseClassWhenL picks, with
 * the fullScreen flag. onCreate lays the buttons side by side in landscape and stacked in
 * portrait; each button opens UserRegistActivity with its eGroupRole in the "role" extra and
 * finishes this page.
 */
package com.quanevan.tyty.inst.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.UserRegistActivity;
import com.quanevan.tyty.qpinst.ui.start.RegistSelectRolePortActivity;

import solid.ren.skinlibrary.b.h;

/**
 * Registering without an invitation code, where the institution registers by role: the user says
 * whether he is a teacher or a student, then goes on to the registration form with that role (in
 * the "role" extra). fullScreen hides the system bars.
 */
public class RegistSelectRoleActivity extends BaseActivity {

    public static void start(BaseActivity activity, boolean fullScreen) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(RegistSelectRoleActivity.class, RegistSelectRolePortActivity.class));
        // Read back in onCreate; when it is missing, the system bars stay.
        intent.putExtra("fullScreen", fullScreen);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(isLandscape() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // Teacher maps to groupTeacher and student to groupMember.
        layout.addView(roleButton(h.c(R.string.description_l_shi), eGroupRole.groupTeacher));
        layout.addView(roleButton(h.c(R.string.description_x_yuan), eGroupRole.groupMember));
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getIntent().getBooleanExtra("fullScreen", false)) {
            com.quanevan.tyty.inst.Utils.SystemUiUtils.hideSystemUi(getWindow().getDecorView());
        }
    }

    private Button roleButton(String text, eGroupRole role) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> {
            Intent intent = new Intent(this, UserRegistActivity.class);
            // eGroupRole is an enum, so it travels as a Serializable extra under "role".
            intent.putExtra("role", role);
            startActivity(intent);
            // Finishing here means back from the form does not return to the role choice.
            finish();
        });
        return button;
    }
}

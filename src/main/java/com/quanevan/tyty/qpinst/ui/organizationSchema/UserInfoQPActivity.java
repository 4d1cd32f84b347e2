/*
 * Shows a user's details on one screen. start puts the SUser into the intent under "user_key".
 * onCreate sets the header title, reads the user back and adds a UserInfoEditView built from it as
 * the screen's subview.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class UserInfoQPActivity extends SubviewSplitActivity {

    TextView titleView;

    private SUser user;
    private UserInfoEditView userView;

    public static void start(BaseActivity activity, SUser user) {

        Intent intent = new Intent(activity, UserInfoQPActivity.class);

        intent.putExtra("user_key", user);

        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = setHeaderTitle(h.c(R.string.title_user_detail));

        // Read back with getSerializableExtra under the same key that start used.
        user = (SUser) getIntent().getSerializableExtra("user_key");

        initViews();

    }


    private void initViews() {

        userView = new UserInfoEditView(getCurrentActivity(), user);

        addSubview(userView);

        // The 32 is in pixels and pads only the left edge of the subview panel.
        getSubviewPanel().setPadding(32, 0, 0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

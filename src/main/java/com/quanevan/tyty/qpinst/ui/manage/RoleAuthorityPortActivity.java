/*
 * Shows a standalone page built from the role-authority layout with one close button, which leaves
 * the page the same way the system Back key does. Callers open it through the static start helper,
 * passing the activity to launch from.
 */
package com.quanevan.tyty.qpinst.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class RoleAuthorityPortActivity extends BaseActivity {

    private ImageView roleImageView;

    public static void start(BaseActivity from) {
        from.startActivity(new Intent(from, RoleAuthorityPortActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_role_authority_port);

        roleImageView = (ImageView) findView(R.id.role_iv);
        h.a(roleImageView, R.drawable.img_role_permission_phone_portrait);

        findView(R.id.role_authority_close_btn).setOnClickListener(this::onCloseClicked);
    }

    /**
     * Delegates to onBackPressed so closing follows the same path as pressing Back, rather than
     * calling finish directly.
     */
    private void onCloseClicked(View v) {
        onBackPressed();
    }
}

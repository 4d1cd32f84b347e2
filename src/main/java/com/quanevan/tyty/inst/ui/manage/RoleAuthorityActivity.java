/*
 * Shows a screen that lists role names. start (and launch, which just calls it) opens it with the
 * paying-branch flag as an intent extra. onCreate sets a title header and fills a vertical column
 * with one text row per group role that has a name.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

/**
 * 权限说明: the roles a user of the institution can have. payBranchInst tells whether the
 * institution is a paying branch (its answer from checkPayBranchInst).
 */
public class RoleAuthorityActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, boolean payBranchInst) {
        Intent intent = new Intent(activity, RoleAuthorityActivity.class);
        // Whatever reads this flag from the intent has to use the same key, "kPayBranchInst".
        intent.putExtra("kPayBranchInst", payBranchInst);
        activity.startActivity(intent);
    }

    public static void launch(BaseActivity activity, boolean payBranchInst) {
        start(activity, payBranchInst);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(h.c(R.string.button_title_jurisdiction_explain), true));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Rows follow the declaration order of eGroupRole. A role for which roleToName returns
        // null gets no row, so the list can be shorter than the enum.
        for (eGroupRole role : eGroupRole.values()) {
            String name = IntentExtras.roleToName(role);
            if (name != null) {
                TextView view = new TextView(this);
                view.setText(name);
                content.addView(view);
            }
        }
        // The column is built entirely in code and handed to the content container that the base
        // activity makes.
        addContentContainer(0, 0, 0, 0).addView(content);
    }
}

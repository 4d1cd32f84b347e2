/*
 * Hosts a SystemInsetContentPage under a title header. start puts a title, an action type and a
 * module id into the intent. onCreate reads them back, maps the action type to a paid book type
 * for the page and attaches the page to the content container. onDestroy releases the page before
 * the base class is torn down.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

public class SystemInsetContentActivity extends ViewBaseActivity {

    SystemInsetContentPage contentPage;

    private String title, moduleId;
    private eMainItemActionType actionType;

    public static void start(BaseActivity activity, String title, eMainItemActionType actionType, String moduleId) {
        // This picks either this class or its empty subclass, which behaves identically, and both
        // read the same three extras.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(SystemInsetContentActivity.class, SystemInsetContentActivityPort.class));
        intent.putExtra("title", title);
        intent.putExtra("key_module_action_type", actionType);
        intent.putExtra("key_module_id", moduleId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        moduleId = getIntent().getStringExtra("key_module_id");
        actionType = (eMainItemActionType) getIntent().getSerializableExtra("key_module_action_type");

        // A null or empty title falls back to a string resource.
        setHeader(new TitleHeader(TextUtils.isEmpty(title) ? solid.ren.skinlibrary.b.h.c(R.string.title_qbnrjglykj) : title));
        contentPage = new SystemInsetContentPage(this, PaidBookTypeConstant.getPaidBookType(actionType), moduleId);
        contentPage.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        // The page is released once and the field is cleared, so the activity no longer holds it.
        if (contentPage != null) {
            contentPage.release();
            contentPage = null;
        }
        super.onDestroy();
    }
}

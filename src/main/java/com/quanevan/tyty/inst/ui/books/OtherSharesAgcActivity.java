/*
 * Shows one SharesFragment covering all media types, with the friend share title and two true
 * flags, attached directly to the content container without tabs.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;

import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import solid.ren.skinlibrary.b.h;

public class OtherSharesAgcActivity extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharesFragment contentFragment = new SharesFragment(this, h.c(R.string.description_friend_share_content),
                eQueryMeidaType.all, true, true);

        contentFragment.attachTo(getContentContainer());
    }

}

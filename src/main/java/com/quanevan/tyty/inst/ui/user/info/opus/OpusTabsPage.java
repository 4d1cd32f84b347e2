/*
 * Sets up the works tabs of a user page: an all-works list, and a shared-works list whose starting
 * media type and filter menu follow the app's permissions.
 */
package com.quanevan.tyty.inst.ui.user.info.opus;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.UserInfoPage;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;

import solid.ren.skinlibrary.b.h;

public class OpusTabsPage extends UserInfoPage {

    public OpusTabsPage(BaseActivity activity, UserProvider provider) {
        super(activity, provider);
    }

    @Override
    public void addTabs() {

        addTab(h.c(R.string.title_qbzp), new StudentOpusListPage(activity, provider));

        // The shared tab starts on recordings when recording work is allowed, and on creations
        // otherwise.
        eQueryMeidaType mediaType = eQueryMeidaType.product;
        if (AppContext.PermissionConfig.hasRecordingWork){
            mediaType = eQueryMeidaType.story;
        }

        SharedOpusPage sharedOpusPage = new SharedOpusPage(activity,mediaType, provider);
        addTab(h.c(R.string.title_yfxzp), sharedOpusPage);

        // A filter menu is attached only when recording or dubbing is allowed; without either,
        // creations would be the menu's only item.
        if (AppContext.PermissionConfig.hasRecordingWork || AppContext.PermissionConfig.hasDubbing()) {
            sharedOpusPage.showSheetMenu(createSheetMenu(sharedOpusPage, ViewUtils.getDimension(getActivity(), R.dimen.spinner_6_length_w)));
        }

    }

}

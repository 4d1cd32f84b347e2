package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

/**
 * A class's books to pick from (as GroupMediaPage shows a class's shared content); the class can
 * be set before the page shows.
 */
public class GroupBookPage extends GroupMediaPage {
    private final iActivityListenerCreator listenerCreator;

    public GroupBookPage(BaseActivity activity, ShareListener shareListener, boolean showBack, iActivityListenerCreator listenerCreator) {
        super(activity, shareListener, showBack, eActiveOrigin.group);
        this.listenerCreator = listenerCreator;
    }

    public void setGroupId(String groupId) {
        loadGroup(groupId);
    }
}

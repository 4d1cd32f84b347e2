/*
 * Carries a list of share parameters plus book type and source flags, and forwards them unchanged
 * to AppContext.shareModules.friendShare when share is called.
 */
package com.quanevan.tyty.common.tools.share;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.commonqp.util.VersionSelector;

import java.util.ArrayList;
import java.util.List;

public class FriendShareOption implements ShareDialogItem {
    private String title;
    private List<ShareParamter> paramters;
    private boolean fromLibrary;
    private boolean fromClass;
    private eBookType bookType;
    private boolean allowEdit;

    public FriendShareOption(String title, eBookType bookType, List<ShareParamter> paramter, boolean fromLibrary, boolean fromClass, boolean allowEdit) {
        this.title = title;
        this.paramters = paramter;
        this.fromLibrary = fromLibrary;
        this.fromClass = fromClass;
        this.bookType = bookType;
        this.allowEdit = allowEdit;
    }

    /**
     * Wraps the single parameter in a new list; bookType stays null for options built this way.
     */
    public FriendShareOption(String title, ShareParamter paramter, boolean fromLibrary, boolean fromClass, boolean allowEdit) {
        this.title = title;
        this.paramters = new ArrayList<>();
        this.paramters.add(paramter);
        this.fromLibrary = fromLibrary;
        this.fromClass = fromClass;
        this.allowEdit = allowEdit;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getIcon() {
        // VersionSelector.chooseIntWhenN picks one of the two drawables as the icon.
        return VersionSelector.chooseIntWhenN(R.drawable.ls_friend_icon, R.drawable.sale_ls_friend_icon);
    }

    @Override
    public void share(BaseActivity activity) {
        // Does nothing if friendShare is null or if the list is null or empty.
        if (AppContext.shareModules.friendShare != null) {
            if (paramters != null && paramters.size() > 0) {
                AppContext.shareModules.friendShare.share(activity, paramters, bookType, fromLibrary, fromClass, allowEdit);
            }
        }
    }
}

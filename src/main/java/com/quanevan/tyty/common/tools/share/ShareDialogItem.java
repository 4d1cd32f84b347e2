package com.quanevan.tyty.common.tools.share;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * An entry of the share dialog besides the platforms (to a class, a friend, saving ...): its icon,
 * its title, and what a tap does.
 */
public interface ShareDialogItem {

    int getIcon();

    String getTitle();

    void share(BaseActivity activity);
}

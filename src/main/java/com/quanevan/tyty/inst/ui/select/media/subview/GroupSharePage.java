package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

/**
 * The content of a folder or courseware group of a class's books (as SecondSharePage shows it);
 * showBack puts the back button on its bar.
 */
public class GroupSharePage extends SecondSharePage {

    public GroupSharePage(BaseActivity activity, ShareListener shareListener, boolean showBack) {
        super(activity, shareListener);
        setShowBack(showBack);
    }
}

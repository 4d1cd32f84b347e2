package com.quanevan.tyty.inst.ui.course.group;

import android.view.View;
import android.widget.PopupMenu;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.social.model.SGroupInfo;

/**
 * Picks the class whose arranged courses are listed: a menu at the anchor holding the class found
 * for the search; picking it tells the listener.
 */
public class GroupPicker {

    private final BaseActivity activity;
    private ResultCallback<SGroupInfo> onPicked;

    public GroupPicker(BaseActivity activity) {
        this.activity = activity;
    }

    public void setOnPicked(ResultCallback<SGroupInfo> onPicked) {
        this.onPicked = onPicked;
    }

    public void setGroup(View anchor, SGroupInfo group) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenu().add(group.title);
        menu.setOnMenuItemClickListener(item -> {
            if (onPicked != null) {
                onPicked.onFinish(group);
            }
            return true;
        });
        menu.show();
    }
}

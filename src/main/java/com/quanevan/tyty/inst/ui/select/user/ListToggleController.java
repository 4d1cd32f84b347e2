package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.requester.ClassRequester;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.h;

/**
 * The "all students" page of the classmate picker: the institution's members in a grid under the
 * prompt; a tap toggles the student in the selection, and confirm hands the selected students
 * on.
 */
public class ListToggleController extends UserListController {
    private final UserSelector selector;

    public ListToggleController(BaseActivity activity, String prompt, UserSelector selector) {
        super(activity, ClassRequester.forGroup(activity, AppContext.UserRole.profile.groupId), selector, prompt);
        this.selector = selector;
    }

    @Override
    protected void initContent() {
        super.initContent();
        header.addButton(h.c(R.string.button_q_ding)).setOnClickListener(v ->
                selector.onSelectUsers(new ArrayList<SUser>(selector.getSelectedUsers().values()), null));
    }
}

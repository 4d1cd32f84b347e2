package com.quanevan.tyty.qpinst.ui.group.content;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

/**
 * A class's teaching material tab: the books shared to the class, in a stack of pages (content
 * opened from the list goes on top and closes back to it). When editable, toggleDeleteMode
 * switches the list between picking books to remove and its normal mode; cancelDeleteMode always
 * goes back to the normal mode.
 */
public class GroupContentFragment extends ContentSubview implements SubviewCloser {

    private final ActivityLauncher launcher;
    private final SGroupInfo groupInfo;
    private final boolean selectMode;
    private final GroupShareListPage bookPage;
    private boolean editable;
    private boolean deleteMode;

    public GroupContentFragment(BaseActivity activity, ActivityLauncher launcher, SGroupInfo groupInfo, boolean selectMode) {
        super(activity);
        this.launcher = launcher;
        this.groupInfo = groupInfo;
        this.selectMode = selectMode;
        GroupBookListAdapter source = new GroupBookListAdapter(activity, eQueryMeidaType.book.name(), groupInfo.id, this, this);
        bookPage = new GroupShareListPage(activity, groupInfo, source, null);
        bookPage.setListener(bookPage::refreshList); // books added or removed: the list loads again
        setContent(bookPage);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void toggleDeleteMode() {
        if (!editable || selectMode) {
            return;
        }
        if (deleteMode) {
            cancelDeleteMode();
        } else {
            deleteMode = true;
            bookPage.enterDeleteMode();
        }
    }

    public void cancelDeleteMode() {
        deleteMode = false;
        bookPage.refreshActionType();
    }

    @Override
    public void closeSubview() {
        back();
    }
}

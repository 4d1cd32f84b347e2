package com.quanevan.tyty.inst.ui.group.content;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.qpinst.ui.group.content.GroupBookListAdapter;
import com.quanevan.tyty.qpinst.ui.group.content.GroupShareListPage;

/**
 * The teaching materials tab of a class page: the books shared to the class, shown in the class's
 * content panel. When its contents change the page's owner is told to reload; shares can be managed
 * only while the page is editable.
 */
public class MaterialContentSubview extends GroupShareListPage implements TabSubview {

    private Runnable onChanged;
    private boolean editable;

    public MaterialContentSubview(BaseActivity activity, ActivityLauncher launcher, SGroupInfo groupInfo, boolean editable) {
        super(activity, groupInfo, new GroupBookListAdapter(activity, eQueryMeidaType.book.name(), groupInfo.id, null, null), null);
        this.editable = editable;
        setListener(this);
    }

    /**
     * Puts the page in the class's content panel; onChanged runs when its contents change.
     */
    public void attach(ContentSubview container, Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean canManageShare(SShare share) {
        return editable && super.canManageShare(share);
    }

    /**
     * Leaves the add or delete mode, as a touch outside the list does.
     */
    public void hidePopup() {
        refreshActionType();
    }

    @Override
    public void reload() {
        refreshList();
        if (onChanged != null) {
            onChanged.run();
        }
    }
}

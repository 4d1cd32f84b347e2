package com.quanevan.tyty.inst.ui.group.content;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.ui.base.ListCallback;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.qpinst.ui.group.content.GroupShareListPage;

/**
 * The exam-paper tab of a class's content page: the class's exam papers in a share list, with add
 * and delete driven by the hosting tab page's own buttons.
 */
public class ExamPaperSubview extends GroupShareListPage {

    private final boolean ownActions;

    /**
     * @param ownActions true keeps the list's own add button in its header; false (tab pages that
     *                   have their own add/delete row) hides it once the view is built.
     */
    public ExamPaperSubview(BaseActivity activity, SGroupInfo group, ExamPaperLoader loader, boolean ownActions) {
        super(activity, group, loader, null);
        this.ownActions = ownActions;
    }

    @Override
    public void setExtraHeader(ExtraHeaderHolder holder) {
        super.setExtraHeader(holder);
        if (!ownActions && holder != null && holder.getView() != null)
            holder.getView().setVisibility(View.GONE);
    }

    /**
     * The tab page told to reload when papers were added.
     */
    public void setTabSubview(TabSubview tabSubview) {
        setListener(tabSubview);
    }

    /**
     * What the loader tells when papers were added: the list redraws.
     */
    public ListCallback<SShare> getDataHandler() {
        return createListCallback();
    }

    /**
     * Lets the teacher pick papers to share to the class.
     */
    public void addPaper() {
        openAddPage();
    }

    /**
     * Called when the hosting page hides: leaves delete/add mode and stops loading while hidden.
     */
    public void pause() {
        refreshActionType();
        if (shareList != null)
            shareList.setUserVisible(false);
    }
}

package com.quanevan.tyty.qpinst.ui.select;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;
import com.quanevan.tyty.qpinst.ui.books.add.SelectAddToQPBooks;

import solid.ren.skinlibrary.b.h;

/**
 * The tab that picks the user's own works (or everyone's, when ownWorks is false) to add to a
 * category: a stack of pick lists whose first page lists the works; folders open as further pages
 * and close back to the one before.
 */
public class QPSelectSubview extends ContentSubview implements SubviewCloser {

    public QPSelectSubview(BaseActivity activity, String extraId, boolean ownWorks, String categoryId) {
        super(activity);
        String ownerId = ownWorks ? AppContext.UserRole.profile.userId : null;
        SelectAddToQPBooks source = new SelectAddToQPBooks(h.c(R.string.button_wkcz), activity, ownerId, extraId, categoryId);
        QPSelectListView<Paper> listView = new QPSelectListView<>(activity, source, this, this, false, categoryId);
        listView.setSelectListener(listView);
        setContent(listView);
    }

    @Override
    public void closeSubview() {
        back();
    }
}

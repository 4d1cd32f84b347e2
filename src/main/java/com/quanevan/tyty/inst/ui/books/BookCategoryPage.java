/*
 * Subclass of CategorySelectSubview that passes the share listener and the closeable flag up to
 * it, with null for the last two arguments. It keeps the parent id, title, search flag, panel and
 * closer in final fields. Those fields are only stored here; all showing and picking is done by
 * the superclass.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.subview.CategorySelectSubview;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

/**
 * The school's material categories (from the root category) to pick contents from, as
 * CategorySelectSubview shows them, inside the school panel.
 */
public class BookCategoryPage extends CategorySelectSubview {
    private final String parentId;
    private final String title;
    private final boolean onlySearchBook;
    private final ContentSubview panel;
    private final SubviewCloser closer;

    public BookCategoryPage(BaseActivity activity, String parentId, String title, boolean closeable, boolean onlySearchBook,
                            ShareListener shareListener, ContentSubview panel, SubviewCloser closer) {
        super(activity, shareListener, closeable, null, null);
        this.parentId = parentId;
        this.title = title;
        this.onlySearchBook = onlySearchBook;
        this.panel = panel;
        this.closer = closer;
    }
}

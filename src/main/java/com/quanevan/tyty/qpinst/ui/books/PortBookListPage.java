package com.quanevan.tyty.qpinst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.books.BookListPage;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

/**
 * The portrait book list of the select screens: the institution's public books, or one module's
 * books (its id, title and paid book type). All behaviour comes from BookListPage's select-mode
 * page.
 */
public class PortBookListPage extends BookListPage {

    public PortBookListPage(BaseActivity activity, ShareListener selectListener, boolean selectMode, boolean addLesson) {
        super(activity, "", "", selectMode, addLesson, null, selectListener);
    }

    public PortBookListPage(BaseActivity activity, ShareListener selectListener, boolean selectMode, String moduleId, String moduleName, String bookType) {
        super(activity, moduleId, moduleName, selectMode, false, bookType, selectListener);
    }

    public PortBookListPage(BaseActivity activity, ShareListener selectListener, boolean selectMode, String moduleId) {
        super(activity, moduleId, "", selectMode, false, null, selectListener);
    }
}

package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.PaidBookTypeConstant;

/**
 * The books of one subject (Chinese, mathematics, English, mental arithmetic): the system's books
 * of the subject's paid series, as SystemInsetContentPage shows them.
 */
public class SubjectBooksPage extends SystemInsetContentPage {

    public SubjectBooksPage(BaseActivity activity, eMainItemActionType subject) {
        super(activity, PaidBookTypeConstant.getPaidBookType(subject), null);
    }
}

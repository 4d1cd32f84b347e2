/*
 * Shows the books of the entrance action passed in the kAction extra, through a SubjectBooksPage
 * attached to the content container. The page is released when the activity is destroyed.
 */
package com.quanevan.tyty.inst.ui.Oxford;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.SubjectBooksPage;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

/**
 * The Oxford interesting reading courses: the books of the entrance's paid series in a grid
 * (SubjectBooksPage), each opened through the paid book checks.
 */
public class OxfordCoureseListActivity extends ViewBaseActivity {
    private SubjectBooksPage page;

    public static void start(BaseActivity activity, eMainItemActionType action) {
        activity.startActivity(new Intent(activity, OxfordCoureseListActivity.class).putExtra("kAction", action));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.title_qbnr));
        // The action is read back as the serializable that start put in the extra.
        page = new SubjectBooksPage(this, (eMainItemActionType) getIntent().getSerializableExtra("kAction"));
        page.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        // The page is released before the activity's own teardown and then cleared, so a second
        // release cannot happen.
        if (page != null) {
            page.release();
            page = null;
        }
        super.onDestroy();
    }
}

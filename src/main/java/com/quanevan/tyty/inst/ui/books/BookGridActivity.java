/*
 * Opens a subject book grid: it reads an eMainItemActionType from the "bookType" intent extra,
 * closes the activity if it is missing, and otherwise sets a title header for that type and
 * attaches a SubjectBooksPage to the content container.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import solid.ren.skinlibrary.b.h;

public class BookGridActivity extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBookFragment();
    }

    private void loadBookFragment() {

        Bundle argu = getIntent().getExtras();
        eMainItemActionType bookType = null;
        if (argu != null) {
            bookType = (eMainItemActionType) argu.getSerializable("bookType");
        }
        // With no extras or no bookType, the activity finishes before any header or page is built.
        if (bookType == null) {
            finish();
            return;
        }
        TitleHeader header = new TitleHeader(this.getTitleByType(bookType));
        setHeader(header);
        header.build();
        // The page receives the same bookType that chose the title, so the header and the content
        // always match.
        SubjectBooksPage page = new SubjectBooksPage(this.getActivityContext(), bookType);

        page.attachTo(getContentContainer());
    }

    /**
     * Only the four listed subjects have titles; any other type keeps the empty string.
     */
    private String getTitleByType(eMainItemActionType bookType) {
        String title = "";
        switch (bookType) {
            case Chinese:
                title = h.c(R.string.title_chinese);
                break;
            case Mathematical:
                title = h.c(R.string.title_mathematical);
                break;
            case English:
                title = h.c(R.string.title_english);
                break;
            case Mentalarithmetic:
                title = h.c(R.string.title_mentalarithmetic);
                break;
        }
        return title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

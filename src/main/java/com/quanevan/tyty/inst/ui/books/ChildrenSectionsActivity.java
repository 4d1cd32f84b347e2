/*
 * Shows a list of Paper objects passed in through the intent in a single BookGridPage under a
 * title header. start puts a subject, a title and the papers as extras, but onCreate reads only
 * the title and the papers. A missing title becomes an empty one, and missing papers become an
 * empty list.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections (books) of a children's subject given up front, in a grid; a tap opens the book.
 */
public class ChildrenSectionsActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity, eMainItemActionType subject, String title, ArrayList<Paper> papers) {
        Intent intent = new Intent(activity, ChildrenSectionsActivity.class);
        intent.putExtra("kSubject", subject);
        intent.putExtra("kTitle", title);
        intent.putExtra("kPapers", papers);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("kTitle");
        setHeader(new TitleHeader(title == null ? "" : title));
        // start stores the papers as an ArrayList extra, which is why the value is cast back to
        // List<Paper> here.
        List<Paper> papers = (List<Paper>) getIntent().getSerializableExtra("kPapers");
        new BookGridPage(this, papers == null ? new ArrayList<>() : papers).attachTo(getContentContainer());
    }
}

/*
 * Hosts a ListToggleController for one folder. The start method packs the folder id, book type and
 * title into intent extras, and onCreate reads them back with the same keys. It then builds a
 * title header plus an extra header button and hands that button to the controller, which is
 * attached to the content container.
 */
package com.quanevan.tyty.qpinst.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;

import solid.ren.skinlibrary.b.h;

/**
 * independent book select Acitivty for SelfMade
 */
public class SelfMadeFolderBookActivity extends ViewBaseActivity {

    private ColorFiltButton actionButton;

    /**
     * The book type goes in as a Serializable extra and is cast back to eBookType in onCreate, so
     * the key strings in both methods must match.
     */
    public static void start(Context context, String folderId, eBookType bookType, String title) {
        Intent intent = new Intent(context, SelfMadeFolderBookActivity.class);
        intent.putExtra("extra_folder_id", folderId);
        intent.putExtra("extra_book_type", bookType);
        intent.putExtra("extra_title", title);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String folderId = getIntent().getStringExtra("extra_folder_id");
        eBookType bookType = (eBookType) getIntent().getSerializableExtra("extra_book_type");
        String title = getIntent().getStringExtra("extra_title");

        // initHeader must run before the controller is built, because it assigns actionButton;
        // otherwise the controller would receive null.
        initHeader(title);

        ListToggleController bookSelectFragment = new ListToggleController(getBaseActivity(), folderId, bookType, title, actionButton);
        bookSelectFragment.attachTo(getContentContainer());
    }

    private void initHeader(String title) {
        addHeader(new TitleHeader(title, true));

        ExtraHeaderHolder extraHeader = new ExtraHeaderHolder();
        addHeader(extraHeader);
        actionButton = extraHeader.addButton(h.c(R.string.button_f_bu));
    }
}

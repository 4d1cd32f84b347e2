/*
 * Builds a dubbing grid with ShareGridController. Its source queries dubbing media,
 * ShareCellBinder draws each cell with its author, and a tap hands the share to a BookShareAdapter
 * to open it.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;

import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.recordshow.ShareGridController;
import com.quanevan.tyty.inst.ui.recordshow.ShareSources;
import com.quanevan.tyty.inst.ui.user.ShareCellBinder;

import solid.ren.skinlibrary.b.h;

/**
 * The school's dubbing works in a grid, page by page, each with its author; a tap opens the work.
 */
public class SchoolDubbingActivity extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.button_dub));
        BookShareAdapter shareAdapter = new BookShareAdapter(this);
        // The dubbing media type is given both to the source and to the builder, and the grid is
        // built in teacher view.
        ShareGridController grid = new ShareGridController.Builder(this)
                .withSources(new ShareSources.MediaSource(this, h.c(R.string.button_dub), eQueryMeidaType.dubbing),
                        new ShareCellBinder(this, true), (position, share) -> {
                            // The adapter is created once per screen, and every tap reuses it with
                            // false as the second argument to open.
                            shareAdapter.open(share, false);
                            return false;
                        })
                .withMediaType(eQueryMeidaType.dubbing)
                .withTeacherView(true)
                .build();
        grid.attachTo(getContentContainer());
    }
}

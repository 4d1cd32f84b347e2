/*
 * Shows exam papers in a paged ShareGridController built from a media source queried with the
 * examinationPaper type and drawn by a ShareCellBinder. Each tap opens the paper through a
 * BookShareAdapter with showOptions false, so the book plays directly. Paid papers go through that
 * adapter's purchase path instead.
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
 * The exam papers shared in the school, in a grid page by page; a tap opens the paper.
 */
public class ExamPapersSelectActivity extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(new TitleHeader(R.string.title_exam_papers));
        BookShareAdapter shareAdapter = new BookShareAdapter(this);
        ShareGridController grid = new ShareGridController.Builder(this)
                .withSources(new ShareSources.MediaSource(this, h.c(R.string.title_exam_papers), eQueryMeidaType.examinationPaper),
                        new ShareCellBinder(this, true), (position, share) -> {
                            shareAdapter.open(share, false);
                            // Returns false after opening, as CategoryFragment's tap handler also
                            // does.
                            return false;
                        })
                .withMediaType(eQueryMeidaType.examinationPaper)
                .build();
        grid.attachTo(getContentContainer());
    }
}

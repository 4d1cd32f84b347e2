/*
 * Shows a list dialog of category titles. Picking one loads that category's papers from
 * bookService, then either opens the single paper directly or shows a second list dialog of paper
 * titles. show builds the first dialog, and openCategory runs the request under the activity's
 * loading indicator. openPaper hands the chosen paper to BookDownloader in Play mode without a
 * record.
 */
package com.quanevan.tyty.inst.customView;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The children's Chinese series of the books menu: its categories in a list. A category with one
 * book opens it; one with several lists its books to pick from.
 */
public class ChildChineseDialog {

    private final BaseActivity activity;
    private final List<LSCategory> categories;

    public ChildChineseDialog(BaseActivity activity, List<LSCategory> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    public void show() {
        // Titles keep the order of categories, so the tapped index which picks the matching
        // category.
        String[] titles = new String[categories.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = categories.get(i).title;
        }
        new AlertDialog.Builder(activity)
                .setItems(titles, (d, which) -> openCategory(categories.get(which)))
                .show();
    }

    private void openCategory(LSCategory category) {
        activity.showLoading();
        ServiceApi.bookService.getPapersByCategoryIds(category.id, 0, 0, "", (response, e) -> {
            // The loading indicator is hidden first in the callback, before any check, so it goes
            // away on failure as well as on success.
            activity.hideLoading();
            // A failed response, reported with the load error message, or a null paper list ends
            // here.
            if (!ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_hqkwxx)) || response.papers == null) {
                return;
            }
            List<Paper> papers = response.papers;
            // An empty paper list shows nothing, since neither branch matches size 0.
            if (papers.size() == 1) {
                openPaper(papers.get(0));
            } else if (papers.size() > 1) {
                String[] titles = new String[papers.size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = papers.get(i).title;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(category.title)
                        .setItems(titles, (d, which) -> openPaper(papers.get(which)))
                        .show();
            }
        });
    }

    private void openPaper(Paper paper) {
        BookDownloader.openBook(activity, paper.toShare(), eLoadStoryType.noRecord, eBVShowType.Play, null, null);
    }
}

/*
 * Shows two tabs, each backed by its own ContentSubview stack: one rooted at a
 * CategorySelectSubview and one at a BookTypeTabSubview. Both data sources are built from the
 * Parameter passed in the intent, and the first tab is selected at the end of onCreate. Nested
 * views opened from either root are pushed onto that root's ContentSubview.
 */
package com.quanevan.tyty.inst.ui.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.add.SelectAddToBooks;
import com.quanevan.tyty.inst.ui.books.add.SelectAddToCategory;

import java.io.Serializable;

import solid.ren.skinlibrary.b.h;

public class SelectActivityNew extends SubviewSplitActivity {

    /**
     * Carries the launch settings through the intent as a Serializable extra; LSCategory must also
     * be serializable for the extra to be written.
     */
    public static class Parameter implements Serializable {
        private String mTitle;
        private boolean mIsPublicLib;
        public boolean mIsEvaluateLib;
        private String mCategoryid;
        private String mFrom;
        private LSCategory mCategory;

        public Parameter(String title, boolean isPublicLib, boolean isEvaluateLib, String categoryId,
                         String from, LSCategory category) {
            this.mTitle = title;
            this.mIsPublicLib = isPublicLib;
            this.mIsEvaluateLib = isEvaluateLib;
            this.mCategoryid = categoryId;
            this.mFrom = from;
            this.mCategory = category;
        }
    }

    private ContentSubview categorySubviews;
    private ContentSubview bookSubviews;

    /**
     * Request code 17, the same code SelectActivity's creator path uses.
     */
    public static void startWithParameter(Activity activity, Parameter parameter) {
        Intent intent = new Intent(activity, SelectActivityNew.class);
        intent.putExtra("KParameter", parameter);
        activity.startActivityForResult(intent, 17);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        // The extra must be present, so this activity is meant to start through
        // startWithParameter.
        Parameter parameter = (Parameter) getIntent().getSerializableExtra("KParameter");
        ScrollContainer scrollContainer = findViewById(R.id.scrollview);
        categorySubviews = new ContentSubview(getActivity());
        // The category bundle gets an empty first argument, plus the library flags, category id,
        // title and category.
        SelectAddToCategory.SelectBookBundle categoryBundle = new SelectAddToCategory.SelectBookBundle("",
                parameter.mIsPublicLib, parameter.mIsEvaluateLib, parameter.mCategoryid, parameter.mTitle, parameter.mCategory);
        // Not closeable, so the root of this tab has no close button.
        CategorySelectSubview subview = new CategorySelectSubview(getActivity(), categoryBundle.creator(getActivity()), categorySubviews, false);
        categorySubviews.push(subview);
        addTab(scrollContainer.addButton(this), h.c(R.string.title_qbnr), categorySubviews);

        bookSubviews = new ContentSubview(getActivity());
        SelectAddToBooks.SelectBookBundle bookBundle = new SelectAddToBooks.SelectBookBundle(h.c(R.string.title_xznr),parameter.mCategoryid);
        // The title is null and bookSubviews serves as close listener, so nested book views are
        // pushed onto that stack; no close button shows.
        BookTypeTabSubview bookTypeTabSubview = new BookTypeTabSubview(activity, bookBundle.creator(getActivity()), null, bookSubviews, false);
        bookSubviews.push(bookTypeTabSubview);
        // The subview is registered as its own parent listener.
        bookTypeTabSubview.setParentListener(bookTypeTabSubview);

        addTab(scrollContainer.addButton(this), h.c(R.string.button_htzzjc), bookSubviews);
        // Opens on the first tab.
        selectTab(0);
    }
}

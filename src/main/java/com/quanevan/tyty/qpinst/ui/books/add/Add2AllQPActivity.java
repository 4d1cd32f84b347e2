/*
 * Runs a two-tab screen where the user picks content to add to one category, and is opened for a
 * result with request code 17. The category id comes from the launch extra, defaults to "0", and
 * is passed to every tab and to the list's data source. The first tab depends on a permission
 * flag, and the second always holds a selectable paper list whose source is built by
 * SelectAddToQPBooks. The back step from profile subviews pops the list tab's stack.
 */
package com.quanevan.tyty.qpinst.ui.books.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.subview.MediaSubview;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;
import com.quanevan.tyty.qpinst.ui.select.QPSelectListView;
import com.quanevan.tyty.qpinst.ui.select.QPSelectSubview;

import solid.ren.skinlibrary.b.h;

public class Add2AllQPActivity extends SubviewSplitActivity implements SubviewCloser {

    /**
     * Despite its name, this is the ContentSubview that hosts the selection list tab; onDestroy
     * releases it and closeSubview navigates back inside it.
     */
    private ContentSubview categoryListAdapter;
    private ContentSubview schoolCourseSubview;

    /**
     * Keeps "0" when the launch extra is missing or empty.
     */
    private String categoryId = "0";

    /**
     * The category id travels under the extra key "mCategoryid", which onCreate reads back;
     * request code 17 identifies this screen's result to the caller.
     */
    public static void start(Activity activity, String mCategoryid) {
        Intent intent = new Intent(activity, Add2AllQPActivity.class);
        intent.putExtra("mCategoryid", mCategoryid);
        activity.startActivityForResult(intent, 17);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clientLayout.setPadding(0, 0, 0, 0);

        String mCategoryid = getIntent().getStringExtra("mCategoryid");
        // A null or empty extra leaves the default "0" in place.
        if (!TextUtils.isEmpty(mCategoryid)) {
            categoryId = mCategoryid;
        }

        // The scroll container is looked up only after initLayout; every tab button below comes
        // from it.
        initLayout();

        ScrollContainer scrollContainer = findViewById(R.id.scrollview);

        // Exactly one of these two branches adds the first tab, so tab index 0 is whichever one
        // ran.
        if (AppContext.PermissionConfig.hasSchoolCourseWare) {
            schoolCourseSubview = new ContentSubview(getBaseActivity());
            // The media subview gets its own ContentSubview so it can stack further subviews
            // within this tab.
            MediaSubview schoolCourseSubView = new MediaSubview(getBaseActivity(), true, false, null, null, schoolCourseSubview);
            schoolCourseSubview.setContent(schoolCourseSubView);
            addTab(scrollContainer.addTabButton(this), h.c(R.string.button_bdwk), schoolCourseSubview);

        } else {
            // The QP picker tab gets the same category id as the list tab.
            QPSelectSubview qpSelectSubview = new QPSelectSubview(getBaseActivity(), null, true, categoryId);
            addTab(scrollContainer.addTabButton(this), h.c(R.string.button_wkcz), qpSelectSubview);
        }

        // The tab button's text size and typeface are set here directly.
        ButtonHolder bottomButtonHolder = scrollContainer.addTabButton(this);
        // Only the list tab's button gets a pixel text size and typeface here.
        bottomButtonHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(this, R.dimen.text_tab_left_title_font));
        bottomButtonHolder.textView.setTypeface(ViewUtils.getTypeface((Context) this));

        // The bundle holds the title and category id until the list asks for a data source; that
        // source sends the ADD_BOOKS event for this category on confirm and finishes the activity.
        SelectAddToQPBooks.SelectBookBundle bookBundle = new SelectAddToQPBooks.SelectBookBundle(h.c(R.string.title_xznr), categoryId);
        categoryListAdapter = new ContentSubview(getBaseActivity());
        QPSelectListView<Paper> listView = new QPSelectListView<>(mContext, bookBundle.creator(getBaseActivity()), categoryListAdapter, this, false, categoryId);
        categoryListAdapter.setContent(listView);
        // The list view listens to its own selection events.
        listView.setSelectListener(listView);

        // The list tab is added second, at index 1.
        addTab(bottomButtonHolder, h.c(R.string.button_zznr), categoryListAdapter);

        //初始化选中项
        selectTab(0);
        setTitleText(h.c(R.string.title_xznr));
    }

    @Override
    protected void onDestroy() {
        // Only the list tab's ContentSubview is released here.
        if (null != categoryListAdapter) {
            categoryListAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void closeSubview() {
        if (null != categoryListAdapter) {
            // Steps the list tab back one level; if exactly two subviews remain afterwards, the
            // title-bar action is disabled, e.g. from three stacked subviews one back step leaves
            // two and turns the action off.
            categoryListAdapter.back();
            if (categoryListAdapter.getSubviewCount() == 2) {
                setActionEnabled(false);
            }
        }
    }

}

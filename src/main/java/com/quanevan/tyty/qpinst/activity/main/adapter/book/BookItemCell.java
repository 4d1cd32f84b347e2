/*
 * Binds one row of a book list to a model. A cell holds the row's views and is built in one of two
 * ways: from an adapter view holder (bindHolder), or by inflating a layout and attaching the new
 * cell to the view as its tag (inflateView, reached through newView and getView). bindItem picks a
 * binder by the model's runtime type. The share, media and paper binders end in updateContentFlag,
 * which chooses between a lecture-count line and a content badge. Of the b_2 callbacks, c shows
 * actionLayout, the three-argument b hides it, and the rest do nothing.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter.book;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.c.b_2;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.AutoFitView.AutofitTextView;
import com.quanevan.tyty.common.customView.IndexView;
import com.quanevan.tyty.common.model.bookview.BookContentHelper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SplitActivityBase;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.zhy.autolayout.AutoRelativeLayout;

import solid.ren.skinlibrary.b.h;

public class BookItemCell extends BaseCell implements b_2 {

    public TextView titleBottomView, descriptionView, authorView, lectureTotalView;
    public ImageView contentFlagView, moreIconView;
    public TextView canTestView;
    public IndexView indexView;
    public AutofitTextView ageRangeView;
    /**
     * actionLayout and contentLayout are looked up only in bindHolder; a cell from inflateView
     * leaves them null, as it leaves descriptionView.
     */
    public View actionLayout, contentLayout;

    public com.billy.android.swipe.b.b_2 swipeState;
    public View childLayout,lockView;

    public View swipeLeftView, swipeRightView;

    public View hasExerciseView;

    /**
     * Passes BaseCell one of two default cover drawables, whichever
     * VersionSelector.chooseIntWhenLAlt picks.
     */
    public BookItemCell() {
        super(VersionSelector.chooseIntWhenLAlt(R.drawable.ls_book_default,R.drawable.ls_book_default_portrait));
    }

    /**
     * Looks every row view up once through the adapter's holder, so later binds only set values. A
     * view absent from the layout comes back null, and lectureTotalView is null-checked before
     * each use.
     */
    public static BookItemCell bindHolder(BaseViewHolder baseViewHolder) {
        BookItemCell cell = new BookItemCell();
        cell.actionLayout = baseViewHolder.getView(R.id.action_layout);
        cell.contentLayout = baseViewHolder.getView(R.id.content_layout);
        cell.titleBottomView = baseViewHolder.getView(R.id.base_title_bottom);
        cell.authorView = baseViewHolder.getView(R.id.base_author);
        cell.descriptionView = baseViewHolder.getView(R.id.base_title_desc);
        cell.lectureTotalView = baseViewHolder.getView(R.id.tv_lecture_total);
        cell.coverView = baseViewHolder.getView(R.id.base_cover);
        cell.canTestView = baseViewHolder.getView(R.id.can_test_view);
        cell.indexView = baseViewHolder.getView(R.id.index);
        cell.ageRangeView = baseViewHolder.getView(R.id.age_range_tv);
        cell.contentFlagView = baseViewHolder.getView(R.id.books_content_flag);
        cell.hasExerciseView = baseViewHolder.getView(R.id.book_base_has_exercise);
        cell.childLayout = baseViewHolder.getView(R.id.child_layout);
        cell.lockView = baseViewHolder.getView(R.id.lock_view_container);
        cell.moreIconView = baseViewHolder.getView(R.id.more_icon);
        // The typeface goes to the title, description, author and index views; the age-range and
        // lecture-count views keep their layout font.
        ViewUtils.applyTypeface(cell.actionLayout.getContext(), cell.titleBottomView, cell.descriptionView, cell.authorView, cell.indexView);
        return cell;
    }

    public static View newView(LayoutInflater inflater, ViewGroup parent) {
        // Always inflates book_item_layout; a different layout id goes through inflateView
        // directly.
        View view = inflateView(inflater, parent, R.layout.book_item_layout);
        return view;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        return newView(inflater, parent);
    }

    /**
     * Inflates without attaching to parent, as list rows require, then builds a fresh cell over
     * the new view's children.
     */
    public static View inflateView(LayoutInflater inflater, ViewGroup parent, int itemViewId) {
        View view = inflater.inflate(itemViewId, parent, false);
        BookItemCell cell = new BookItemCell();
        cell.titleBottomView = view.findViewById(R.id.base_title_bottom);
        cell.authorView = view.findViewById(R.id.base_author);
        cell.lectureTotalView = view.findViewById(R.id.tv_lecture_total);
        cell.coverView = view.findViewById(R.id.base_cover);
        cell.canTestView = view.findViewById(R.id.can_test_view);
        cell.indexView = view.findViewById(R.id.index);//课件的序号
        cell.ageRangeView = view.findViewById(R.id.age_range_tv);//年龄范围
        cell.contentFlagView = view.findViewById(R.id.books_content_flag);
        cell.hasExerciseView = view.findViewById(R.id.book_base_has_exercise);
        cell.childLayout = view.findViewById(R.id.child_layout);
        cell.lockView = view.findViewById(R.id.lock_view_container);
        cell.moreIconView = view.findViewById(R.id.more_icon);
        // Only the title gets applyTextStyle, while title, author and index share the typeface.
        ViewUtils.applyTextStyle(cell.titleBottomView);
        ViewUtils.applyTypeface(inflater.getContext(), cell.titleBottomView, cell.authorView, cell.indexView);
        // The tag links the view to this cell, so code that holds only the view can reach its
        // fields.
        view.setTag(cell);
        return view;
    }

    @Override
    public void bindItem(int index, Object value,boolean selected) {
        if (value instanceof SShare) {
            bindShare((SShare) value);
        } else if (value instanceof SMedia) {
            bindMedia((SMedia) value);
        } else if (value instanceof Paper) {
            bindPaper((Paper) value);
        } else if(value instanceof CourseResponse.Course) {
            bindCourse((CourseResponse.Course) value);
        }
    }

    private void bindPaper(Paper paper) {
        // A Paper is shown exactly like a share after toShare converts it, so every bindShare rule
        // applies to it.
        bindShare(paper.toShare());
    }

    public void updateCanTest(SShare share) {
        // Visible only when all three tests hold: assessment is enabled for the user role, the
        // profile can evaluate, and the share's voiceAssess equals eVoiceAssessType.ok. If any
        // test fails the view becomes GONE, so no space is reserved for it.
        canTestView.setVisibility(AppContext.UserRole.isAssessEnabled() && AppContext.UserRole.profile.canEvaluate() && (eVoiceAssessType.ok == share.voiceAssess) ? View.VISIBLE : View.GONE);
    }

    private void bindShare(SShare share) {
        // Folders and courseware groups use their own image-loader methods; everything else goes
        // through BaseCell.loadCover.
        if (share.isFolder()) {
            AppContext.imageLoader.displayFolderCover(share.snapshotUrl, coverView);
        } else if (share.isCoursewareGroup()) {
            AppContext.imageLoader.displayCoursewareCover(share.snapshotUrl, coverView);
        } else {
            loadCover(share.snapshotUrl);
        }
        // TextUtils.isEmpty treats null and the empty string alike, so a missing description hides
        // the view instead of showing a blank line.
        if (!TextUtils.isEmpty(share.description)) {
            descriptionView.setText(share.description);
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        if (share.shareUser != null) {
            // The author line is the description_bzr_stx string followed by UserNameFormatter's
            // rendering of shareUser; with no shareUser the line is hidden.
            String authName = h.c(R.string.description_bzr_stx) + UserNameFormatter.format(share.shareUser);
            authorView.setText(authName);
            authorView.setVisibility(View.VISIBLE);
        } else {
            authorView.setVisibility(View.GONE);
        }
        if(lectureTotalView != null) {
            // lessonCount is formatted into the description_lecture_count pattern.
            lectureTotalView.setText(String.format(h.c(R.string.description_lecture_count), share.lessonCount));
            // updateContentFlag, called at the end of this method, sets this view's visibility
            // again from the content type, and that rule is the one that holds after binding.
            lectureTotalView.setVisibility(share.folderType == null ? View.VISIBLE : View.GONE);
        }
        titleBottomView.setText(share.title);
        // The age range is shown through the description_sui_enq_s pattern only when hasAgeDesc
        // reports one. Otherwise the view is hidden, so an age from a previous bind does not
        // remain.
        if (share.hasAgeDesc()) {
            ageRangeView.setVisibility(View.VISIBLE);
            ageRangeView.setText(String.format(h.c(R.string.description_sui_enq_s), share.ageDesc));
        } else {
            ageRangeView.setVisibility(View.GONE);
        }
        updateContentFlag(share.contentType, share.bookType);
    }

    private void bindMedia(SMedia media) {
        // Media binding sets only the cover, lecture count, age range and content flag; the title,
        // author and description keep whatever they showed before.
        loadCover(media.snapshotUrl);
        if (lectureTotalView != null)
            lectureTotalView.setText(String.format(h.c(R.string.description_lecture_count), media.lessonCount));
        if (media.hasAgeDesc()) {
            ageRangeView.setVisibility(View.VISIBLE);
            ageRangeView.setText(String.format(h.c(R.string.description_sui_enq_s), media.ageDesc));
        } else {
            ageRangeView.setVisibility(View.GONE);
        }
        updateContentFlag(media.contentType, media.bookType);
    }
    private void bindCourse(CourseResponse.Course course) {
        // A course sets only the cover and the lesson count. It does not call updateContentFlag,
        // so badge and count visibility stay as they were.
        loadCover(course.getSnapshotUrl());
        if (lectureTotalView != null)
            lectureTotalView.setText(String.format(h.c(R.string.description_lecture_count), course.getLessonNumber()));
    }
    private void updateContentFlag(eContentType contentType, eBookType bookType) {
        // Layouts with a lecture count view show it instead of the content flag
        if (lectureTotalView != null) {
            // Only EduBook content shows the count. Returning here leaves contentFlagView
            // untouched in layouts that have a count view.
            lectureTotalView.setVisibility(contentType == eContentType.EduBook ? View.VISIBLE : View.GONE);
            return;
        }
        // A resource id of 0 from BookContentHelper means this content and book type have no
        // badge, and the badge is hidden.
        int res = BookContentHelper.getTagResId(contentType, bookType);
        if (res != 0) {
            // The 75 by 50 size and the left margin pass through autoLayout.scale before use. The
            // params are replaced only when com.zhy.autolayout.c.b_2.a() returns true; otherwise
            // the layout's own size stays.
            int width = 75;
            int height = 50;
            if (com.zhy.autolayout.c.b_2.a()) {
                AutoRelativeLayout.LayoutParams layoutParams = new AutoRelativeLayout.LayoutParams(AppContext.AppModules.autoLayout.scale(width), AppContext.AppModules.autoLayout.scale(height));
                // Inside a SplitActivityBase the margin is 8 before scaling; elsewhere it is 5.
                if (contentFlagView.getContext() instanceof SplitActivityBase)
                    layoutParams.setMargins(AppContext.AppModules.autoLayout.scale(8), 0, 0, 0);
                else
                    layoutParams.setMargins(AppContext.AppModules.autoLayout.scale(5), 0, 0, 0);
                contentFlagView.setLayoutParams(layoutParams);
            }
            contentFlagView.setVisibility(View.VISIBLE);
            h.a(contentFlagView, res);
        } else {
            contentFlagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void c(SmartSwipeWrapper wrapper, final com.billy.android.swipe.SwipeConsumer consumer, int direction) {
        actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int direction) {
        actionLayout.setVisibility(View.GONE);
    }

    /**
     * The remaining b_2 callbacks are empty, so those events have no effect on the row.
     */
    @Override
    public void b(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer) {

    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer) {

    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int direction) {

    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int status, boolean settling, float progress) {
    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int status, float xVelocity, float yVelocity, float scrollToXY) {

    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int direction, int status, float offsetY) {

    }
}

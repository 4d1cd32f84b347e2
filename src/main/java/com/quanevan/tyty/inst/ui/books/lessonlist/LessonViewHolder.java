/*
 * Holds the views of one lesson cell from cell_lesson and binds a BookItem to the few views that
 * need it. The constructor looks up the views, sets the read button's label and several skin
 * resources, and hides the lock flag. bindLesson refreshes the container background, loads the
 * cover through AppContext.imageLoader with a flag based on task and download state, and shows or
 * hides the explanation flag. The other fields are public so the adapter can set them.
 */
package com.quanevan.tyty.inst.ui.books.lessonlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class LessonViewHolder extends ViewHolderBase {

    public TextView indexView;
    private ImageView coverView;
    private View lessonContainer;

    public TextView bookDetailView;

    public View marginHelper;
    // 视频
    public ImageView videoButton;

    // 阅读
    public Button readButton;
    public ImageView continueIcon;

    // 录音评测
    public Button recordButton;
    public Button exerciseButton;

    public View lockFlagView;

    public RelativeLayout readContainer;
    public RelativeLayout recordContainer;
    public RelativeLayout exerciseContainer;

    public ImageView exercisedFlag;
    public ImageView recordedFlag;
    public ImageView readedFlag;

    public View readReviewFlag;

    public RelativeLayout practiceContainer;
    public Button practiceButton;
    public ImageView practiceFlag;

    public TextView titleView;
    public ImageView shareButton;
    public View explainFlag;
    public View lockContainer;
    public View bgView;

    public LessonViewHolder(ViewGroup parent, int type) {
        super(R.layout.cell_lesson, parent, type);

        indexView = findView(R.id.lesson_index_tv);
        lessonContainer = findView(R.id.lesson_container);

        coverView = findView(R.id.lesson_cover_view);

        videoButton = findView(R.id.lesson_right_top_video_btn);
        shareButton = findView(R.id.lesson_right_top_share_btn);

        readButton = findView(R.id.lesson_read_btn);
        h.a(readButton, R.string.button_look);
        // The read button is first given the look string. Only when sync-material permission is on
        // and the role can study is it given the study string afterwards, so the later call
        // decides the label.
        if (AppContext.PermissionConfig.isSyncMaterial && AppContext.UserRole.canStudy()) {
            h.a(readButton, R.string.cell_button_study);
        }
        readContainer = findView(R.id.lesson_read_container);
        readReviewFlag = findView(R.id.lesson_read_can_review);

        recordButton = findView(R.id.lesson_record_btn);
        exerciseButton = findView(R.id.lesson_exercise_iv);
        marginHelper = findView(R.id.lesson_layout_margin_helper_v);

        recordContainer = findView(R.id.lesson_record_container);
        exerciseContainer = findView(R.id.lesson_exercise_container);
        practiceContainer = findView(R.id.lesson_practice_container);
        practiceButton = findView(R.id.lesson_practice_iv);
        practiceFlag = findView(R.id.lesson_practice_flag);
        readedFlag = findView(R.id.lesson_readed_flag);
        recordedFlag = findView(R.id.lesson_recorded_flag);
        exercisedFlag = findView(R.id.lesson_exercised_flag);

        titleView = findView(R.id.lesson_title_view);
        explainFlag = findView(R.id.lesson_has_explain_flag);
        h.a(explainFlag, R.drawable.ls_icon_have_explain);

        continueIcon = findView(R.id.lesson_read_continue);
        h.a(continueIcon, R.drawable.ls_icon_continue);

        bgView = findView(R.id.lesson_bgview);
        h.a(bgView, R.drawable.creatework_card_bg_phone);

        lockFlagView = findView(R.id.lesson_lock_flag_view);
        // The lock flag starts hidden, and nothing in this holder shows it again.
        lockFlagView.setVisibility(View.GONE);
        lockContainer = findView(R.id.lock_view_container);

        bookDetailView = findView(R.id.tv_book_detail);
    }

    public void bindLesson(int index, BookItem bookItem, boolean hasTask) {
        h.a(lessonContainer, R.drawable.creatework_card_bg_phone);

        // cover
        AppContext.imageLoader.displayCover(bookItem.getCoverUrl(), coverView, !(hasTask && isLessonDownloaded(bookItem)));

        // Both branches set visibility, so the result never depends on what an earlier bind left
        // on this holder.
        if (bookItem.hasExplaination()) {
            explainFlag.setVisibility(View.VISIBLE);
        } else {
            explainFlag.setVisibility(View.GONE);
        }
    }

    private Boolean isLessonDownloaded(BookItem bookItem) {
        return bookItem.isDownloaded();
    }

}

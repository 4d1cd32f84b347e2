/*
 * Binds course lecture-book rows for a RecyclerView through the DaysBindable contract:
 * createViewHolder builds a LectureBookViewHolder, and bindViewHolder fills it from an
 * SLectureBook, or turns it into an "add" entry when the item is null. Row taps are forwarded to
 * the LectureBookCallback, which also supplies the row count, the course role and the edit
 * permission, so the adapter keeps no list of its own. The hideLast flag is the one piece of state
 * shared across binds: once an add row has been bound, later index labels leave it out of the
 * total. Per-row edit/delete and option-menu visibility is settled last, in updateButtonState.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.role.RoleUtils;
import com.quanevan.tyty.common.model.bookview.BookContentHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.SplitActivityBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.LectureBookListController.LectureBookCallback;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.h;

public class LectureBookAdapter implements DaysBindable {
    private LectureBookCallback callback;
    private BaseActivity activity;
    /**
     * Set to true the first time a null (add) row is bound outside lite mode, and never reset
     * here; while true, index labels use getCount() - 1 as the total.
     */
    boolean hideLast = false;
    /**
     * Together with the teacher role, this picks the smaller title size and lets the option menu
     * reach the callback.
     */
    private boolean editable;//是否可编辑
    /**
     * When this is seriesCourses, rows whose content type is SeriesCourseLecture get no
     * edit/delete buttons and no option menu.
     */
    private eCourseOpenType courseOpenType;

    public LectureBookAdapter(BaseActivity activity, boolean canEdit, eCourseOpenType courseOpenType, LectureBookCallback callback) {

        this.activity = activity;

        this.courseOpenType = courseOpenType;

        this.editable = canEdit;

        this.callback = callback;
    }

    @Override
    public LectureBookViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new LectureBookViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder _holder, int position, Object object) {
        // The bound object must be an SLectureBook or null; any other type fails this cast.
        SLectureBook item = (SLectureBook) object;
        LectureBookViewHolder holder = (LectureBookViewHolder) _holder;

        // In lite mode a null item leaves the recycled holder untouched and binds nothing.
        if (item == null) {
            //空白条目用作添加入口
            if (!AppContext.isLiteMode()) {
                holder.tagText.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.GONE);
                holder.studentCheckLayout.setVisibility(View.GONE);
                holder.relatedView.setVisibility(View.GONE);
                holder.addView.setVisibility(View.VISIBLE);
                holder.addView.setOnClickListener(v -> onAddClick(v));
                hideLast = true;
                holder.indexText.setVisibility(View.GONE);
            }
            return;
        }

        // From here item.papers is read without a null check, so every non-null row must carry
        // papers.
        holder.lockView.setVisibility(item.papers.isLock ? View.VISIBLE : View.GONE);

        if (holder.tagText != null) {
            if (item.papers.contentType == eContentType.Agc) {
                holder.tagText.setVisibility(View.GONE);
            } else {

                String tag = BookContentHelper.getTagText(item.papers.contentType, item.papers.bookType);

                if (tag != null) {
                    // When b_2.a() holds, the tag gets a fixed scaled 75x50 box with a left margin
                    // of 8 inside a SplitActivityBase and 5 elsewhere.
                    if (b_2.a()) {
                        RelativeLayout.LayoutParams tf = new AutoRelativeLayout.LayoutParams(AppContext.display.sizeScaler.scale(75), AppContext.display.sizeScaler.scale(50));
                        if (holder.tagText.getContext() instanceof SplitActivityBase) {
                            tf.setMargins(AppContext.display.sizeScaler.scale(8), 0, 0, 0);
                        } else {
                            tf.setMargins(AppContext.display.sizeScaler.scale(5), 0, 0, 0);
                        }
                        holder.tagText.setLayoutParams(tf);
                    }
                    holder.tagText.setText(tag);
                    holder.tagText.setVisibility(View.VISIBLE);
                } else {
                    holder.tagText.setVisibility(View.GONE);
                }
            }
        }

        holder.bindPapers(item.papers);

        // Holders are recycled, so a holder last used as the add row must have its content shown
        // and the add view hidden again.
        holder.contentView.setVisibility(View.VISIBLE);
        if (holder.addView != null) {
            holder.addView.setVisibility(View.GONE);
        }

        holder.indexText.setVisibility(View.VISIBLE);
        // With an add row counted by the callback, a count of 6 and position 2 give "3/5"; without
        // one they give "3/6".
        if (hideLast) {
            holder.indexText.setText((position + 1) + "/" + (callback.getCount() - 1));
        } else {
            holder.indexText.setText((position + 1) + "/" + callback.getCount());
        }

        AppContext.imageLoader.displayImage(item.papers.snapshotUrl, holder.coverImage, R.drawable.ls_book_default);

        holder.titleText.setText(item.papers.title);
        // A teacher in editable mode gets 24 scaled px titles (more room for controls); everyone
        // else gets 30.
        if (AppContext.UserRole.isTeacher() && editable) {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(24));
        } else {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(30));
        }

        // Both buttons are reset to visible on every bind because updateButtonState may have
        // hidden them for a previous item in this recycled holder.
        holder.editButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setVisibility(View.VISIBLE);

        holder.editButton.setText(h.c(R.string.button_x_gai));
        holder.deleteButton.setText(h.c(R.string.button_s_chu));

        // For defSmartMaterial rows, updateButtonState overrides this with true.
        holder.setStudentVisible(item.ableStuView);
        holder.optionView.setOnClickListener(v -> onCustomerMenuClick(item, position, v));
        holder.videoIcon.setVisibility(item.papers.hasVideo ? View.VISIBLE : View.GONE);

        if (isStudentCheckVisible(item)) {
            holder.studentCheckLayout.setVisibility(View.VISIBLE);
        } else {
            holder.studentCheckLayout.setVisibility(View.GONE);
        }

        // A tap on the lock icon opens the item exactly like a tap on the content.
        holder.lockView.setOnClickListener(v -> onLockStateClick(position, v));
        holder.contentView.setOnClickListener(v -> onItemClick(position, v));

        holder.editButton.setOnClickListener(v -> onEditClick(position, v));
        holder.deleteButton.setOnClickListener(v -> onDeleteClick(position, v));
        holder.studentCheckButton.setOnClickListener(v -> onStudentCheckClick(position, v));

        // Must run after the visibility assignments above so that its GONE/INVISIBLE choices win
        // over them.
        updateButtonState(holder, item);

        if (item.papers.hasRelated) {
            holder.relatedView.setVisibility(View.VISIBLE);
            holder.setRelatedLock(item.papers.isRelatedLock);
            holder.relatedView.setOnClickListener(v -> onStudentRecommendClick(item, v));
        } else {
            holder.relatedView.setVisibility(View.GONE);
        }
    }

    private void onAddClick(View v) {
        callback.onAddLectureBook();
    }

    /**
     * defSmartMaterial rows only show a toast; other rows reach onOptionClick only for a teacher
     * in editable mode.
     */
    private void onCustomerMenuClick(SLectureBook item, int position, View v) {
        //设置排课类型绘本,直接返回
        if (item.papers.defSmartMaterial) {
            ToastUtils.show(activity, h.c(R.string.message_set_opw_zhktspkcbzcxg));
            return;
        }
        if (AppContext.UserRole.isTeacher() && editable) {
            callback.onOptionClick(position);
        }
    }

    private void onLockStateClick(int position, View v) {
        callback.onItemClick(position);
    }

    private void onItemClick(int position, View v) {
        callback.onItemClick(position);
    }

    private void onEditClick(int position, View v) {
        callback.onEdit(position);
    }

    private void onDeleteClick(int position, View v) {
        callback.onDelete(position);
    }

    private void onStudentCheckClick(int position, View v) {
        callback.onStudentViewClick(position);
    }

    private void onStudentRecommendClick(SLectureBook item, View v) {
        callback.onRelatedClick(item.papers);
    }

    /**
     * Decides per row whether edit/delete appear, are greyed out, or leave an empty slot, and
     * whether the option view shows, from the content type, course type, role and restricted-edit
     * mode.
     */
    private void updateButtonState(LectureBookViewHolder holder, SLectureBook item) {

        if (item.papers.defSmartMaterial) {
            holder.setStudentVisible(true);
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.tagText.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            holder.labelView.setVisibility(View.GONE);

            // Skipped only when lite mode and restricted edit mode are both on; then optionView
            // keeps whatever visibility it already had.
            if (!AppContext.isLiteMode() || !AppContext.isRestrictedEditMode()) {
                holder.optionView.setVisibility(AppContext.UserRole.isTeacher() ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            //判断当前取得的绘本是否是随堂续的绘本，判断的依据是:课程类型是连课并且绘本类型是随堂续的讲义条件成立
            boolean isBooks = courseOpenType == eCourseOpenType.seriesCourses && item.papers.contentType == eContentType.SeriesCourseLecture;

            //课程编辑
            boolean isAdmin = RoleUtils.isAdmin(callback.getCourseRole());
            // Buttons are shown (enabled or greyed) only for non-series lectures when the user is
            // a course admin or the callback allows course editing.
            if (!isBooks && (isAdmin || callback.canEditCourse())) {
                // Example: a non-admin editor who did not create this book sees the buttons
                // disabled; the creator or an admin sees them enabled.
                boolean enable = (isAdmin || (item.creator != null && AppContext.UserRole.isCurrentUser(item.creator.userId)));
                // Restricted edit mode drops the creator rule, so only admins keep the buttons
                // enabled.
                if (AppContext.isRestrictedEditMode()) {
                    enable = isAdmin;
                }
                setButtonEnabled(holder.editButton, enable);
                setButtonEnabled(holder.deleteButton, enable);

            } else {

                // INVISIBLE rather than GONE keeps the row layout the same width as editable rows.
                holder.editButton.setVisibility(View.INVISIBLE);
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }

            if (!AppContext.isLiteMode() || !AppContext.isRestrictedEditMode()) {
                // The option view shows for teachers in editable mode, except on series-course
                // lectures.
                holder.optionView.setVisibility(!isBooks && AppContext.UserRole.isTeacher() && editable ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Checked in order: every teacher sees the control, then anyone when the book is open to
     * students, then a student who created it; otherwise it is hidden.
     */
    private boolean isStudentCheckVisible(SLectureBook item) {

        if (AppContext.UserRole.isTeacher()) {
            return true;
        } else if (item.ableStuView) {
            return true;//使用后，显示绘本
        } else if (AppContext.UserRole.isStudent() && item.creator != null && AppContext.UserRole.isCurrentUser(item.creator.userId)) {
            return true;//是创建后，也显示绘本
        } else {
            return false;
        }
    }

    /**
     * Enabled buttons use white text in lite mode and the theme colour otherwise; disabled ones
     * use the disabled colour.
     */
    private void setButtonEnabled(Button btn, boolean enable) {
        btn.setEnabled(enable);
        btn.setTextColor(h.a(enable ? (AppContext.isLiteMode() ? R.color.ls_color_white : R.color.ls_color_theme) : R.color.text_button_disable_color));
    }
}

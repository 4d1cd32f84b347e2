/*
 * Portrait-layout variant of the lecture-book row binder: it fills a LectureBookViewHolderQP from
 * an SLectureBook and forwards taps to the LectureBookCallback by position. Null items are skipped
 * rather than shown as an add entry. The content tag is shown as an icon, or as a "type" text line
 * when the layout has no tag view. Edit and delete appear as entries of a popup sheet menu opened
 * from menuButton, built in updateMenu from the same role, creator and course-type rules used for
 * the landscape rows.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.SLectureBook;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.role.RoleUtils;
import com.quanevan.tyty.common.model.bookview.BookContentHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.SplitActivityBase;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.LectureBookListController.LectureBookCallback;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.h;

public class LectureBookAdapterQP implements DaysBindable {
    private LectureBookCallback callback;
    private BaseActivity activity;
    /**
     * Nothing in this class sets this flag; when it is true, index labels show getCount() - 1 as
     * the total.
     */
    boolean hideLast = false;
    private boolean editable;//是否可编辑
    private eCourseOpenType courseOpenType;

    public LectureBookAdapterQP(BaseActivity activity, boolean canEdit, eCourseOpenType courseOpenType, LectureBookCallback callback) {

        this.activity = activity;

        this.courseOpenType = courseOpenType;

        this.editable = canEdit;

        this.callback = callback;
    }

    /**
     * Every row uses the same layout, so createViewHolder always receives view type 1.
     */
    @Override
    public int getItemViewType(int index) {
        return 1;
    }

    @Override
    public LectureBookViewHolderQP createViewHolder(ViewGroup parent, int viewType) {
        return new LectureBookViewHolderQP(parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder _holder, int position, Object object) {
        SLectureBook item = (SLectureBook) object;
        LectureBookViewHolderQP holder = (LectureBookViewHolderQP) _holder;

        // A null item binds nothing, so a recycled holder keeps its previous content.
        if (item == null) {
            return;
        }

        holder.lockView.setVisibility(item.papers.isLock ? View.VISIBLE : View.GONE);

        // Layouts with a tag view get an icon; layouts with only a type text get the prefix string
        // joined with the type name.
        if (holder.tagView != null) {
            if (item.papers.contentType == eContentType.Agc) {
                holder.tagView.setVisibility(View.GONE);
            } else {

                // A resource id of 0 means this content/book type has no icon, so the tag is
                // hidden.
                int tagResId = BookContentHelper.getTagIconRes(item.papers.contentType, item.papers.bookType);

                if (tagResId != 0) {
                    if (b_2.a()) {
                        RelativeLayout.LayoutParams tf = new AutoRelativeLayout.LayoutParams(AppContext.display.sizeScaler.scale(75), AppContext.display.sizeScaler.scale(50));
                        if (holder.tagView.getContext() instanceof SplitActivityBase) {
                            tf.setMargins(AppContext.display.sizeScaler.scale(8), 0, 0, 0);
                        } else {
                            tf.setMargins(AppContext.display.sizeScaler.scale(5), 0, 0, 0);
                        }
                        holder.tagView.setLayoutParams(tf);
                    }
                    h.a(holder.tagView, tagResId);
                    holder.tagView.setVisibility(View.VISIBLE);
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }
            }
        } else if (holder.typeText != null) {
            String tag = BookContentHelper.getTypeName(item.papers.contentType, item.papers.bookType);
            String typeLabel = String.format("%s%s", h.c(R.string.description_l_xing_sub), tag);
            holder.typeText.setText(typeLabel);
        }

        holder.bindPapers(item.papers);

        holder.contentView.setVisibility(View.VISIBLE);
        if (holder.addView != null) {
            holder.addView.setVisibility(View.GONE);
        }

        // The inline edit area is always hidden here; editing and deleting go through the sheet
        // menu instead.
        holder.editView.setVisibility(View.GONE);

        // For example, a count of 4 with hideLast false labels position 0 as "1/4".
        if (hideLast) {
            holder.indexText.setText((position + 1) + "/" + (callback.getCount() - 1));
        } else {
            holder.indexText.setText((position + 1) + "/" + callback.getCount());
        }

        // The portrait placeholder is shown until the cover snapshot loads.
        AppContext.imageLoader.displayImage(item.papers.snapshotUrl, holder.coverImage, R.drawable.ls_book_default_portrait);

        holder.titleText.setText(item.papers.title);
        if (AppContext.UserRole.isTeacher() && editable) {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(24));
        } else {
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleSize(30));
        }

        // For defSmartMaterial rows, updateMenu overrides this with true.
        holder.setStudentVisible(item.ableStuView);
        holder.optionView.setOnClickListener(v -> onCustomerMenuClick(item, position, v));
        holder.videoIcon.setVisibility(item.papers.hasVideo ? View.VISIBLE : View.GONE);

        if (holder.labelView != null) {
            holder.labelView.setVisibility(View.GONE);
        }

        if (isStudentCheckVisible(item)) {
            holder.studentCheckLayout.setVisibility(View.VISIBLE);
        } else {
            holder.studentCheckLayout.setVisibility(View.GONE);
        }

        holder.lockView.setOnClickListener(v -> onLockStateClick(position, v));
        holder.contentView.setOnClickListener(v -> onItemClick(position, v));
        // Tapping the video icon goes to onStudentViewClick rather than opening the item.
        holder.videoIcon.setOnClickListener(v -> onStudentCheckClick(position, v));

        // Runs after the visibility assignments above so that, for defSmartMaterial rows, its
        // hiding of the tag, video icon and extra view wins.
        updateMenu(holder, item, position);
        if (item.papers.hasRelated) {
            holder.relatedView.setVisibility(View.VISIBLE);
            holder.setRelatedLock(item.papers.isRelatedLock);
            holder.relatedView.setOnClickListener(v -> onStudentRecommendClick(item, v));
        } else {
            holder.relatedView.setVisibility(View.GONE);
        }
    }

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

    private void onStudentCheckClick(int position, View v) {
        callback.onStudentViewClick(position);
    }

    private void onDeleteClick(int position, View v) {
        callback.onDelete(position);
    }

    private void onEditClick(int position, View v) {
        callback.onEdit(position);
    }

    private void onStudentRecommendClick(SLectureBook item, View v) {
        callback.onRelatedClick(item.papers);
    }

    /**
     * Computes whether the row may be edited or deleted, and either hides menuButton or wires it
     * to a sheet menu holding only the allowed actions.
     */
    private void updateMenu(LectureBookViewHolderQP holder, SLectureBook item, int position) {

        boolean canEdit, canDel;

        if (item.papers.defSmartMaterial) {//排课类型绘本,不可编辑
            holder.setStudentVisible(true);
            if (holder.tagView != null) {
                holder.tagView.setVisibility(View.GONE);
            }
            holder.videoIcon.setVisibility(View.GONE);
            holder.extraView.setVisibility(View.GONE);

            // Rows marked defSmartMaterial never allow edit or delete, whatever the role.
            canEdit = canDel =  false;
        } else {
            //判断当前取得的绘本是否是随堂续的绘本，判断的依据是:课程类型是连课并且绘本类型是随堂续的讲义条件成立
            boolean isBooks = courseOpenType == eCourseOpenType.seriesCourses && item.papers.contentType == eContentType.SeriesCourseLecture;

            //课程编辑
            boolean isAdmin = RoleUtils.isAdmin(callback.getCourseRole());
            // Only non-series lectures, for a course admin or when the callback allows course
            // editing, can get menu actions.
            if (!isBooks && (isAdmin || callback.canEditCourse())) {
                boolean enable = (isAdmin || (item.creator != null && AppContext.UserRole.isCurrentUser(item.creator.userId)));
                if (AppContext.isRestrictedEditMode()) {
                    enable = isAdmin;
                }
                // Both branches give edit and delete the same value; they are kept apart so the
                // menu adds each entry on its own flag.
                canDel=canEdit=enable;
            } else {
                canDel=canEdit=false;
            }
        }

        // Without any permission the button is hidden and no new listener is attached.
        if( !canEdit && !canDel ){
            holder.menuButton.setVisibility(View.GONE);
            return;
        }


        holder.menuButton.setVisibility(View.VISIBLE);
        // Copies into effectively final locals so the anonymous listener can capture them.
        boolean finalCanEdit = canEdit;
        boolean finalCanDel = canDel;
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new menu is built on each tap, so it reflects the flags from the most recent
                // bind of this holder.
                SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();

                if (finalCanEdit) {
                    menuBuilder.addItem(R.string.button_x_gai, itemView -> onEditClick(position, itemView));
                }

                if( finalCanDel ) {
                    menuBuilder.addItem(R.string.button_s_chu, itemView -> onDeleteClick(position, itemView));
                }

                menuBuilder.setStyle(LSSheetMenuPort.Style.itemStyle);

                // The width is 220 for Chinese and 260 for other languages, to fit the longer
                // labels.
                menuBuilder.setWidth(AppContext.settings.language == eLan.ch ? 220 : 260);
                menuBuilder.setGravity(LSSheetMenuPort.PopwindowGravity.Left);

                menuBuilder.attach(activity, v);

                // The arrow is rotated to 180 while the menu is open, and the dismiss listener
                // turns it back to 0.
                menuBuilder.setOnDismissListener(() -> {
                    holder.menuArrow.setRotation(0);
                });
                menuBuilder.show(LSPopupContainerPort.eDirection.eBottomLeft);

                holder.menuArrow.setRotation(180);
            }
        });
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
}

/*
 * Feeds an expandable book outline of unit rows (type 0) and lesson rows (type 1) through
 * BaseMultiItemQuickAdapter, which calls convert for each row. Unit rows expand or collapse their
 * lessons on click. Lesson rows report clicks to BookItemListener and keep one selected lesson id
 * that drives title highlighting. The first lesson bound while nothing is selected becomes the
 * selection. setSelectedCategory and getHeaderOffset let a caller open a unit by its ordinal and
 * find where its lessons begin.
 */
package com.quanevan.tyty.qpinst.ui.newBookDetail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.tyty.common.customView.ShadowLayout.AutoShadowLayout;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BookUnit;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class BookViewContentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Compared with each lesson's id as text, so it holds a lesson id, not a list position: with
     * 42 stored, the lesson whose id is "42" shows the play tag.
     */
    private int selectedPosition = -1;
    /**
     * Id of the highlighted lesson, set on a lesson click, by setSelectedLessonId, or by the first
     * lesson bound while it is empty.
     */
    private String selectedLessonId = "";
    private final BookItemListener listener;
    /**
     * The top margin of a unit row as inflated, read at the first unit bind.
     */
    private Integer unitTopMargin;

    public BookViewContentAdapter(List<MultiItemEntity> data, BookItemListener listener) {
        super(data);
        addItemType(0, R.layout.item_book_outline_parent_layout);
        addItemType(1, R.layout.item_book_outline_child_layout);
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedLessonId(String selectedLessonId) {
        this.selectedLessonId = selectedLessonId;
    }

    /**
     * The adapter position of the first lesson row of unit: the row right after the unit's own
     * row.
     */
    public int getHeaderOffset(BookUnit unit) {
        // A unit absent from the data gives indexOf -1, so the result is 0.
        return getData().indexOf(unit) + 1;
    }

    /**
     * Expands the unit at categoryIndex (counting unit rows only), so its lesson rows are in the
     * list.
     */
    public void setSelectedCategory(int categoryIndex) {
        // Counts unit rows only. With data [unit A, lesson, lesson, unit B] and categoryIndex 1,
        // unit B at index 3 is expanded. An already expanded unit, or an index past the last unit,
        // changes nothing.
        int unitCount = 0;
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity item = getData().get(i);
            if (item instanceof BookUnit) {
                if (unitCount == categoryIndex) {
                    if (!((BookUnit) item).isExpanded()) {
                        expand(i);
                    }
                    return;
                }
                unitCount++;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = helper.getItemViewType();
        // Any other view type is left unbound.
        switch (type) {
            case 0:
                bindUnitItem(helper, (BookUnit) item);
                break;
            case 1:
                bindLessonItem(helper, (BVStoryBook) item);
                break;
        }
    }


    private void bindUnitItem(BaseViewHolder holder, final BookUnit unit) {
        TextView tvUnitTitle = holder.getView(R.id.tv_unit_title);
        tvUnitTitle.setTextColor(h.a(R.color.ls_new_color_main));
        tvUnitTitle.setText(unit.getTitle());
        ImageView ivArrow = holder.getView(R.id.iv_arrow_switch);
        int top = com.zhy.autolayout.c.b_2.a(20);
        // An expanded unit squares its bottom corners, hides its bottom shadow and shows its
        // divider line; a collapsed unit rounds all four corners.
        int bottom = unit.isExpanded() ? 0 : com.zhy.autolayout.c.b_2.a(20);
        final AutoShadowLayout contentLayout = holder.getView(R.id.content);
        contentLayout.setShadowHiddenBottom(unit.isExpanded());
        contentLayout.setSpecialCorner(top, top, bottom, bottom);
        ViewGroup.MarginLayoutParams unitLp = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        // Captured before any unit bind changes it, because a view recycled from position 0 keeps
        // the margin set for that row; every other row restores this value.
        if (unitTopMargin == null) {
            unitTopMargin = unitLp.topMargin;
        }
        unitLp.topMargin = holder.getAdapterPosition() == 0 ? com.zhy.autolayout.c.b_2.d(10) : unitTopMargin;
        contentLayout.setLayoutParams(unitLp);
        holder.getView(R.id.line).setVisibility(unit.isExpanded() ? View.VISIBLE : View.GONE);
        rotateArrow(ivArrow, unit.isExpanded());
        contentLayout.setOnClickListener(v -> onUnitClick(holder, unit, v));
    }

    private void onUnitClick(BaseViewHolder holder, BookUnit unit, View v) {
        // Reads the layout position at click time, not at bind time, so the click still targets
        // this row after rows above it were inserted or removed.
        int pos = holder.getLayoutPosition();
        if (unit.isExpanded()) {
            collapse(pos);
        } else {
            expand(pos);
        }
    }


    private void rotateArrow(ImageView ivArrow, boolean isExpanded) {
        ivArrow.setRotation(isExpanded ? 0 : 180);
    }

    private void bindLessonItem(BaseViewHolder holder, final BVStoryBook book) {
        try {
            TextView tvTitle = holder.getView(R.id.tv_lesson_title);
            TextView tvDoneTag = holder.getView(R.id.tv_done_tag);
            TextView tvExam = holder.getView(R.id.tv_exam);
            TextView tvPlayTag = holder.getView(R.id.tv_last_tag);
            ImageView ivType = holder.getView(R.id.lesson_type_icon);
            final AutoShadowLayout contentLayout = holder.getView(R.id.content);
            View tagLayout = holder.getView(R.id.tag_ll);
            // The first lesson of a group rounds its top corners and shows its top shadow. The
            // last lesson rounds its bottom corners, shows its bottom shadow and drops the divider
            // line. A middle lesson has square corners with both shadows hidden.
            boolean first = book.isFirst();
            boolean last = book.isLast();
            int top = first ? com.zhy.autolayout.c.b_2.a(20) : 0;
            int bottom = last ? com.zhy.autolayout.c.b_2.a(20) : 0;
            contentLayout.setShadowHiddenTop(!book.isFirst());
            contentLayout.setShadowHiddenBottom(!book.isLast());
            contentLayout.setSpecialCorner(top, top, bottom, bottom);
            if (holder.getAdapterPosition() == 0) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
                lp.topMargin = com.zhy.autolayout.c.b_2.d(10);
                contentLayout.setLayoutParams(lp);
            }
            // An exam row shows a fixed title and shows the exam tag only when hasExamine is true.
            // It hides the tag row and calls onLessonFocused on click, so it never becomes the
            // selected lesson.
            if (book.isExamine()) {
                tvExam.setVisibility(book.hasExamine() ? View.VISIBLE : View.GONE);
                tvTitle.setText(R.string.title_course_stxt);
                tvTitle.setTextColor(h.a(R.color.ls_new_color_main));
                tagLayout.setVisibility(View.GONE);
                h.a((ImageView) holder.getView(R.id.lesson_type_icon), R.drawable.icon_exam_portrait);
                contentLayout.setOnClickListener(v -> onExamClick(book, v));
            } else {
                // readed shows the done tag and playing shows the play tag; the tag row is visible
                // if either is.
                boolean readed = book.isReaded();
                boolean playing = TextUtils.equals(book.getLessonId(), String.valueOf(selectedPosition));
                tvTitle.setText(book.getTitle());
                tvTitle.setTextColor(h.a(book.getLessonId().equals(selectedLessonId) ? R.color.book_list_title_light_color
                        : R.color.ls_new_color_main));
                h.a(ivType, getLessonIcon(book));
                tvDoneTag.setVisibility(readed ? View.VISIBLE : View.GONE);
                tvPlayTag.setVisibility(playing ? View.VISIBLE : View.GONE);
                tagLayout.setVisibility(readed || playing ? View.VISIBLE : View.GONE);
                tvExam.setVisibility(View.GONE);
                contentLayout.setOnClickListener(v -> onLessonClick(book, holder, v));
                // Nothing selected yet: the first bound lesson becomes the selected one
                if (TextUtils.isEmpty(selectedLessonId)) {
                    selectedLessonId = book.getLessonId();
                    listener.onLessonSelected(book);
                    // The color set above was picked before selectedLessonId was filled in, so it
                    // is set again to the highlight color here. onLessonSelected therefore fires
                    // from inside a bind.
                    tvTitle.setTextColor(h.a(R.color.book_list_title_light_color));
                }
            }
            holder.getView(R.id.line).setVisibility(book.isLast() ? View.GONE : View.VISIBLE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void onExamClick(BVStoryBook book, View v) {
        listener.onLessonFocused(book);
    }

    /**
     * Tells the listener on every click, even on the lesson already selected. A changed selection
     * refreshes the whole list, since the row that lost the highlight is not tracked; a repeat
     * click refreshes only this row.
     */
    private void onLessonClick(BVStoryBook book, BaseViewHolder holder, View v) {
        listener.onLessonSelected(book);
        String clickId = book.getLessonId();
        if (!selectedLessonId.equals(clickId)) {
            selectedLessonId = clickId;
            notifyDataSetChanged();
        } else {
            notifyItemChanged(holder.getAdapterPosition());
        }
    }


    /**
     * Pictures or audio win over video: a lesson with both video and pictures gets the other icon.
     * Only a lesson with video but no pictures or audio gets the video icon.
     */
    private int getLessonIcon(BVStoryBook book) {
        if (book.hasPictures() || book.hasAudio()) {
            return R.drawable.icon_book_structure_other;
        } else if (book.hasVideo()) {
            return R.drawable.icon_book_structure_video;
        } else {
            return R.drawable.icon_book_structure_other;
        }
    }

    /**
     * onLessonSelected comes from lesson row clicks and from the auto-selected first lesson;
     * onLessonFocused comes from exam row clicks.
     */
    public interface BookItemListener {
        void onLessonSelected(BVStoryBook book);

        void onLessonFocused(BVStoryBook book);
    }

}

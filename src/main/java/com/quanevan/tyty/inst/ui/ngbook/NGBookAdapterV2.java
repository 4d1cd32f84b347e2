/*
 * Feeds a RecyclerView with one header item followed by one shelf item per NGBookGroup.
 * getItemCount is therefore groups.size() + 1, and the shelf at position p shows groups.get(p -
 * 1). Each holder is a bare AutoLinearLayout built in code. Binding a shelf clears it and rebuilds
 * its book views from the selected and continue lesson ids and the listener as they stand at that
 * moment, so a setter's change appears only in items bound afterwards. The header layout is kept
 * in a field so the caller can fill it; binding only shows or hides it by mainEntrance.
 */
package com.quanevan.tyty.inst.ui.ngbook;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.ngbook.model.NGBookGroup;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * The horizontal book shelves of a paid series: position 0 is the header (in the main entrance it
 * takes the level panel), then one shelf per book group, its books two to a column. A book shows
 * its cover, title and, while locked, that it is locked; the selected and the continue book are
 * marked. A tap on a book or on its related video goes to the book click listener.
 */
public class NGBookAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both callbacks get the tapped BookItem; while no listener is set, taps do nothing.
     */
    public interface BookClickListener {
        void onBookClick(BookItem book);

        void onRelatedClick(BookItem book);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SHELF = 1;

    private final BaseActivity activity;
    private final List<NGBookGroup> groups;
    /**
     * Assigned whenever a header holder is created, so it always refers to the most recently
     * created one.
     */
    private AutoLinearLayout headerContainer;
    private String selectLessonId;
    private String continueLessonId;
    /**
     * While false, the header item is bound as GONE and takes no space.
     */
    private boolean mainEntrance;
    private BookClickListener bookClickListener;

    public NGBookAdapterV2(BaseActivity activity, List<NGBookGroup> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    public void setSelectLessonId(String selectLessonId) {
        this.selectLessonId = selectLessonId;
    }

    public void setContinueLessonId(String continueLessonId) {
        this.continueLessonId = continueLessonId;
    }

    public void setMainEntrance(boolean mainEntrance) {
        this.mainEntrance = mainEntrance;
    }

    public void setBookClickListener(BookClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    /** The header at position 0, or null while it is not laid out. */
    public AutoLinearLayout getHeaderContainer() {
        return headerContainer;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header, so the header view is never recycled into a shelf or the
        // other way round.
        return position == 0 ? TYPE_HEADER : TYPE_SHELF;
    }

    @Override
    public int getItemCount() {
        return groups.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AutoLinearLayout layout = new AutoLinearLayout(parent.getContext());
        // Wrap-content width and full height let each shelf be as wide as its columns, with
        // shelves side by side.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        if (viewType == TYPE_HEADER) {
            headerContainer = layout;
        } else {
            // Every shelf container gets this same id; only the header's view is kept in a field.
            layout.setId(R.id.ng_main_book_shelf_container);
        }
        return new RecyclerView.ViewHolder(layout) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The header's content is supplied by the caller through getHeaderContainer, so
            // binding only toggles its visibility.
            holder.itemView.setVisibility(mainEntrance ? View.VISIBLE : View.GONE);
            return;
        }
        AutoLinearLayout shelf = (AutoLinearLayout) holder.itemView;
        // A recycled shelf still holds the previous group's columns, so it is emptied before the
        // new group's books are added.
        shelf.removeAllViews();
        List<BookItem> books = groups.get(position - 1).books;
        LinearLayout column = null;
        // Worked example: five books give the columns [0], [1,2], [3,4]; six books add a final
        // column [5] on its own, because every odd index opens a new column.
        for (int i = 0; i < books.size(); i++) {
            // The first book stands alone; after it books go two to a column.
            if (column == null || i % 2 == 1) {
                column = new LinearLayout(shelf.getContext());
                column.setOrientation(LinearLayout.VERTICAL);
                shelf.addView(column);
            }
            column.addView(createBookView(shelf.getContext(), books.get(i)));
        }
    }

    private View createBookView(Context context, BookItem book) {
        LinearLayout bookView = new LinearLayout(context);
        bookView.setOrientation(LinearLayout.VERTICAL);
        bookView.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView cover = new ImageView(context);
        AppContext.imageLoader.display(book.getCoverUrl(), cover);
        bookView.addView(cover);

        TextView title = new TextView(context);
        String lessonId = book.getLessonId();
        // A null lesson id never counts as current, even when the selected and continue ids are
        // null as well.
        boolean current = lessonId != null && (lessonId.equals(selectLessonId) || lessonId.equals(continueLessonId));
        title.setText(book.getTitle());
        // Only the view's selected state is set here; any visible difference must come from
        // state-aware styling.
        title.setSelected(current);
        bookView.addView(title);

        // A locked book still gets the click listener below, so deciding what a tap on a locked
        // book does is left to the listener.
        if (book.isLocked()) {
            ImageView lock = new ImageView(context);
            lock.setImageResource(R.drawable.btn_essential_lesson_right_lock);
            bookView.addView(lock);
        }
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        bookView.setOnClickListener(v -> {
            if (bookClickListener != null) {
                bookClickListener.onBookClick(book);
            }
        });
        // The related entry is a child with its own click listener, so a tap on it reaches
        // onRelatedClick and not the book's onBookClick.
        if (book.hasRelated()) {
            TextView related = new TextView(context);
            related.setText(R.string.description_jjkbcz);
            related.setOnClickListener(v -> {
                if (bookClickListener != null) {
                    bookClickListener.onRelatedClick(book);
                }
            });
            bookView.addView(related);
        }
        return bookView;
    }
}

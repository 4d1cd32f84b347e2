package com.quanevan.tyty.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The "my books" shelf: one cell per book (cover and title) and, after the books, one empty cell
 * (the host opens the book list for it). In remove mode a book cell shows a red delete mark, in
 * share mode a selected book a green mark (toggleSelection). Clicks on a cell go to the listener.
 */
public class BookShelfAdapter extends BaseAdapter {

    public enum SHOW_TYPE {
        normal, remove, share;
    }

    /** Hears the landscape shelf's cells. */
    public interface AdapterListener {
        default void onItemView(int position, BookEntry book, View view) {
        }

        default void onItemClick(int position) {
        }
    }

    /** Hears the portrait shelf's cells. */
    public interface ItemListener {
        default void onBookClick(int position, BookEntry book, View view) {
        }

        default void onDeleteClick(int position) {
        }

        default void onClick(int position, View view) {
        }
    }

    public SHOW_TYPE showType = SHOW_TYPE.normal;
    public List<BookEntry> selectedItems = new ArrayList<>();
    private final List<BookEntry> books;
    private final Context context;
    private final AdapterListener adapterListener;
    private final ItemListener itemListener;

    public BookShelfAdapter(List<BookEntry> books, Context context, AdapterListener listener) {
        this(books, context, listener, null);
    }

    public BookShelfAdapter(List<BookEntry> books, Context context, ItemListener listener) {
        this(books, context, null, listener);
    }

    private BookShelfAdapter(List<BookEntry> books, Context context, AdapterListener adapterListener, ItemListener itemListener) {
        this.books = books == null ? new ArrayList<>() : books;
        this.context = context;
        this.adapterListener = adapterListener;
        this.itemListener = itemListener;
    }

    public void clearSelection() {
        selectedItems.clear();
    }

    /** Selects the book at position, or deselects it when it is selected. */
    public void toggleSelection(int position) {
        if (position < 0 || position >= books.size()) return;
        BookEntry book = books.get(position);
        if (!selectedItems.remove(book)) selectedItems.add(book);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return books.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < books.size() ? books.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class Cell {
        ImageView cover;
        TextView title;
        View mark;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Cell cell;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            cell = new Cell();
            cell.cover = new ImageView(context);
            cell.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(cell.cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            cell.title = new TextView(context);
            cell.title.setSingleLine(true);
            cell.title.setGravity(Gravity.CENTER);
            layout.addView(cell.title);
            cell.mark = new View(context);
            layout.addView(cell.mark, new LinearLayout.LayoutParams(24, 24));
            ImageView more = new ImageView(context);
            more.setId(com.quanevan.tyty.common.R.id.more_icon);
            layout.addView(more);
            // the shelf's callers anchor a book's function menu at the more icon of its content container
            layout.setId(com.quanevan.tyty.common.R.id.base_simple_item_content_container);
            layout.setTag(cell);
            convertView = layout;
        } else {
            cell = (Cell) convertView.getTag();
        }
        final View view = convertView;
        if (position < books.size()) {
            final BookEntry book = books.get(position);
            cell.title.setText(book.getTitle());
            AppContext.imageLoader.displayImage(book.getCoverUrl(), cell.cover);
            boolean marked = showType == SHOW_TYPE.remove || (showType == SHOW_TYPE.share && selectedItems.contains(book));
            cell.mark.setVisibility(marked ? View.VISIBLE : View.GONE);
            cell.mark.setBackgroundColor(showType == SHOW_TYPE.remove ? Color.RED : Color.GREEN);
            cell.mark.setOnClickListener(v -> {
                if (itemListener != null && showType == SHOW_TYPE.remove) itemListener.onDeleteClick(position);
                if (adapterListener != null) adapterListener.onItemClick(position);
            });
            if (adapterListener != null) adapterListener.onItemView(position, book, view);
            if (itemListener != null) itemListener.onBookClick(position, book, view);
        } else {
            cell.title.setText(null);
            cell.cover.setImageDrawable(null);
            cell.mark.setVisibility(View.GONE);
        }
        if (itemListener != null) view.setOnClickListener(v -> itemListener.onClick(position, v));
        return view;
    }
}

package com.quanevan.tyty.common.adapter;

/**
 * BookShelfAdapter: written from the members its callers use (generated-by-core).
 */
public class BookShelfAdapter {
    public SHOW_TYPE showType;
    public java.util.List<com.quanevan.tyty.common.model.bookview.book.BookEntry> selectedItems;

    public BookShelfAdapter(Object a0, Object a1, Object a2) {
    }

    public void notifyDataSetChanged() {
    }

    public void clearSelection() {
    }

    public void toggleSelection(Object a0) {
    }

    public interface AdapterListener {
        default void onItemView(int a0, com.quanevan.tyty.common.model.bookview.book.BookEntry a1, android.view.View a2) {
        }

        default void onItemClick(int a0) {
        }
    }

    public interface ItemListener {
        default void onBookClick(int a0, com.quanevan.tyty.common.model.bookview.book.BookEntry a1, android.view.View a2) {
        }

        default void onDeleteClick(int a0) {
        }

        default void onClick(int a0, android.view.View a1) {
        }
    }

    public static enum SHOW_TYPE {
        normal, remove, share;
    }
}

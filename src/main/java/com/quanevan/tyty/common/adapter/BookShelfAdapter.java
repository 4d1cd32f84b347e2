package com.quanevan.tyty.common.adapter;

/* generated-by-core */
public class BookShelfAdapter {
    public SHOW_TYPE showType;
    public boolean selectedItems;
    public BookShelfAdapter(Object a0, Object a1, Object a2) {
    }
    public void notifyDataSetChanged() {}
    public void clearSelection() {}
    public void toggleSelection(Object a0) {}
    public interface AdapterListener {
        default void onItemView(Object a0, Object a1, Object a2) {}
        default void onItemClick(Object a0) {}
    }
    public interface ItemListener {
        default void onBookClick(Object a0, Object a1, Object a2) {}
        default void onDeleteClick(Object a0) {}
        default void onClick(Object a0, Object a1) {}
    }
    public static enum SHOW_TYPE {
        normal, remove, share;
    }
}

package com.quanevan.tyty.common.manager;

/* generated-by-core */
public interface SearchKeyProvider {
    default String getSearchKey() { return null; }
    default Object getSeachType() { return null; }
    default void onCollect(Object a0, Object a1) {}
    default void onDelete(Object a0, Object a1) {}
    default void onDestroy() {}
    default void initContent() {}
    default void release() {}
    default void onCreate() {}
    default void onCollectClick(Object a0, Object a1) {}
    default void onDeleteClick(Object a0, Object a1) {}
    default void onRefresh() {}
}

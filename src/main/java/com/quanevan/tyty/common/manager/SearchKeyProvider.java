package com.quanevan.tyty.common.manager;

/**
 * SearchKeyProvider: written from the members its callers use (generated-by-core).
 */
public interface SearchKeyProvider {
    String getSearchKey();

    default com.quanevan.service.social.model.eSearchType getSeachType() {
        return null;
    }

    default void onCollect(int a0, com.quanevan.tyty.common.model.bookview.book.BookEntry a1) {
    }

    default void onDelete(int a0, com.quanevan.tyty.common.model.bookview.book.BookEntry a1) {
    }

    default void initContent() {
    }

    default void release() {
    }

    default void onCollectClick(int a0, com.quanevan.tyty.common.model.bookview.book.BookEntry a1) {
    }

    default void onDeleteClick(int a0, com.quanevan.tyty.common.model.bookview.book.BookEntry a1) {
    }

    default void onRefresh() {
    }
}

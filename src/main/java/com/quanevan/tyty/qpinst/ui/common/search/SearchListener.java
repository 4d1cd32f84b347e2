/*
 * SearchBarHelper passes trimmed, non-empty text to onSearchSubmitted and calls onSearchCleared
 * after a clear.
 */
package com.quanevan.tyty.qpinst.ui.common.search;

/**
 * 搜索回调接口
 */
public interface SearchListener {
    void onSearchSubmitted(String query);

    void onSearchCleared();
}

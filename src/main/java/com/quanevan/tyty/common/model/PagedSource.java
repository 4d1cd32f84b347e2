package com.quanevan.tyty.common.model;

/**
 * A source of list rows loaded page by page (the share grids' name for PagedRequester).
 */
public interface PagedSource<T> extends PagedRequester<T> {
}

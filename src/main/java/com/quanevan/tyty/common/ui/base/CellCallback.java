package com.quanevan.tyty.common.ui.base;

import com.quanevan.tyty.common.model.PagedRequester;

/**
 * Everything a paged list needs from one object: it loads the pages, makes and fills the cells
 * and handles taps on the items.
 */
public interface CellCallback<T> extends PagedRequester<T>, CellBinder<T> {

    /** Returns true when the tap changed the list so that it redraws. */
    boolean onClickItem(int position, Object item);
}

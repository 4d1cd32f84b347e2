package com.quanevan.tyty.common.ui.base;

import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;

/**
 * Everything a paged list needs from one object: it loads the pages, makes and fills the cells
 * and handles taps on the items.
 */
public interface CellCallback<T> extends PagedRequester<T>, CellBinder<T>, ItemClickListener<T> {
}

package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;

/**
 * The shares of a works grid for a time scope: pages them, handles taps on them, takes the time
 * scope to list and the filter (delete mode) flag; the callback hears when the filter is applied.
 */
public interface TimeScopedSource<T> extends PagedRequester<T>, ItemClickListener<T> {

    void setTimeScope(eTimeScope timeScope);

    void setFilterFlag(boolean filterFlag, FinishCallback callback);
}

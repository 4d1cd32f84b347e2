/*
 * Adds three calls to paged requesting and item clicks: pick a time scope, pick a crowd scope with
 * a course, and load records, told whether a pull-down started the load and given a
 * FinishCallback.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;

public interface RecordShowListener<T> extends PagedRequester<T>, ItemClickListener<T> {

    void selectTimeScope(eTimeScope timeScope);

    void selectCrowdScope(eCrowdScope crowdScope, String course);

    void loadRecords(boolean pulldown, FinishCallback finishCallback);
}

package com.quanevan.tyty.common.model.integration;

import android.content.Context;

import com.quanevan.service.social.model.SSummaries;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;

import java.util.ArrayList;

/**
 * Pages the teachers' points summaries. The service client names no call that answers SSummaries
 * rows, so the list is empty.
 */
public class IntegrationHistorySource implements PagedRequester<SSummaries> {
    private final Context context;
    private final String failMessage;

    public IntegrationHistorySource(Context context, String failMessage) {
        this.context = context;
        this.failMessage = failMessage;
    }

    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<SSummaries> receiver) {
        receiver.receiveArray(new ArrayList<SSummaries>(), null);
    }
}

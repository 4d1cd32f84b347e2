package com.quanevan.tyty.common.model.request;

import android.content.Context;

import com.quanevan.service.common.ServiceCallback;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.requester.BaseRequester;

/**
 * A paged requester over one service call whose response holds the page's list (see BaseRequester);
 * createCallback is the callback that hands the parsed page to the receiver.
 */
public abstract class ResponseListRequester<RESPONSE, T> extends BaseRequester<RESPONSE, T> {

    public ResponseListRequester(Context context, String emptyMessage) {
        super(context, emptyMessage);
    }

    public ServiceCallback<RESPONSE> createCallback(ArrayReceiver<T> receiver) {
        return wrapReceiver(receiver);
    }
}

package com.quanevan.tyty.common.model.requester;

import android.content.Context;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;

import java.util.List;

/**
 * Base of a paged requester over one service call: subclasses send the call in onRequesterData with
 * wrapReceiver(receiver) as its callback and take the page's rows out of the response in
 * parseResponse. A failure is shown with the requester's message and handed on as a ResponseError.
 */
public abstract class BaseRequester<RESPONSE, T> implements PagedRequester<T> {
    protected final Context context;
    protected final String toastMessage;

    public BaseRequester(Context context, String toastMessage) {
        this.context = context;
        this.toastMessage = toastMessage;
    }

    public ServiceCallback<RESPONSE> wrapReceiver(final ArrayReceiver<T> receiver) {
        return new ServiceCallback<RESPONSE>() {
            @Override
            public void onFinish(RESPONSE response, Exception e) {
                if (ResponseChecker.check(context, response, e, toastMessage)) {
                    receiver.receiveArray(parseResponse(response), null);
                } else {
                    receiver.receiveArray(null, new ResponseError(response, e));
                }
            }
        };
    }

    protected abstract List<T> parseResponse(RESPONSE response);

    @Override
    public abstract void onRequesterData(int pos, int pageCount, ArrayReceiver<T> receiver);
}

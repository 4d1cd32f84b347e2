/*
 * Requests data by pos and pageCount, answering through an ArrayReceiver.
 */
package com.quanevan.tyty.common.model;

public interface PagedRequester<DATATYPE> {
    void onRequesterData(int pos, int pageCount, ArrayReceiver<DATATYPE> receiver);
}

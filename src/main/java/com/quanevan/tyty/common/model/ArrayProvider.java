/*
 * Source that hands its list of DATATYPE to a given ArrayReceiver.
 */
package com.quanevan.tyty.common.model;

public interface ArrayProvider<DATATYPE> {
    void requestData(ArrayReceiver<DATATYPE> receiver);
}

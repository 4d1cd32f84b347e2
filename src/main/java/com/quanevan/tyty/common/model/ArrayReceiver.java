/*
 * Callback receiving a list together with a ResponseError for that delivery.
 */
package com.quanevan.tyty.common.model;

import java.util.List;

public interface ArrayReceiver<TYPE> {
    void receiveArray(List<TYPE> array, ResponseError error);
}

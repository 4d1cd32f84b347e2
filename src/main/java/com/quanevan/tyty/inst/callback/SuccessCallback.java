/*
 * Single-method callback that hands one value of type T to onSuccess.
 */
package com.quanevan.tyty.inst.callback;

public interface SuccessCallback<T>
{
    void onSuccess(T value);
}

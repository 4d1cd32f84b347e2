package com.quanevan.common.cominterface;

/**
 * Reports that an operation has finished and whether it succeeded.
 */
public interface FinishCallback {
    void onFinish(boolean success);
}

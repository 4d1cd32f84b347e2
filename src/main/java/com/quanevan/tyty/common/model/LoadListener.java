/*
 * Callback told to load data, with a flag marking refresh mode.
 */
package com.quanevan.tyty.common.model;

public interface LoadListener {
    void onLoadData(boolean refreshMode);
}

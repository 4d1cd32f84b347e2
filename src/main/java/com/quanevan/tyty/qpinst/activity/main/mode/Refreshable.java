/*
 * Lets callers ask an object to refresh itself through one method.
 */
package com.quanevan.tyty.qpinst.activity.main.mode;

/**
 * 该接口用户界面刷新
 */
public interface Refreshable {
    void refresh();
}

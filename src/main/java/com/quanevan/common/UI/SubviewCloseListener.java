package com.quanevan.common.UI;

/**
 * A stack of parts: new parts are pushed on top, close() removes the top one.
 */
public interface SubviewCloseListener {

    void pushSubview(BaseSubview subview);

    void addSubview(BaseSubview subview);

    void close();
}

package com.quanevan.tyty.common.customView;

/**
 * A dialog that can be closed by its owner without knowing how it is shown.
 */
public interface DialogCloseable {
    void close();
}

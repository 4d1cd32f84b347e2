/*
 * Closes the subview currently shown by its owner.
 */
package com.quanevan.tyty.inst.ui.user.info.profile;

public interface SubviewCloser {
    void closeSubview();
}

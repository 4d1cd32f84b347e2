package com.quanevan.tyty.inst.customView.dialog;

import com.quanevan.tyty.inst.customView.validity.ValidityResultListener;

/**
 * The class member screen's name for ValidityResultListener.
 */
public interface ValidityListener extends ValidityResultListener {
}

package com.quanevan.tyty.inst.customView.dialog;

import com.quanevan.tyty.inst.customView.validity.ValidityResultListener;

/**
 * The user screen's name for ValidityResultListener.
 */
public interface OnValidityResultListener extends ValidityResultListener {
}

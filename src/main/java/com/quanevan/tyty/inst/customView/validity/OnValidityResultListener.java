package com.quanevan.tyty.inst.customView.validity;

/**
 * The class screens' name for ValidityResultListener.
 */
public interface OnValidityResultListener extends ValidityResultListener {
}

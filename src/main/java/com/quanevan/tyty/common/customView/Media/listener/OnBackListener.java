package com.quanevan.tyty.common.customView.Media.listener;

/**
 * Told when the player's back control is tapped.
 */
public interface OnBackListener {
    void onBack();
}

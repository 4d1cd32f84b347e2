package com.quanevan.tyty.common.model.audioplayer;

/**
 * Hears which item of a play list is playing now.
 */
public interface IndexListener {
    void onIndex(int index);
}

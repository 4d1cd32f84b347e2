/*
 * Stand-in for the Aliyun player SDK's IPlayer listeners (com.aliyun.player). The Aliyun video
 * engine can't be had here; these are only the listener types the app hands to the player view.
 */
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

public interface IPlayer {

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }
}

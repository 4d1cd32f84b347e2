package com.quanevan.tyty.common.model.audioplayer.playback;

/* generated-by-core */
public interface PlaylistHost {
    default void setMusicPlayerView(Object a0) {}
    default void setViewsMarkChangeSkin(Object a0) {}
    default void refreshList() {}
    default void onFinishInflate() {}
    default void reloadList() {}
    default void setPlaylist(Object a0) {}
    default void setPlayer(Object a0) {}
    default void setPlayerViewInterface(Object a0) {}
    default void onPause() {}
    default void onResume() {}
    default void onStop() {}
    default void onDestroy() {}
    default void setActivity(Object a0) {}
    default void onComplete() {}
    default Object requestData(Object a0) { return null; }
    default void onPlaylistChanged() {}
    default void setPlayingItem(Object a0) {}
    default void onDetachedFromWindow() {}
    default void release() {}
    default Object getSetTimeLimit() { return null; }
}

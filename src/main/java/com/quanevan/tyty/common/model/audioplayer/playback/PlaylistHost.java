package com.quanevan.tyty.common.model.audioplayer.playback;

/**
 * PlaylistHost: written from the members its callers use (generated-by-core).
 */
public interface PlaylistHost {
    default void setMusicPlayerView(com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayView a0) {
    }

    default void setViewsMarkChangeSkin(solid.ren.skinlibrary.f a0) {
    }

    default void refreshList() {
    }

    default void reloadList() {
    }

    default void setPlaylist(com.quanevan.tyty.common.model.audioplayer.playback.Playlist a0) {
    }

    default void setPlayer(com.quanevan.tyty.common.model.audioplayer.playback.AudioPlayer a0) {
    }

    default void setPlayerViewInterface(com.quanevan.tyty.inst.customView.MusicPlayer.StudentListView a0) {
    }

    default void setActivity(com.quanevan.common.UI.activity.BaseActivity a0) {
    }

    default void onComplete() {
    }

    default void requestData(com.quanevan.tyty.common.model.ArrayReceiver<com.quanevan.service.social.model.musicplaylist.PlaylistItem> a0) {
    }

    default void onPlaylistChanged() {
    }

    default void setPlayingItem(int a0) {
    }

    default void release() {
    }

    default Object getSetTimeLimit() {
        return null;
    }
}

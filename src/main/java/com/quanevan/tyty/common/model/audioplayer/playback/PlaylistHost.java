/*
 * Gives every member an empty default, so an implementer overrides only what its view needs.
 * Because it extends Playlist.Listener, a host can be registered with Playlist.addListener. The
 * Playlist then calls its onPlaylistChanged after each add, clear or remove. The default ignores
 * these changes, and getSetTimeLimit returns null unless it is overridden.
 */
package com.quanevan.tyty.common.model.audioplayer.playback;

/**
 * A view that shows and edits a Playlist and drives its AudioPlayer; it hears the list's changes.
 * Every member is optional for its implementers.
 */
public interface PlaylistHost extends Playlist.Listener {
    default void setMusicPlayerView(com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayView view) {
    }

    default void setViewsMarkChangeSkin(solid.ren.skinlibrary.f skinManager) {
    }

    default void refreshList() {
    }

    default void reloadList() {
    }

    default void setPlaylist(com.quanevan.tyty.common.model.audioplayer.playback.Playlist playlist) {
    }

    default void setPlayer(com.quanevan.tyty.common.model.audioplayer.playback.AudioPlayer player) {
    }

    default void setPlayerViewInterface(com.quanevan.tyty.inst.customView.MusicPlayer.StudentListView view) {
    }

    default void setActivity(com.quanevan.common.UI.activity.BaseActivity activity) {
    }

    default void onComplete() {
    }

    default void requestData(com.quanevan.tyty.common.model.ArrayReceiver<com.quanevan.service.social.model.musicplaylist.PlaylistItem> receiver) {
    }

    @Override
    default void onPlaylistChanged() {
    }

    default void setPlayingItem(int index) {
    }

    default void release() {
    }

    /**
     * Callers get null from any host that does not override this.
     */
    default Object getSetTimeLimit() {
        return null;
    }
}

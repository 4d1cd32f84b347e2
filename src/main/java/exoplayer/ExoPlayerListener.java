package exoplayer;

/**
 * Listeners of the video player.
 */
public interface ExoPlayerListener {

    /**
     * The replay button, shown when playback has ended, was pressed.
     */
    interface ReplayListener {
        void onReplay();
    }

    /**
     * The player controls were shown or hidden.
     */
    interface VisibilityListener {
        void onShown();

        void onHidden();
    }

    /**
     * Playback started (or resumed), paused, or reached the end.
     */
    interface PlaybackListener {
        void onPlaybackStarted();

        void onPlaybackPaused();

        void onPlaybackEnded();
    }
}

/*
 * Connects an AudioPlayer to an inflated panel by polling rather than by callbacks: a main-thread
 * tick calls update every TICK_MS from attachTo until release. The player can be set before or
 * after attachTo, because update hands the player and list to the playlist view the first time it
 * sees a new list. update also starts the first track of a newly seen list when auto play is on
 * and the player is stopped. It reports each new playing index to the track listener and refreshes
 * the title and the player button's selected state. Once released, the controller ignores every
 * later update for good.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.model.audioplayer.IndexListener;
import com.quanevan.tyty.common.model.audioplayer.playback.AudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.playback.Playlist;
import com.quanevan.tyty.common.model.audioplayer.playlist.LessonAudioPlayer;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.PageGroup;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.f;

/**
 * The music player panel of the lesson and task screens: the title of the track playing now, a
 * close button, and the play list (MusicPlayerPlaylistView) of an AudioPlayer, shown in the
 * container the screen gives. The screen's player button shows (selected state) whether a track
 * is playing. A tap on the track playing now pauses or resumes it; the track listener hears each
 * track that starts.
 */
public class MusicPlayerController implements MusicPlayView, StudentListView, TracerPicker, f {

    /**
     * The polling period of tick: title, button and list follow the player at most this late.
     */
    private static final long TICK_MS = 500;

    private final BaseActivity activity;
    private final ImageView playerButton;
    private final boolean closable;
    private final Runnable onClose;
    private final MusicPlayerPlaylistView.ESpeedPosition speedPosition;
    /**
     * Runs tick on the main looper, so update can touch the views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private View panel;
    private MusicPlayerPlaylistView playlistView;
    private TextView titleView;
    private AudioPlayer player;
    private Playlist boundList;
    private IndexListener trackListener;
    private PlayerOptions options;
    /**
     * When true, each newly seen list that finds the player stopped starts at track 0.
     */
    private boolean autoPlay = true;
    private boolean speedEnabled;
    private boolean dragEnabled;
    /**
     * Set only by release and never cleared: after it, update returns at once and tick stops
     * reposting.
     */
    private boolean released;
    /**
     * The last index reported to the listener. -1 makes the first playing index count as new.
     */
    private int lastIndex = -1;
    /**
     * The finger's raw position minus the container's translation at touch down, so moves keep the
     * same offset.
     */
    private float downX, downY;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            if (!released) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public MusicPlayerController(BaseActivity activity, ImageView playerButton, boolean closable, Runnable onClose,
                                 MusicPlayerPlaylistView.ESpeedPosition speedPosition) {
        this.activity = activity;
        this.playerButton = playerButton;
        this.closable = closable;
        this.onClose = onClose;
        this.speedPosition = speedPosition;
    }

    /** Shows the panel in the container. */
    @SuppressLint("ClickableViewAccessibility")
    public void attachTo(ViewGroup container) {
        // The panel is inflated without attaching and added at the end, after its listeners and
        // partners are wired.
        panel = LayoutInflater.from(activity).inflate(R.layout.music_player_panel, container, false);
        // The root of music_player_panel must itself be a MusicPlayerPlaylistView, or this cast
        // throws.
        playlistView = (MusicPlayerPlaylistView) panel;
        titleView = panel.findViewById(R.id.music_player_title);
        ImageView closeView = panel.findViewById(R.id.music_player_close);
        closeView.setVisibility(closable ? View.VISIBLE : View.GONE);
        // Close only pauses, so the player and tick stay alive; onClose runs after the pause.
        closeView.setOnClickListener(v -> {
            pause();
            if (onClose != null) onClose.run();
        });
        // drag returns false while dragging is off, so header touches then go on to the header's
        // normal handling.
        panel.findViewById(R.id.music_player_header).setOnTouchListener((v, event) -> drag(container, event));
        playlistView.setActivity(activity);
        playlistView.setViewsMarkChangeSkin(this);
        playlistView.setMusicPlayerView(this);
        playlistView.setPlayerViewInterface(this);
        container.addView(panel);
        // Applied again here because setSpeedEnabled may have run before attachTo, while
        // playlistView was still null.
        applySpeed();
        // Starts polling. Calling attachTo twice would post a second tick chain.
        handler.post(tick);
    }

    public void setSpeedEnabled(boolean enabled) {
        speedEnabled = enabled;
        applySpeed();
    }

    /** Lets the user move the panel by its title row. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Shares one field with setOnPlayFinished, so whichever is called last wins. The listener is
     * told from update each time a new playing index appears.
     */
    public void setOnTrackPlayListener(IndexListener listener) {
        this.trackListener = listener;
    }

    public void setOnPlayFinished(IndexListener listener) {
        setOnTrackPlayListener(listener);
    }

    public void setOptions(PlayerOptions options) {
        this.options = options;
        // Does nothing until a player is set; update applies the options again to each newly seen
        // list.
        applyOptions();
    }

    public void setPlaylistOption(PlaylistOption option) {
        setOptions(option);
    }

    public void setAudioPlayer(AudioPlayer player) {
        this.player = player;
        if (playlistView != null) {
            playlistView.setPlayer(player);
        }
        // Before attachTo, the view gets the player later, in update, when boundList (still null)
        // first differs from the list.
        update();
    }

    public void setController(AudioPlayer player) {
        setAudioPlayer(player);
    }

    /** Pauses with the screen and lets go of the player when the screen ends. */
    public void bindActivity(Context context) {
        // Each call adds another observer, so calling this twice runs every handler twice per
        // event.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    onPause();
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    onResume();
                } else if (event == Lifecycle.Event.ON_STOP) {
                    onStop();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    onDestroy();
                }
            });
        }
    }

    public void bindLifecycle(Context context) {
        bindActivity(context);
    }

    // ---- playing -------------------------------------------------------------------------

    /** Whether the list has a track at index. */
    public boolean canPlayIndex(int index) {
        // True only when a player is set and the playlist's get returns non-null for index. The -1
        // from indexOf is passed to get as it is.
        return player != null && player.getPlaylist().get(index) != null;
    }

    public void playIndex(int index) {
        if (canPlayIndex(index)) {
            player.play(index);
            // Refreshes at once so the title and button do not wait for the next tick.
            update();
        }
    }

    public boolean canPlayAt(int index) {
        return canPlayIndex(index);
    }

    public void playAt(int index) {
        playIndex(index);
    }

    /** Whether the lesson (page item id) has a track in the list. */
    public boolean canPlayId(String id) {
        return canPlayIndex(indexOf(id));
    }

    public void playId(String id) {
        playIndex(indexOf(id));
    }

    public void pause() {
        if (player != null) {
            player.pause();
            update();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            update();
        }
    }

    /** Stops playing and starts the list again from its first track at the next play. */
    public void reset() {
        // lastIndex goes back to -1 so the next playing index is reported even if it equals the
        // old one.
        stop();
        lastIndex = -1;
        if (player != null) {
            player.getPlaylist().setCurrentIndex(-1);
        }
    }

    /** Stops playing and lets go of the panel's views. */
    public void release() {
        // stop runs before released is set, so its update still shows the button as not playing.
        stop();
        released = true;
        // Removes a queued tick; a tick already running sees released and does not repost.
        handler.removeCallbacks(tick);
        if (playlistView != null) {
            playlistView.release();
        }
    }

    public void destroy() {
        release();
        // Unlike onDestroy, this also takes the panel out of whatever parent holds it.
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }

    // ---- the playlist view's partner -------------------------------------------------------------

    @Override
    public void setMusicTitle() {
        // Does nothing before attachTo or before a player is set. An index with no item, such as
        // -1, shows an empty title.
        if (titleView == null || player == null) return;
        PlaylistItem item = player.getPlaylist().get(player.getCurrentIndex());
        titleView.setText(item == null ? "" : item.lessonTitle);
    }

    @Override
    public void onPlayingItemClicked() {
        if (player == null) return;
        if (player.getStatus() == ePlayerStatus.Playing) {
            player.pause();
        } else if (player.getStatus() == ePlayerStatus.Paused) {
            player.resume();
        } else {
            // Any other status plays the current track, or track 0 when the current index is -1:
            // for example, -1 gives play(0).
            player.play(Math.max(player.getCurrentIndex(), 0));
        }
        update();
    }

    @Override
    public void onPause() {
        // Both pause and stop pause playing, but resume does not restart it; it only refreshes the
        // views.
        pause();
    }

    @Override
    public void onResume() {
        update();
    }

    @Override
    public void onStop() {
        pause();
    }

    @Override
    public void onDestroy() {
        release();
    }

    // ---- inside ----------------------------------------------------------------------------

    // Follows the player: binds a new play list to the view, tells the listener of a new track,
    // shows the title and whether a track plays.
    private void update() {
        if (released || player == null) return;
        Playlist list = player.getPlaylist();
        // Compared by identity: a new list object is rebound even if it holds the same tracks.
        if (list != boundList) {
            boundList = list;
            lastIndex = -1;
            applyOptions();
            if (playlistView != null) {
                playlistView.setPlayer(player);
                playlistView.setPlaylist(list);
            }
            // Auto play only starts from Stopped, so a list swapped in while playing or paused
            // keeps that state.
            if (autoPlay && list.size() > 0 && player.getStatus() == ePlayerStatus.Stopped) {
                player.play(0);
            }
        }
        int index = player.getCurrentIndex();
        // Negative indexes are skipped without touching lastIndex. For example, 2, then -1, then 2
        // reports only the first 2.
        if (index != lastIndex && index >= 0) {
            lastIndex = index;
            if (playlistView != null) playlistView.setPlayingItem(index);
            if (trackListener != null) trackListener.onIndex(index);
        }
        setMusicTitle();
        if (playerButton != null) {
            playerButton.setSelected(player.getStatus() == ePlayerStatus.Playing);
        }
        // Runs on every tick, so the list redraws every 500 ms while attached.
        if (playlistView != null) playlistView.refreshList();
    }

    private void applyOptions() {
        if (options != null && player != null) {
            // loop true gives LOOP_LIST (the whole list repeats); false gives LOOP_SINGLE (the
            // current track repeats).
            player.getPlaylist().setLoopMode(options.loop ? Playlist.LOOP_LIST : Playlist.LOOP_SINGLE);
        }
    }

    private void applySpeed() {
        // Only ever shows a button. Passing false stops later calls from showing one but does not
        // hide one already shown.
        if (playlistView == null || !speedEnabled) return;
        if (speedPosition == MusicPlayerPlaylistView.ESpeedPosition.BOTTOM) {
            playlistView.showBottomSpeedButton();
        } else {
            playlistView.showSpeedButton();
        }
    }

    // The position in the play list of the page item with this id: LessonAudioPlayer lists the
    // group's items that have audio, in order.
    private int indexOf(String id) {
        // Any other player type, or a null id, gives -1, which canPlayIndex then checks.
        if (id == null || !(player instanceof LessonAudioPlayer)) return -1;
        PageGroup group = ((LessonAudioPlayer) player).getGroup();
        if (group == null) return -1;
        int position = 0;
        // Only items with audio are counted. For example, with A (audio), B (none), C (audio), C's
        // id gives position 1.
        for (int i = 0; i < group.getCount(); i++) {
            BookItem item = group.getItem(i);
            if (item == null || !item.hasAudio()) continue;
            // Matches either the item's ID or its lesson id; the first item that matches wins.
            if (id.equals(item.getID()) || id.equals(item.getLessonId())) return position;
            position++;
        }
        return -1;
    }

    private boolean drag(ViewGroup container, MotionEvent event) {
        if (!dragEnabled) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // For example, with translation 10 and the finger at raw x 110, downX is 100;
                // moving the finger to 150 sets the translation to 50.
                downX = event.getRawX() - container.getTranslationX();
                downY = event.getRawY() - container.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                container.setTranslationX(event.getRawX() - downX);
                container.setTranslationY(event.getRawY() - downY);
                return true;
            // Every other action, such as up or cancel, is consumed too while dragging is on.
            default:
                return true;
        }
    }
}

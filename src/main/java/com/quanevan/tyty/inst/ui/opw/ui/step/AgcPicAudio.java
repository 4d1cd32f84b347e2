package com.quanevan.tyty.inst.ui.opw.ui.step;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.tyty.common.model.audioplayer.AudioPlayer;

import java.util.List;

/**
 * Plays a created (AGC) book's audio: one audio item per page, the item of the page the pager
 * shows (as a PicAudioStep, so the screen plays it as any book's page audio); at its end the pager turns to the next page, whose item plays in turn.
 */
public class AgcPicAudio extends PicAudioStep {
    private final ViewPager viewPager;
    private final List<AgcAudioItem> items;
    private final AudioPlayer player;
    private final StepMediaPlayer mediaPlayer;

    public AgcPicAudio(ViewPager viewPager, List<AgcAudioItem> items, AudioPlayer player) {
        super(viewPager, 0, items == null ? 0 : items.size(), null, null, player, null, false);
        this.viewPager = viewPager;
        this.items = items;
        this.player = player;
        this.mediaPlayer = new StepMediaPlayer(viewPager.getContext());
        mediaPlayer.setListener(new StepMediaPlayer.Listener() {
            @Override
            public void onProgress(int positionMs, int durationMs) {
            }

            @Override
            public void onCompletion() {
                int next = AgcPicAudio.this.viewPager.getCurrentItem() + 1;
                if (next < AgcPicAudio.this.items.size()) {
                    AgcPicAudio.this.viewPager.setCurrentItem(next);
                    play();
                } else if (AgcPicAudio.this.player != null) {
                    AgcPicAudio.this.player.onCompleted();
                }
            }
        });
    }

    /** Plays the audio item of the page the pager shows. */
    @Override
    public void play() {
        int page = viewPager.getCurrentItem();
        if (items == null || page < 0 || page >= items.size() || items.get(page) == null) {
            return;
        }
        mediaPlayer.play(items.get(page).audioUrl, 0);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void release() {
        mediaPlayer.release();
        super.release();
    }
}

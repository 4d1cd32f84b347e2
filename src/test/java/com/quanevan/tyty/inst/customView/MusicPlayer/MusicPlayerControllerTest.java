package com.quanevan.tyty.inst.customView.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 98: the main page's listen tile shows the music player with its playlist's tools over the page; the loop
 * button switches between the whole list and one track, and the player's close button hides it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MusicPlayerControllerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theListenTileShowsThePlayerAndItsPlaylistLoops() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "listenMusic"));
        StartTour.settle();
        View player = main.findViewById(R.id.flMusicPlayerSubview);
        assertTrue(player.isShown());
        assertTrue(StartTour.visibleTexts(player).contains("musicplayer_loop_list"));

        player.findViewById(R.id.playlist_loop_play_btn).performClick();
        assertEquals("message_tst_single_cycle", ShadowToast.getTextOfLatestToast());
        assertTrue(StartTour.visibleTexts(player).contains("musicplayer_single_circle"));
        player.findViewById(R.id.playlist_loop_play_btn).performClick();
        assertEquals("message_tst_list_cycle", ShadowToast.getTextOfLatestToast());

        player.findViewById(R.id.music_player_close).performClick();
        assertFalse(player.isShown());
    }
}

/*
 * Drives the landscape main page's music player overlay through Robolectric against a backend that
 * is started once for the class. The tests check the loop toggle and the close button, adding
 * lessons through the book picker, and which track plays after the playing one is removed. Each
 * test enters the main page, taps the listen tile and works on the overlay view that tile shows.
 * ShadowMediaPlayer records every player the app creates through a create listener, so the last
 * shadow in the list is the track most recently handed to the device player. readAloudBook and
 * audioOf seed the backend and register audio durations before the player is opened.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.app.AppContext;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import server.Library;
import server.TestData;

/**
 * The main page's listen tile shows the music player with its playlist's tools over the page; the loop
 * button switches between the whole list and one track, and the player's close button hides it again. The playlist's
 * add button opens the book picker in its add-to-play-list mode: the lessons picked join the playlist and play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MusicPlayerControllerTest {

    /**
     * Runs once before any test in the class; the tests then seed data into this backend and query
     * it.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Test
    public void theListenTileShowsThePlayerAndItsPlaylistLoops() throws Exception {
        // Enters the main page in landscape with the account this class uses throughout.
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "listenMusic"));
        StartTour.settle();
        View player = main.findViewById(R.id.flMusicPlayerSubview);
        assertTrue(player.isShown());
        // The loop button starts in whole-list mode, which is shown by its label's resource key.
        assertTrue(StartTour.visibleTexts(player).contains("musicplayer_loop_list"));

        // Each click toggles the mode and posts a toast: the first goes from list to single, the
        // second goes back, so two clicks restore the starting mode.
        player.findViewById(R.id.playlist_loop_play_btn).performClick();
        assertEquals("message_tst_single_cycle", ShadowToast.getTextOfLatestToast());
        assertTrue(StartTour.visibleTexts(player).contains("musicplayer_single_circle"));
        player.findViewById(R.id.playlist_loop_play_btn).performClick();
        assertEquals("message_tst_list_cycle", ShadowToast.getTextOfLatestToast());

        // Closing hides the overlay without finishing the activity, so the same view reference can
        // still be asked isShown.
        player.findViewById(R.id.music_player_close).performClick();
        assertFalse(player.isShown());
    }

    /** A book of the category whose one lesson is read aloud (its audio on the backend); answers the book's id. */
    private static String readAloudBook(String title, String category, String lesson) {
        JsonObject book = new JsonObject();
        book.addProperty("title", title);
        book.addProperty("contentType", "EduBook");
        book.addProperty("categoryId", category);
        book.addProperty("lessonCount", 1);
        // The book is stored first because its contentId only exists after TestData.add; that id
        // is then reused as the book's mediaId so the lesson row can point at it.
        TestData.add(StartTour.backend(), "papers", book);
        String media = book.get("contentId").getAsString();
        book.addProperty("mediaId", media);
        JsonObject row = new JsonObject();
        row.addProperty("title", lesson);
        row.addProperty("contentType", "EduBook");
        row.addProperty("mediaId", media);
        row.addProperty("hasAudio", true);
        JsonObject audio = new JsonObject();
        audio.addProperty("audioUrl", audioOf(lesson));
        JsonArray audios = new JsonArray();
        audios.add(audio);
        row.add("agcAudioItems", audios);
        // Each book gets exactly one read-aloud lesson, whose single audio item is the URL built
        // by audioOf.
        TestData.add(StartTour.backend(), "SSimpleLesson", row);
        // lessonId takes the id the backend assigned when the row was added.
        row.addProperty("lessonId", row.get("id").getAsString());
        // the device's player knows the track: two seconds long
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioOf(lesson)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return media;
    }

    private static String audioOf(String lesson) {
        // Spaces in the title become hyphens, so "Sunrise Song" maps to baseUrl +
        // "files/Sunrise-Song.mp3". The same string is registered with ShadowMediaPlayer and later
        // compared with the player's data source, so both sides must be built here.
        return StartTour.backend().baseUrl() + "files/" + lesson.replace(' ', '-') + ".mp3";
    }

    /** Taps the add button, then in the picker's favourites the book, then its lesson; back on the main page. */
    private static void addFromPicker(Activity main, View player, String book, String lesson) throws Exception {
        player.findViewById(R.id.playlist_add_btn).performClick();
        // follow returns the activity that the add button started from main.
        Activity picker = StartTour.follow(main);
        View shelf = picker.getWindow().getDecorView();
        // The books must already be favourited for tapItem to find them in this list.
        assertTrue(StartTour.tap(shelf, "button_scnr_shou"));
        StartTour.settle();
        assertTrue(book, StartTour.tapItem(shelf, book));
        Activity lessons = StartTour.follow(picker);
        assertTrue(lesson, StartTour.tapItem(lessons.getWindow().getDecorView(), lesson));
        StartTour.settle();
        // Backs out of the lessons screen first and then the picker, returning to main, where the
        // playlist is checked.
        StartTour.back(lessons, picker);
        StartTour.back(picker, main);
    }

    @Test
    public void thePlaylistsAddButtonAddsPickedLessonsThatPlay() throws Exception {
        String category = Library.category("Songs", null);
        String[] books = {readAloudBook("Morning Songs", category, "Sunrise Song"), readAloudBook("Evening Songs", category, "Moon Song")};
        // Logs in before the main page opens so the two books can be favourited through the
        // service API.
        StartTour.login("13800000003_sample", "13800000003");
        for (String book : books) {
            boolean[] done = {false};
            // Favourites each book and blocks until its callback runs, so both are stored before
            // the picker lists them. The one-element array lets the lambda set the flag.
            ServiceApi.enshrineService.addEnshrine(book, "0", (response, e) -> done[0] = true);
            StartTour.await(() -> done[0]);
        }
        // Resets the user role left by the login above before entering the main page.
        AppContext.UserRole.clear();

        List<ShadowMediaPlayer> tracks = new ArrayList<>(); // what the device's player is handed
        // Registered before the main page opens, so every media player the app creates from here
        // on is captured in creation order.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> tracks.add(shadow));

        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "listenMusic"));
        StartTour.settle();
        View player = main.findViewById(R.id.flMusicPlayerSubview);
        ListView list = player.findViewById(R.id.playlist_list);

        // the add page left without a pick: the playlist stays empty and nothing plays
        player.findViewById(R.id.playlist_add_btn).performClick();
        Activity picker = StartTour.follow(main);
        assertTrue(StartTour.visibleTexts(picker.getWindow().getDecorView()).contains("button_scnr_shou"));
        // Leaves the picker without choosing anything; back then returns to main.
        picker.finish();
        StartTour.back(picker, main);
        // An empty adapter together with no created player shows that a cancelled pick adds
        // nothing and starts nothing.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(tracks.isEmpty());

        addFromPicker(main, player, "Morning Songs", "Sunrise Song");
        addFromPicker(main, player, "Evening Songs", "Moon Song");

        assertEquals(2, list.getAdapter().getCount());
        // Measures and lays out the list at 800x600 so its rows exist as child views that
        // visibleTexts can read.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 600);
        List<String> shown = StartTour.visibleTexts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("Sunrise Song", "Moon Song")));
        // the first lesson of each pick plays: now the second pick's, its title on the player
        assertEquals("Moon Song", ((TextView) player.findViewById(R.id.music_player_title)).getText().toString());
        // The most recently created player must hold Moon Song's source and be in the STARTED
        // state.
        ShadowMediaPlayer playing = tracks.get(tracks.size() - 1);
        assertEquals(DataSource.toDataSource(audioOf("Moon Song")), playing.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
    }

    @Test
    public void removingThePlayingTrackPlaysTheOneAfterIt() throws Exception {
        List<ShadowMediaPlayer> tracks = new ArrayList<>(); // what the device's player is handed
        // Replaces any existing create listener with one that feeds this test's own list.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> tracks.add(shadow));

        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        assertTrue(StartTour.tap(main.getWindow().getDecorView(), "listenMusic"));
        StartTour.settle();
        View player = main.findViewById(R.id.flMusicPlayerSubview);
        ListView list = player.findViewById(R.id.playlist_list);
        View panel = list;
        // Walks up from the list to the enclosing MusicPlayerPlaylistView, whose player field
        // gives direct access to the playlist. Such an ancestor must exist, or the climb reaches a
        // null parent.
        while (!(panel instanceof MusicPlayerPlaylistView)) {
            panel = (View) panel.getParent();
        }
        for (String lesson : List.of("First Song", "Second Song", "Third Song")) {
            // Each track is given a two-second duration before it is added, so the shadow player
            // can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioOf(lesson)), new ShadowMediaPlayer.MediaInfo(2000, 0));
            ((MusicPlayerPlaylistView) panel).player.getPlaylist().add(lesson, audioOf(lesson));
        }
        ((MusicPlayerPlaylistView) panel).player.play(1);
        // play(1) starts Second Song, the middle one of the three tracks, counting from zero.
        StartTour.settle();

        // the playing middle track is removed: the track after it plays
        player.findViewById(R.id.playlist_remove_btn).performClick();
        // Lays the list out again so its rows exist for tapItem while the remove mode is on.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 600);
        // In remove mode, tapping a row opens a confirmation dialog, and that dialog's button
        // confirms the removal.
        assertTrue(StartTour.tapItem(list, "Second Song"));
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        // Three rows minus one leaves two, and the newest player holds Third Song, the track after
        // the removed one.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(DataSource.toDataSource(audioOf("Third Song")), tracks.get(tracks.size() - 1).getDataSource());

        // the playing last track is removed: the list starts again with the first
        list.layout(0, 0, 800, 600);
        // First Song and Third Song remain and Third Song is playing; removing it wraps around to
        // index zero, which is First Song.
        assertTrue(StartTour.tapItem(list, "Third Song"));
        assertTrue(StartTour.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_q_ding"));
        StartTour.settle();
        assertEquals(DataSource.toDataSource(audioOf("First Song")), tracks.get(tracks.size() - 1).getDataSource());
    }
}

/*
 * Checks the main page's tool tiles and the metronome in the large landscape configuration set by
 * the Config qualifiers. The first test logs in through StartTour, taps each tile by its text and
 * asserts which activity was started. The second builds the metronome screen alone with
 * Robolectric and watches its start and stop labels across a pause.
 */
package com.quanevan.tyty.inst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The main page's tools: the metronome beats once started and stops when its screen is left; the contour
 * sheet and the palette's album (the user's paintings, none yet) open from their tiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MetronomeActivtyTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /**
     * Taps the view showing the tile's text, opens the activity the main page started and lets it
     * settle; the assertion message names the tile if no view matched.
     */
    private static Activity tapTile(Activity main, String tile) throws Exception {
        assertTrue(tile, StartTour.tap(main.getWindow().getDecorView(), tile));
        Activity tool = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        return tool;
    }

    @Test
    public void theToolTilesOpenTheMetronomeTheContourSheetAndThePaletteAlbum() throws Exception {
        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        // Each tap starts one activity and this reads it off main, so the tiles are checked one
        // after another from the same main page.
        assertEquals(MetronomeActivty.class, tapTile(main, "metronome").getClass());
        assertEquals(ContourActivity.class, tapTile(main, "contour").getClass());
        Activity album = tapTile(main, "palette");
        assertEquals(PaletteWorksActivity.class, album.getClass());
        assertTrue(StartTour.visibleTexts(album.getWindow().getDecorView()).contains("title_c_zuo")); // its first cell makes a new creation
    }

    @Test
    public void beatsUntilTheScreenIsLeft() {
        ActivityController<MetronomeActivty> c = Robolectric.buildActivity(MetronomeActivty.class).setup();
        View root = c.get().getWindow().getDecorView();
        assertTrue(StartTour.clickText(root, "button_metronome_start"));
        // Runs the main looper one second forward after the start click; the button must then show
        // its stop label.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(StartTour.visibleTexts(root).contains("button_metronome_stop"));

        // Pausing the activity, as leaving the screen does, must bring back the start label and
        // remove the stop label.
        c.pause();
        assertTrue(StartTour.visibleTexts(root).contains("button_metronome_start"));
        assertFalse(StartTour.visibleTexts(root).contains("button_metronome_stop"));
    }
}

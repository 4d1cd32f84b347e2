/*
 * Makes picture creations through the UI and checks what the backend stored, and checks how the
 * record sheet behaves. The creation tests reach the creation screen from the createWork tile, or
 * from the portrait mine tab, and add pictures with HomeworkTour.addPicture. They then save
 * through a name dialog: save returns the intent of the screen started next, and stored fetches
 * the saved content by the id in that intent's ScoreArgs. The record-sheet tests build
 * CreateAgcActivity with an ActivityController so they can recreate it and reach its fragments,
 * and ShadowMediaPlayer stands in for playback. Every test runs as xlarge-land unless its own
 * Config overrides that.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.ScoreActivity;
import com.quanevan.tyty.inst.customView.review.PauseablePageRecorder;
import com.quanevan.tyty.inst.ui.homework.HomeworkTour;
import com.quanevan.tyty.qpinst.activity.ScoreActivityPort;
import com.quanevan.tyty.qpinst.ui.homework.custom.CreateAgcActivityPort;
import com.quanevan.tyty.qpinst.ui.homework.custom.RecordDialogFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A creation with a picture (a file picked from disk stands in for the camera and the gallery), made from
 * the createWork tile of the main page (portrait: the mine tab's creation entry); the creation screen does not save
 * one without a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CreateAgcTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @After
    public void clearVariant() {
        System.clearProperty(StartTour.VARIANT_PROPERTY);
    }

    /** The creation screen from the creations' create cell. */
    private static Activity newCreation() throws Exception {
        // The creation screen is whatever activity the grid's create cell starts. tapItem fails
        // when title_c_zuo is not among the cells shown.
        Activity creations = HomeworkTour.fromTile("13800000002", "createWork");
        assertTrue(HomeworkTour.tapItem(StartTour.find(creations.getWindow().getDecorView(), GridView.class), "title_c_zuo"));
        StartTour.settle();
        return StartTour.follow(creations);
    }

    /** Saves the creation under the name: the screen that opens next, or null. */
    public static Intent save(Activity screen, String name) throws InterruptedException {
        // Tapping save opens a name dialog first; the name goes into that dialog's EditText before
        // OK confirms it.
        assertTrue(HomeworkTour.tapText(screen.getWindow().getDecorView(), "button_b_cun"));
        StartTour.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StartTour.find(dialog, android.widget.EditText.class).setText(name);
        assertTrue(StartTour.clickText(dialog, "OK"));
        StartTour.settle();
        // Returns the next intent the application started, or null when saving started nothing, so
        // callers can check either outcome.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The creation the backend keeps under the id. */
    public static SAgcContent stored(String id) throws InterruptedException {
        // The service answers through a callback. The one-element array carries the response out
        // of the lambda, and await polls until it has been set.
        AgcResponse[] answer = {null};
        ServiceApi.contentService.getAgc(eContentType.Agc, id, (r, e) -> answer[0] = r);
        StartTour.await(() -> answer[0] != null);
        return answer[0].content;
    }

    @Test
    public void aCreationWithAPictureIsSavedAndScored() throws Exception {
        Activity screen = newCreation();
        HomeworkTour.addPicture(screen);
        // The page counter reads 1/1 once a single picture is added; the portrait test expects 2/2
        // after two.
        assertTrue(StartTour.visibleTexts(screen.getWindow().getDecorView()).contains("1/1"));

        Intent score = save(screen, "Spring Garden");

        assertEquals("message_tst_save_success", ShadowToast.getTextOfLatestToast());
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());
        assertTrue(StartTour.visibleTexts(StartTour.open(score).getWindow().getDecorView()).contains("description_bzpnyjhdgx"));
        // The score intent's ScoreArgs.contentId is the saved creation's id. Fetching it back
        // shows that the name and exactly one page reached the backend.
        SAgcContent made = stored(IntentExtras.get(score, ScoreArgs.class).contentId);
        assertEquals("Spring Garden", made.title);
        assertEquals(1, made.pages.size());
    }

    @Test
    public void aCreationWithoutAPictureIsNotSaved() throws Exception {
        Activity screen = newCreation();

        assertTrue(HomeworkTour.tapText(screen.getWindow().getDecorView(), "button_b_cun"));
        StartTour.settle();

        assertEquals("message_tst_please_add_the_picture_first", ShadowToast.getTextOfLatestToast());
        // Without a picture the screen refuses to save: it stays open and starts nothing.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * In portrait: the official teacher's mine tab, its creation entry and add button open the creation screen;
     * it saves nothing without a picture, and saves a creation of two pictures.
     */
    @Test
    @Config(qualifiers = "port")
    public void inPortraitTheMineTabsCreationAddsACreationWithTwoPictures() throws Exception {
        Activity main = StartTour.enterMain("portrait", "13800000002", "13800000002");
        // Set before portraitCreations, so the creations are reached as an official teacher.
        AppContext.UserRole.profile.official = true;
        Activity creations = StartTour.portraitCreations(main);
        assertTrue(StartTour.tap(creations.getWindow().getDecorView(), "button_t_jia"));
        Activity screen = StartTour.follow(creations);
        assertEquals(CreateAgcActivityPort.class, screen.getClass());
        // The first save comes before any picture, so the same screen shows the refusal before the
        // successful save.
        assertTrue(HomeworkTour.tapText(screen.getWindow().getDecorView(), "button_b_cun"));
        StartTour.settle();
        assertEquals("message_tst_please_add_the_picture_first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Each addPicture call adds one page, so two calls give two pages and the counter reads
        // 2/2.
        HomeworkTour.addPicture(screen);
        HomeworkTour.addPicture(screen);
        assertTrue(StartTour.visibleTexts(screen.getWindow().getDecorView()).contains("2/2"));
        Intent score = save(screen, "Autumn Garden");

        assertEquals("message_tst_save_success", ShadowToast.getTextOfLatestToast());
        // In portrait the save opens ScoreActivityPort instead of ScoreActivity.
        assertEquals(ScoreActivityPort.class.getName(), score.getComponent().getClassName());
        SAgcContent made = stored(IntentExtras.get(score, ScoreArgs.class).contentId);
        assertEquals("Autumn Garden", made.title);
        assertEquals(2, made.pages.size());
    }

    /** The creation screen with its record sheet opened by the add-audio button. */
    private static ActivityController<CreateAgcActivity> openRecordSheet() throws Exception {
        Activity creations = HomeworkTour.fromTile("13800000002", "createWork");
        assertTrue(HomeworkTour.tapItem(StartTour.find(creations.getWindow().getDecorView(), GridView.class), "title_c_zuo"));
        StartTour.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen is built from the started intent instead of being followed, so the test holds
        // its ActivityController and can recreate it.
        ActivityController<CreateAgcActivity> screen = Robolectric.buildActivity(CreateAgcActivity.class, next).setup();
        // Granted before the tap, so the record sheet can open without a permission request in
        // between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.get().findViewById(R.id.edit_content_add_audio).performClick();
        StartTour.settle();
        // The sheet is found by the tag that is its class name, and the turning test looks it up
        // again the same way.
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag(RecordDialogFragment.class.getName()));
        return screen;
    }

    @Test
    public void theRecordSheetStaysOpenWhenTheScreenTurns() throws Exception {
        ActivityController<CreateAgcActivity> screen = openRecordSheet();

        // recreate destroys the screen and builds a new one as a turn would. The sheet must come
        // back through the fragment manager under the same tag.
        screen.recreate();
        StartTour.settle();

        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag(RecordDialogFragment.class.getName()));
    }

    /** A take recorded into the app's record folder, saved and so loaded for playback, then the sheet closed: its player is released. */
    @Test
    public void closingTheRecordSheetReleasesThePlayerOfTheTake() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media player created from here on is collected, so the last one in the list is the
        // one made for the take.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        RecordDialogFragment sheet = (RecordDialogFragment) openRecordSheet().get().getSupportFragmentManager()
                .findFragmentByTag(RecordDialogFragment.class.getName());
        View view = sheet.getView();
        view.findViewById(R.id.record_btn).performClick();
        StartTour.settle();
        // the device's recorder writes the take; here the file is made and the player knows it
        String take = ((PauseablePageRecorder) ReflectionHelpers.getField(sheet, "recorder")).getFilePath();
        // The path must lie under the app's files folder. Creating the empty file there makes the
        // take exist on disk.
        assertTrue(take.startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
        assertTrue(new File(take).createNewFile());
        // MediaInfo gives that path a 2000 ms duration and no preparation delay, so the shadow
        // player can reach PREPARED at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Saving the take loads it into a new player, which the assertion below finds prepared.
        view.findViewById(R.id.record_OK_tv).performClick();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());

        view.findViewById(R.id.dialog_close_btn).performClick();
        StartTour.settle();

        // END is the state a ShadowMediaPlayer reaches after release, so closing the sheet must
        // release the take's player.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}

/*
 * Seeds an exam result for the student, then walks from the main page through the personal centre
 * to the exercise screen. It feeds that screen's JavaScript bridge a question as the web page
 * would, and picks two gallery pictures so that the solution screen opens. On that screen it
 * checks that submitting fails while the solution is empty, including after a cancelled recording.
 * It then records the screen, submits, and reads the stored solution back from the backend by
 * question id and type. A second test opens the solution screen directly and presses back before
 * its pending load is handled.
 */
package com.quanevan.tyty.inst.ui.common.tools.solvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.eQuestionType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;
import com.quanevan.tyty.common.ui.common.JsBridge;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.activity.ScoreActivity;
import com.quanevan.tyty.inst.ui.mine.ExamResultCell;
import com.quanevan.tyty.qpinst.ui.homework.custom.CreateAgcActivityPort;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.TestData;

/**
 * A student explains a question of an exercise on a recording of the screen. From the exercise's result in
 * the personal centre the exercise page opens; the page asks for the student's own solution of a question; the
 * solution screen's add menu records the screen over the question's picture, and the recording becomes the solution,
 * which the backend keeps. The solution screen does not submit an empty solution.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class ScreenRecordingTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class; both tests log in and read data back against it.
        StartTour.startBackend();
    }

    /**
     * Writes a blank 40x30 ARGB bitmap as a PNG into a new temp file, so each call yields a
     * distinct file to hand back as a gallery pick.
     */
    private static File picture() throws Exception {
        File png = File.createTempFile("page", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The cell of the exam result row that shows the text. */
    private static ExamResultCell resultRow(View root, String text) {
        // Climbs from the first matching TextView through its parents until one carries an
        // ExamResultCell tag. The loop stops when a parent is not a View, that is, above the decor
        // view.
        for (View v = findText(root, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getTag() instanceof ExamResultCell) {
                return (ExamResultCell) v.getTag();
            }
        }
        // Reached when no TextView shows the text or no ancestor of the first match is tagged.
        throw new AssertionError("no row " + text);
    }

    private static View findText(View root, String text) {
        // contentEquals compares the characters, so styled text matches as well as plain strings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The instanceof check sits in the loop condition, so a leaf view runs zero iterations;
        // the search is depth first and returns the first match.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The solution screen's add menu, its screen recording: the recording screen. */
    private static Activity openRecording(Activity solution) throws Exception {
        // The add button opens a dialog; the entry tapped in the latest dialog starts the
        // recording screen, which follow opens from the solution screen.
        solution.findViewById(R.id.content_add_btn).performClick();
        StartTour.settle();
        assertTrue(StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "button_bblz"));
        return StartTour.follow(solution);
    }

    @Test
    public void aStudentExplainsAQuestionOnARecordingOfTheScreen() throws Exception {
        JsonObject result = new JsonObject();
        // "103" is the id of the student account that logs in below (CourseTour.STUDENT_ID), so
        // the centre lists this row.
        result.addProperty("userId", "103");
        result.addProperty("lessonTitle", "Fractions Quiz");
        result.addProperty("score", "80");
        result.addProperty("date", "2026-11-20");
        result.addProperty("channel", "exercises");
        result.addProperty("contentType", "Exam");
        result.addProperty("examUrl", "web/exercise");
        TestData.add(StartTour.backend(), "examResults", result);

        Activity main = StartTour.enterMain("landscape", "13800000003", "13800000003");
        main.findViewById(R.id.hdivUserHead).performClick();
        // The user head starts the personal centre from main, so main's shadow holds its intent.
        Activity centre = StartTour.open(shadowOf(main).getNextStartedActivity());
        StartTour.settle();
        assertTrue(StartTour.tap(centre.getWindow().getDecorView(), "button_to_my_exercises"));
        StartTour.settle();
        // The row's action button starts the exercise screen from the centre, and follow opens it.
        resultRow(centre.getWindow().getDecorView(), "Fractions Quiz").actionButton.performClick();
        Activity exercise = StartTour.follow(centre);
        assertEquals(ExerciseActivity.class, exercise.getClass());

        // the exercise page asks for the student's solution of its question 3 (its picture on the backend)
        WebView web = StartTour.find(exercise.getWindow().getDecorView(), WebView.class);
        // The bridge is registered on the WebView under the name "exercise"; calling it directly
        // stands in for the page's script. Of the comma-separated fields, "q-3" and "xkb" return
        // later in the backend lookup, and "Halves and quarters" returns on the recorder.
        JsBridge page = (JsBridge) shadowOf(web).getJavascriptInterface("exercise");
        String questionPicture = StartTour.backend().baseUrl() + "files/question-3.png";
        page.onQuestionParts("1,q-3," + questionPicture + ",Halves and quarters,,xkb");
        StartTour.settle();
        // two pictures from the gallery open the solution screen
        assertTrue(StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "description_t_pian"));
        StartTour.settle();
        // The gallery pick the dialog started. Its result carries two file URIs in ClipData, the
        // shape a multi-select pick returns.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent picked = new Intent();
        ClipData two = ClipData.newRawUri("pictures", Uri.fromFile(picture()));
        two.addItem(new ClipData.Item(Uri.fromFile(picture())));
        picked.setClipData(two);
        // Delivering the result to the exercise screen is what starts the solution screen.
        shadowOf(exercise).receiveResult(pick, Activity.RESULT_OK, picked);
        Activity solution = StartTour.follow(exercise);
        assertEquals(CreateAgcActivityPort.class, solution.getClass());
        View screen = solution.getWindow().getDecorView();

        // an empty solution is not submitted
        assertTrue(StartTour.tap(screen, "button_submit"));
        StartTour.settle();
        // The screen stays open with a toast instead of submitting.
        assertEquals("message_tst_please_add_the_picture_first", ShadowToast.getTextOfLatestToast());
        assertFalse(solution.isFinishing());

        // a recording left without one (cancel) leaves the solution empty
        Activity recording = openRecording(solution);
        // Per the step's own description, this button leaves the recorder without a recording;
        // back returns to the solution screen with nothing added.
        assertTrue(StartTour.tap(recording.getWindow().getDecorView(), "button_q_xiao"));
        StartTour.back(recording, solution);
        assertTrue(StartTour.tap(screen, "button_submit"));
        StartTour.settle();
        assertEquals("message_tst_please_add_the_picture_first", ShadowToast.getTextOfLatestToast());

        // the add menu's screen recording: the recording screen shows the question, records, and hands the recording back
        recording = openRecording(solution);
        assertEquals(RecordingVideoActivity.class, recording.getClass());
        View recorder = recording.getWindow().getDecorView();
        assertTrue(StartTour.visibleTexts(recorder).contains("Halves and quarters"));
        assertTrue(StartTour.tap(recorder, "button_bblz"));
        // Lets some real time pass between the start and finish taps.
        Thread.sleep(300);
        assertTrue(StartTour.tap(recorder, "button_w_cheng"));
        assertTrue(recording.isFinishing());
        // RESULT_OK is how the recording is handed back; back delivers it to the solution screen.
        assertEquals(Activity.RESULT_OK, shadowOf(recording).getResultCode());
        StartTour.back(recording, solution);

        assertTrue(StartTour.tap(screen, "button_submit"));
        StartTour.settle();

        // A successful submit starts ScoreActivity. Its ScoreArgs contentId is compared with the
        // stored solution's id at the end.
        Intent score = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScoreActivity.class.getName(), score.getComponent().getClassName());

        AgcResponse[] kept = {null};
        // Looked up by the question id and type that the bridge call passed in.
        ServiceApi.socialService.getAgcByQuestion("q-3", "xkb", (r, e) -> kept[0] = r);
        StartTour.await(() -> kept[0] != null);
        SAgcContent made = kept[0].content;
        assertEquals(eContentType.Solvent, made.contentType);
        assertNotNull(made.agcVideo);
        // The URL is the assertion message, so a failure shows it. Both the video and its
        // thumbnail must have been uploaded under the backend's files path.
        assertTrue(made.agcVideo.srcOssUrl, made.agcVideo.srcOssUrl.startsWith(StartTour.backend().baseUrl() + "files/"));
        assertTrue(made.agcVideo.thumbnailUrl, made.agcVideo.thumbnailUrl.startsWith(StartTour.backend().baseUrl() + "files/"));
        assertEquals(made.id, IntentExtras.get(score, ScoreArgs.class).contentId);
    }

    @Test
    public void theSolutionScreenClosesOnBackWhileItsSolutionStillLoads() throws Exception {
        StartTour.enterMain("landscape", "13800000003", "13800000003");
        // A bare question with an id and type is enough to build the screen's arguments; no
        // pictures are given.
        Question question = new Question();
        question.questionId = "q-7";
        question.questionType = eQuestionType.xkb;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateAgcActivityPort.class);
        IntentExtras.put(intent, new CreateAgcActivityPort.CreateAgcArgs(question));
        // resumed, with the saved solution's answer not yet handled on the main thread
        Activity solution = Robolectric.buildActivity(CreateAgcActivityPort.class, intent).create().start().resume().get();

        // The header button is pressed before the load's answer is handled. settle then runs the
        // pending work, and the screen must still be finishing afterwards.
        solution.findViewById(R.id.header_base_btn).performClick();
        StartTour.settle();

        assertTrue(solution.isFinishing());
    }
}

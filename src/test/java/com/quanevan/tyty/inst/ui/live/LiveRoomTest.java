/*
 * One test plays a live class with an answer card. The teacher schedules a live lecture, opens it
 * from the timetable, starts class and sets up a one-choice question through two dialogs. The
 * students' answers come from answer(), which logs in with a raw JSON call to the backend and
 * submits with the token it gets back. Only when a submission is accepted does answer() send the
 * class an IM command that the teacher's card counts. The test then advances the main looper,
 * reads the card's counts, ends the card, and checks through ServiceApi that the card's question
 * is no longer open.
 */
package com.quanevan.tyty.inst.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.ilive.LiveIm;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.answercard.SQuestionValidResponse;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;
import com.quanevan.tyty.inst.ui.course.CourseTour;
import com.quanevan.tyty.inst.ui.live.answercard.AnswerDetailDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * From the main page: the teacher enters today's live lecture from its detail (timetable, lecture, start class)
 * and asks the class a one-choice question on the answer card; the students' devices answer (over the backend and the
 * class's IM), the card's detail counts them, and the teacher ends the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class LiveRoomTest {

    /**
     * The backend is started once for the whole class, since its single test builds all the data
     * it needs.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    /** What a student's device does to answer: it logs in, sends the answer to the backend (its code back) and tells the class. */
    private static int answer(String name, String password, String cardId, String... options) {
        // The login body sets clientInfo and server as JSON nulls alongside the name and the
        // password.
        JsonObject login = new JsonObject();
        login.add("clientInfo", null);
        login.addProperty("userLoginName", name);
        login.addProperty("password", password);
        login.add("server", null);
        // Login is called with no token, and the token it returns authorises the submission below.
        JsonObject auth = StartTour.backend().call("authApi", "login", login, null);
        JsonObject args = new JsonObject();
        args.addProperty("cardId", cardId);
        JsonArray picked = new JsonArray();
        for (String o : options) picked.add(o);
        args.add("answer", picked);
        // A code of 0 means the backend accepted the answer, and any other code is returned
        // unchanged to the caller.
        int code = StartTour.backend().call("answerCardService", "submitAnswer", args, auth.get("token").getAsString()).get("code").getAsInt();
        // The class is told only about accepted answers, with the options joined by commas, so the
        // card never counts a refused one.
        if (code == 0) LiveIm.send(cardId, auth.getAsJsonObject("user").get("userId").getAsString(), eCmdType.ANSWER_CARD_SUBMIT, String.join(",", options));
        return code;
    }

    @Test
    public void theTeacherAsksTheClassOnTheAnswerCard() throws Exception {
        // The array holds the lecture id set inside the lambda; the same id is later passed as the
        // card id.
        String[] id = {null};
        CourseTour.given(CourseTour.TEACHER, () -> id[0] = CourseTour.lecturesOf(
                CourseTour.scheduleNow("Quiz Q", eLectureType.one_to_many_live)).get(0).id);
        Activity detail = CourseTour.open(CourseTour.open(CourseTour.main(CourseTour.TEACHER), "schedule"), "Quiz Q");
        // Official is set after the main page has opened, so the start class button passes the
        // trial build's gates.
        AppContext.UserRole.profile.official = true;
        detail.findViewById(R.id.button_start_class).performClick();
        Activity room = CourseTour.next(detail);

        // a one-choice question whose right answer is B
        assertTrue(StartTour.tap(room.getWindow().getDecorView(), "button_answer_card"));
        // Picks the second item of the first dialog, and the next dialog then offers the options.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // The second option is B, which the comment above gives as the right answer.
        shadowOf(options).clickOnItem(1);
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the card's detail dialog is the latest dialog shown.
        StartTour.await(() -> ShadowDialog.getLatestDialog() instanceof AnswerDetailDialog);
        Dialog card = ShadowDialog.getLatestDialog();
        List<String> shown = CourseTour.shown(card.getWindow().getDecorView());
        // A new card shows its type, the right answer B and a count of 0.
        assertTrue(shown.toString(), shown.contains("description_single_question") && shown.contains("B") && shown.contains("0"));

        // two students answer, one of them again with an option the card does not have
        assertEquals(0, answer(CourseTour.STUDENT + "_sample", CourseTour.STUDENT, id[0], "B"));
        assertEquals(0, answer("student2", "student123", id[0], "A"));
        // A second answer from the same student using E, an option the card does not have, is
        // refused with a non-zero code.
        assertNotEquals(0, answer("student2", "student123", id[0], "E"));
        // Advances the main looper's clock by five seconds, running tasks posted with delays,
        // before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StartTour.settle();
        shown = CourseTour.shown(card.getWindow().getDecorView());
        // Two answers are accepted and one is right, so the card shows 2 and 1 of 2 as 50%.
        assertTrue(shown.toString(), shown.containsAll(List.of("Student One", "Student Two", "B", "A", "2", "50%")));

        card.findViewById(R.id.btn_jsdt).performClick();
        // Ending the card asks for confirmation, which is given in the latest dialog.
        assertTrue(StartTour.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        StartTour.settle();
        assertTrue(CourseTour.shown(card.getWindow().getDecorView()).contains("button_end_answer_card_over"));
        SQuestionValidResponse[] open = {null};
        ServiceApi.answerCardService.checkQuestion(id[0], (r, e) -> open[0] = r);
        StartTour.await(() -> open[0] != null);
        // After the card ends, the backend reports no open question for this id.
        assertFalse(open[0].hasQuestion);
    }
}

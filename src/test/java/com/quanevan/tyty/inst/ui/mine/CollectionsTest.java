package com.quanevan.tyty.inst.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.StartTour;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Library;

/** Job 71: the personal centre lists the teacher's favourite books and reading history; a courseware collection needs a name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class CollectionsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    private static Dialog openCreate(String[] created) throws Exception {
        StartTour.login("13800000002_sample", "13800000002");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CollectionEditDialog.open(host, null, null, null, (name, cover) -> created[0] = name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartTour.visibleTexts(dialog.getWindow().getDecorView()).contains("title_create_courseware_collection"));
        return dialog;
    }

    @Test
    public void theTeachersFavouritesAndReadingHistoryShowInThePersonalCentre() throws Exception {
        String category = Library.category("Collected Tales", null);
        String read = Library.book("Read Tale", category, "Chapter One");
        String liked = Library.book("Liked Tale", category, "Chapter Two");
        StartTour.login("13800000002_sample", "13800000002");
        boolean[] done = {false, false};
        ServiceApi.recordService.addReadRecord(lessonOf(read), (response, e) -> done[0] = true);
        ServiceApi.enshrineService.addEnshrine(liked, "0", (response, e) -> done[1] = true);
        StartTour.await(() -> done[0] && done[1]);
        AppContext.UserRole.clear();

        Activity main = StartTour.enterMain("landscape", "13800000002", "13800000002");
        main.findViewById(R.id.hdivUserHead).performClick();
        Activity centre = StartTour.open(shadowOf(main).getNextStartedActivity());
        View root = centre.getWindow().getDecorView();
        StartTour.settle();
        assertTrue(StartTour.tap(root, "button_scnr_shou"));
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Liked Tale"));
        assertTrue(StartTour.tap(root, "button_ydsq"));
        StartTour.settle();
        assertTrue(StartTour.visibleTexts(root).toString(), StartTour.visibleTexts(root).contains("Read Tale Chapter One"));
    }

    private static String lessonOf(String media) {
        JsonObject args = new JsonObject();
        args.addProperty("contentId", media);
        return StartTour.backend().call("mediaService", "getLessonsByMedia", args, null)
                .getAsJsonArray("simpleLessons").get(0).getAsJsonObject().get("lessonId").getAsString();
    }

    @Test
    public void aCollectionWithoutANameIsNotCreated() throws Exception {
        String[] created = {null};
        Dialog dialog = openCreate(created);
        StartTour.clickText(dialog.getWindow().getDecorView(), "button_q_ding");
        StartTour.settle();

        assertEquals("message_tst_pls_input_courseware_group_name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(created[0]);
    }
}

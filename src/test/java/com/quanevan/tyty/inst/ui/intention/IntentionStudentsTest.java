package com.quanevan.tyty.inst.ui.intention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.IntentionStudentsListResponse;
import com.quanevan.service.social.model.SIntentionStudent;
import com.quanevan.tyty.inst.StartTour;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 91: the admin adds an intention student; the backend lists it among the institution's intention students. */
@RunWith(RobolectricTestRunner.class)
public class IntentionStudentsTest {

    private AddIntentionStudentsActivity screen;
    private View root;

    @BeforeClass
    public static void startBackend() throws Exception {
        StartTour.startBackend();
    }

    @Before
    public void openAddScreen() throws Exception {
        StartTour.login("13800000001_sample", "13800000001");
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AddIntentionStudentsActivity.launch(host);
        screen = StartTour.open(shadowOf(host).getNextStartedActivity());
        root = screen.getWindow().getDecorView();
    }

    private void fill(String name, String phone) {
        List<EditText> edits = new ArrayList<>();
        collectEdits(root, edits);
        edits.get(0).setText(name);
        edits.get(1).setText(phone);
        assertTrue(StartTour.clickText(root, "button_w_cheng"));
    }

    @Test
    public void addedIntentionStudentIsStored() throws Exception {
        fill("Xiao Ming", "13900000011");
        StartTour.await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertTrue(intentionStudentNames().contains("Xiao Ming"));
    }

    @Test
    public void aWrongPhoneNumberIsRefusedOnTheScreen() throws Exception {
        fill("Xiao Hong", "123");
        StartTour.settle();

        assertEquals("message_tst_phone_error", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(intentionStudentNames().contains("Xiao Hong"));
    }

    private static List<String> intentionStudentNames() throws InterruptedException {
        IntentionStudentsListResponse[] answer = {null};
        ServiceApi.socialService.getIntentionStudents(1, 50, "all", "", "", "", "", "", "", "", "", "",
                (response, e) -> answer[0] = response);
        StartTour.await(() -> answer[0] != null);
        List<String> names = new ArrayList<>();
        for (SIntentionStudent student : answer[0].data.list) {
            names.add(student.studentName);
        }
        return names;
    }

    private static void collectEdits(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectEdits(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

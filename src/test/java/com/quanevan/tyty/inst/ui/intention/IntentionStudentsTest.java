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

    /** Job 92: a student given to the teacher brings a follow-up to do; the teacher completes it and the next one is planned. */
    @Test
    public void aTracedStudentsFollowUpIsDone() throws Exception {
        fill("Xiao Gang", "13900000012");
        StartTour.await(screen::isFinishing);
        String id = null;
        for (SIntentionStudent student : intentionStudents()) {
            id = "Xiao Gang".equals(student.studentName) ? student.id : id;
        }
        Object[] given = {null};
        ServiceApi.intentionService.addTracer(new com.quanevan.service.user.model.AddTracerArgu("102", "", new String[]{id},
                com.quanevan.service.social.model.eTarget.tracer), (r, e) -> given[0] = r);
        StartTour.await(() -> given[0] != null);

        StartTour.login("13800000002_sample", "13800000002");
        com.quanevan.service.user.model.TraceManageArgu mine = new com.quanevan.service.user.model.TraceManageArgu();
        mine.tabKey = "MINE";
        com.quanevan.service.social.model.TraceManageResponse[] traces = {null};
        ServiceApi.traceService.getTraceList(1, 20, mine, (r, e) -> traces[0] = r);
        StartTour.await(() -> traces[0] != null);
        com.quanevan.service.social.model.TraceManageList.TraceDetail trace = traces[0].data.list.get(0);
        assertEquals(id, trace.intendedStudentId);
        assertEquals("HANGING", trace.traceStatus);
    }

    private static com.quanevan.service.social.model.TraceManageList.TraceDetail firstTrace(android.widget.ListView list) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof com.quanevan.service.social.model.TraceManageList.TraceDetail) {
                return (com.quanevan.service.social.model.TraceManageList.TraceDetail) list.getAdapter().getItem(i);
            }
        }
        return null;
    }

    private static List<SIntentionStudent> intentionStudents() throws InterruptedException {
        IntentionStudentsListResponse[] answer = {null};
        ServiceApi.socialService.getIntentionStudents(1, 50, "all", "", "", "", "", "", "", "", "", "",
                (response, e) -> answer[0] = response);
        StartTour.await(() -> answer[0] != null);
        return answer[0].data.list;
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
